/*
 * Builds the Spring servlet configuration XML for the generated web application. It fills a
 * template with controller class names, scheduler and job beans, filestore beans and message-queue
 * settings, and puts per-group controller beans into named content parts that are also written as
 * separate bean files. process0 drives the whole run: it resolves each base controller, groups the
 * actions that ask for class generation, builds a part per group, adds the manager and queue
 * parts, and then fills the template placeholders. The project, the inherited packagename and the
 * content parts are shared by all helpers. The reserved paths in reserveActionPath decide which
 * groups are left out.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filestore;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerXmlGenerator extends XmlConfigGenerator implements IGeneratorFactory {

  /**
   * Key of the content part that holds the message-queue beans, put by createMessageQueueBean.
   */
  private static final String JfcMessageQueueId = "jfcMessageQueue";
  
  /**
   * When false and the lazy-initialization compatibility flag is on, each separate part file
   * declares default-lazy-init="true" (see XmlBlockGenerator.process0).
   */
  private boolean isFullBuild;

  /**
   * Group ids that createRuleDefinition skips, so no part is put for a group whose id equals one
   * of these names; the constructor copies them into reserveActionPath.
   */
  private static String[] reserve_action_path = {"logoff", "autoLogoff", "logon", "menu", "mainMenu", "mobileMenu"};

  /**
   * Set form of reserve_action_path for lookups in isReservedActionPath; it is filled once per
   * instance, and duplicate names would collapse.
   */
  private Set<String> reserveActionPath = new HashSet<String>();

  /**
   * アクションとそのモデルIDの組。モデルIDで並べ替えられる。
   */
  class ActionNode implements Comparable<ActionNode> {
    private Action action;
    private String modelid;

    /**
     * The sort key is the action's idref, or "system" when the idref is null or empty. addTask
     * groups by the same idref (null becomes "jfc"), so all nodes within one group share a single
     * key.
     */
    ActionNode(Action action, String path) {
      this.action = action;
      String modelid = action.getIdref();
      if (modelid != null && modelid.length() > 0) {
        this.modelid = modelid;
      } else {
        this.modelid = "system";
      }
    }

    String getModelId() {
      return modelid;
    }

    Action getAction() {
      return action;
    }

    /**
     * Compares model ids only, so nodes of the same model compare as equal and a stable sort keeps
     * their original order.
     */
    public int compareTo(ActionNode an) {
      return modelid.compareTo(an.modelid);
    }

    /**
     * Two lines, the action id and the model id, each ended by ISourceVariable.CR.
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("action="+action.getId()+ISourceVariable.CR);
      sb.append("modelid="+modelid+ISourceVariable.CR);
      return sb.toString();
    }
  }
  
  /**
   * コンストラクター
   *
   * @param tmplatefilename テンプレートファイル名
   * @param project Project
   */
  public ControllerXmlGenerator(String tmplatefilename, Project project, boolean isFullBuild) {
    // The template file name and the project go to the superclass; project and packagename are
    // then used by the helpers below.
    super(tmplatefilename, project);
    for (int i=0; i<reserve_action_path.length; i++) {
      reserveActionPath.add(reserve_action_path[i]);
    }
    this.isFullBuild = isFullBuild;
  }

  /**
   * ファイル拡張子を取得する。
   *
   * @return ファイル拡張子
   */
  public String getFileSuffix() {
    return ".xml";
  }

  /**
   * ファイル名を取得する。
   *
   * @return ファイル名
   */
  public String getFilename() {
    return "wagby-servlet";
  }

  /**
   * 出力先サブディレクトリ名を取得する。
   *
   * @return 出力先サブディレクトリ名
   */
  public String getSubpackageName() {
    return "webpage"+File.separator+"WEB-INF";
  }


  /**
   * カスタマイズファイルのベースディレクトリ名を返す。
   *
   * @return カスタマイズファイルのベースディレクトリ名
   */
  protected String getCustomizeDirectory() {
    // Same base name as getFilename, and the same name as the directory in which XmlBlockGenerator
    // places the part files.
    return "wagby-servlet";
  }

  /**
   * A framework controller that the template names by its simple class name. It resolves either to
   * a project subclass My<class> in <pkg>.controller, when that source exists among the
   * customization files, or to the base class <extendspkg>.controller.<class>.
   */
  public static class Basecontroller {
    private String classname;
    private String extendsclassname;
    
    Basecontroller(String classname) {
      // The default package gives, for example, jp.dravovio.jfc.controller.LogonController as the
      // base class.
      this(classname, "jp.dravovio.jfc");
    }
    
    Basecontroller(String classname, String extendspkgname) {
      this.classname = classname;
      this.extendsclassname = extendspkgname+".controller."+classname;
    }
    
    public String getClassname() {
      return classname;
    }
    
    public String getExtendsClassname() {
      return extendsclassname;
    }
    
    public boolean isCustomize(String pkgname) {
      String cclassname = getCustomizeClassname(pkgname);
      // Turns the class name into a relative source path. For example,
      // a.b.controller.MyLogonController becomes a/b/controller/MyLogonController.java with '/' as
      // the separator, and ApplicationContextBean.existsCustomizeFile then checks that path.
      String cfn = cclassname.replace('.', File.separatorChar)+".java";
      return ApplicationContextBean.existsCustomizeFile(cfn);
    }
    
    public String getCustomizeClassname(String pkgname) {
      return pkgname+".controller.My"+classname;
    }
  }
  
  /**
   * Controllers whose base class lives in the framework package. Each simple name is also the
   * template placeholder that process0 fills.
   */
  private static final Basecontroller[] BASE_CONTROLLERS = {
    new Basecontroller("LogonPageController"),
    new Basecontroller("LogonController"),
    new Basecontroller("LogoffController"),
    new Basecontroller("MenuController"),
    new Basecontroller("SubmenuController"),
    new Basecontroller("MobileMenuController"),
    new Basecontroller("RemindPasswordController"),
    new Basecontroller("SetNewPasswordController"),
    new Basecontroller("GlobalForwardMenuController"),
    new Basecontroller("GridSettingController"),
    // the framework's screens and REST handlers that no action of the definition names
    new Basecontroller("ShowAboutClusterController"),
    new Basecontroller("AnalyticsLogAPIController"),
    new Basecontroller("ZipcodeToAddressController"),
    new Basecontroller("DownloadFileController"),
  };
  
  /**
   * Controllers whose base class is generated into the project package; process0 builds their
   * Basecontroller with that package in place of the framework one.
   */
  private static final String[] PKG_BASE_CONTROLLER_NAME = {
    "ShowWorkFlowStatusController",
  };

  /**
   * Base name of the default job queue; getDefaultJobQueue appends _<domain> when a domain is set.
   */
  private static final String DefaultJobQueue = "wagbyJobQueue";
  
  /**
   * 制御処理を実行する。
   *
   * @return 生成されたテキスト
   */
  public String process0() {
    FileTemplateManager tplman = new FileTemplateManager(getTmplateFilename());
    // An invalid template yields an empty result, and nothing after this line runs, so no parts
    // are built or saved.
    if (! tplman.isValid()) return "";
    
    String pkgname = project.getPackage();
    // The placeholder named by each controller's simple name gets the My subclass when its
    // customization source exists, else the base class. With package a.b and
    // a/b/controller/MyMenuController.java present, MenuController becomes
    // a.b.controller.MyMenuController.
    for(Basecontroller bc : BASE_CONTROLLERS) {
      if (bc.isCustomize(pkgname)) {
        tplman.addContent(bc.getClassname(), bc.getCustomizeClassname(pkgname));
      } else {
        tplman.addContent(bc.getClassname(), bc.getExtendsClassname());
      }
    }
    // These base controllers extend a class in the project package, for example
    // a.b.controller.ShowWorkFlowStatusController, not one in jp.dravovio.jfc.
    for(String n : PKG_BASE_CONTROLLER_NAME) {
      Basecontroller bc = new Basecontroller(n, pkgname);
      if (bc.isCustomize(pkgname)) {
        tplman.addContent(bc.getClassname(), bc.getCustomizeClassname(pkgname));
      } else {
        tplman.addContent(bc.getClassname(), bc.getExtendsClassname());
      }
    }
    
    // Maps each group id (the action's idref, or "jfc") to its actions. createRuleDefinition sorts
    // the keys itself, so this insertion order does not reach the output.
    Map<String,List<ActionNode>> ruleMap = new LinkedHashMap<String,List<ActionNode>>();
    IProjectChoice[] ipc = project.getContent();
    // Only actions flagged for class generation take part; other content types and unflagged
    // actions are ignored.
    if (ipc != null) {
      for (int i=0; i<ipc.length; i++) {
        if (ipc[i] instanceof Action) {
          Action action = (Action)ipc[i];
          if (action.getStrutsclassgen()) {
            addTask(action, ruleMap);
          }
        }
      }
    }
    // Puts one content part per non-reserved group before the manager, queue and customization
    // parts are added.
    createRuleDefinition(ruleMap);
    
    addManagerBeans();
    createMessageQueueBean();
    addCustomizeFile();
    
    tplman.addContent("packagename", project.getPackage());
    // The rule content comes from the inherited createEntityRef, called after every part of this
    // run has been put.
    tplman.addContent("rulecontent", createEntityRef());
    
    Environment env = project.getEnvironment();
    // A missing environment or max age leaves the attribute empty. For example, 3600 gives the
    // text cache-period="3600" with a leading space, so it can follow another attribute in the
    // template.
    Integer browserCacheMaxAge = null;
    if (env != null) {
      browserCacheMaxAge = env.getBrowserCacheMaxAgeAsInteger();
    }
    if (browserCacheMaxAge != null) {
      tplman.addContent("browserCacheMaxAgeAttr", " cache-period=\""+browserCacheMaxAge.toString()+"\"");
    } else {
      tplman.addContent("browserCacheMaxAgeAttr", "");
    }
    
    tplman.addContent("MakeTextIndexInitializer", createMakeTextIndexInitializer());
    
    // A null qjj means no JDBC job store. The property and scheduler placeholders then become
    // empty, and the job manager falls back to the V2RAM class.
    Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
    QuartzJDBCJobstore qjj = database.getQuartzJDBCJobstore();
    
    tplman.addContent("QuartzJDBCJobstoreProperty", createQuartzJDBCJobstoreSchedulerProperty(qjj));
    String manclass = null;
    if (qjj != null) {
      // The manager class chosen for the job store decides, through
      // SpringApplicationContextGenerator, which scheduler and queue beans follow.
      manclass = SpringApplicationContextGenerator.getJFCQuartzJobManagerClassname(qjj);
    }
    tplman.addContent("SchedulerDomain", createSchedulerDomainBean(qjj, manclass));
    tplman.addContent("SchedulerRAM", createSchedulerRAMBean(qjj, manclass));
    tplman.addContent("JFCQuartzJobManager", createJFCQuartzJobManagerBean(manclass));
    // The map script's address, when the licence allows maps; else empty.
    GoogleMapScriptManager gmsm = GoogleMapScriptManager.getInstance(project);
    String gkey = gmsm == null ? null : gmsm.getGooglemapKey();
    // A null key becomes empty, and & and " are turned into XML entities. & is replaced first so
    // that the ampersand of the inserted &quot; is not escaped a second time.
    tplman.addContent("googlemap_key", StringUtils.defaultString(gkey).replace("&", "&amp;").replace("\"", "&quot;"));
    
    // Runs after every putContentPart call made in this method and its helpers.
    saveSeparateConfigFile();
    return tplman.getResult();
  }

  /**
   * Collects the application-wide manager beans and the filestore beans into the __manager part.
   * Every bean passes true as the third constructor argument except pankuzuManager, which is given
   * session scope instead.
   */
  private void addManagerBeans() {
    StringBuilder sb = new StringBuilder();
    sb.append(CR);
    sb.append(new ApplicationContextBean("MailMessageManager", packagename+".app.MyMailMessageManager", true));
    sb.append(CR);
    sb.append(new ApplicationContextBean("JfccspreferenceitemManager", packagename+".app.JfccspreferenceitemManagerImpl", true));
    sb.append(CR);
    sb.append(new ApplicationContextBean("cssFileManager", "jp.dravovio.jfc.CssFileManager", true));
    sb.append(CR);
    // the browser-dependent styles that every screen's controller asks for (BaseController)
    sb.append(new ApplicationContextBean("cssPropertyManager", "jp.dravovio.jfc.CssPropertyManager", true));
    sb.append(CR);
    sb.append(new ApplicationContextBean("fontsizeFileManager", "jp.dravovio.jfc.FontsizeFileManager", true));
    sb.append(CR);
    
    // Built without the flag and set to Spring's session scope, so each HTTP session holds its own
    // instance.
    ApplicationContextBean bean = new ApplicationContextBean("pankuzuManager", "jp.dravovio.jfc.PankuzuManager");
    bean.setScope("session");
    sb.append(bean);
    sb.append(CR);
    sb.append(new ApplicationContextBean("principalCategoryManager", "jp.dravovio.jfc.app.PrincipalCategoryManager", true));
    sb.append(CR);
    
    // The filestore beans are appended to the same builder, so they end up in the __manager part
    // as well.
    addFilestoreBean(sb);
    
    putContentPart("__manager", sb.toString());
  }
  
  protected static Logger logger = LogManager.getLogger(ControllerGeneratorFactory.class.getName());
  /**
   * Chooses the DownloadFileObjectFactory implementation by filestore type, and no filestore
   * counts as "file". The s3 and jfcfilestatus types also register the file implementation under
   * its own id, and jfcfilestatus adds the S3 base implementation and the model's Meta class. An
   * unknown type is logged and adds no bean at all.
   */
  private void addFilestoreBean(StringBuilder sb) {
    Filestore filestore = AppSchemaUtil.getFilestore(project.getEnvironment());
    
    String type;
    if (filestore == null) {
      type = "file";
    } else {
      type = filestore.getType();
    }
    
    if (type.equals("file")) {
      String downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryFileImpl";
      ApplicationContextBean bean = new ApplicationContextBean(
          "DownloadFileObjectFactory", 
          "jp.dravovio.jfc.app.DownloadFileObjectFactoryFileImpl",
          true);
      sb.append(bean);
      sb.append(CR);
    } else if (type.equals("s3")) {
      String downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryS3Impl";
      ApplicationContextBean bean = new ApplicationContextBean(
          "DownloadFileObjectFactory", 
          downloadFileObjectFactoryClassname,
          true);
      sb.append(bean);
      sb.append(CR);
      downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryFileImpl";
      bean = new ApplicationContextBean(
          "DownloadFileObjectFactoryFileImpl", 
          downloadFileObjectFactoryClassname,
          true);
      sb.append(bean);
      sb.append(CR);
    } else if (type.equals("jfcfilestatus")) {
      Model model = AppSchemaUtil.getModel(project, "jfcfilestatus");
      // The Meta class name is the model's package text followed directly by its class name and
      // "Meta".
      String jfcfilestatusMetaClassname = AppSchemaUtil.getPackagename(model, project) + AppSchemaUtil.getClassname(model) + "Meta"; 
      ApplicationContextBean jfcfilestatusMetaBean = new ApplicationContextBean(
          "JfcfilestatusMeta", 
          jfcfilestatusMetaClassname,
          true);
      sb.append(jfcfilestatusMetaBean);
      sb.append(CR);

      String downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryJfcfilestatusImpl";
      ApplicationContextBean bean = new ApplicationContextBean(
          "DownloadFileObjectFactory", 
          downloadFileObjectFactoryClassname,
          true);
      sb.append(bean);
      sb.append(CR);
      downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryFileImpl";
      bean = new ApplicationContextBean(
          "DownloadFileObjectFactoryFileImpl", 
          downloadFileObjectFactoryClassname,
          true);
      sb.append(bean);
      sb.append(CR);
      downloadFileObjectFactoryClassname = "jp.dravovio.jfc.app.DownloadFileObjectFactoryS3BaseImpl";
      bean = new ApplicationContextBean(
          "DownloadFileObjectFactoryS3BaseImpl", 
          downloadFileObjectFactoryClassname,
          true);
      sb.append(bean);
      sb.append(CR);
    } else {
      logger.error("Unknown filestore type " + type);
    }
  }

  /**
   * Written only when text search is enabled for the generation and at least one model uses it.
   * The entry is built with ControllerGenerator.ActionNode, a different class from the ActionNode
   * here, and is indented four spaces.
   */
  private String createMakeTextIndexInitializer() {
    boolean hasTextSearchModel = AppSchemaUtil.hasTextSearchModel(project);
    if (JFCAppGenerator.getIsTextSearch() && hasTextSearchModel) {
      ControllerGenerator.ActionNode actionNode = new ControllerGenerator.ActionNode();
      actionNode.setBeanid("MakeTextIndexInitializer");
      actionNode.setBeanclass("jp.dravovio.jfc.textsearch.servlet.MakeTextIndexInitializer");
      return actionNode.toString("    ");
    }
    return "";
  }

  private String createQuartzJDBCJobstoreSchedulerProperty(QuartzJDBCJobstore qjj) {
    // Without a JDBC job store, the QuartzJDBCJobstoreProperty placeholder is left empty.
    if (qjj == null) return "";
    // Properties for a clustered Quartz JDBC job store. Only the driver delegate class varies, and
    // the data source is looked up by the JNDI name java:comp/env/jdbc/jfc.
    String[] property = {
        "<prop key=\"org.quartz.scheduler.instanceId\">AUTO</prop>",
        "<prop key=\"org.quartz.jobStore.isClustered\">true</prop>",
        "<prop key=\"org.quartz.jobStore.driverDelegateClass\">"+qjj.getDriverDelegateClass()+"</prop>",
        "<prop key=\"org.quartz.jobStore.class\">org.quartz.impl.jdbcjobstore.JobStoreTX</prop>",
        "<prop key=\"org.quartz.jobStore.tablePrefix\">QRTZ_</prop>",
        "<prop key=\"org.quartz.jobStore.dataSource\">myDS</prop>",
        "<prop key=\"org.quartz.dataSource.myDS.jndiURL\">java:comp/env/jdbc/jfc</prop>",
    };
    StringBuilder sb = new StringBuilder();
    for(String s : property) {
      // Eight spaces of indentation place each prop inside the template's props element.
      sb.append("        ");
      sb.append(s);
      sb.append(CR);
    }
    return sb.toString();
  }
  
  private String createSchedulerDomainBean(QuartzJDBCJobstore qjj, String manclass) {
    if (qjj == null) return "";
    // Needs both a JDBC job store and a manager class for which isUseDomainScheduler is true.
    if (! isUseSchedulerDomain(manclass)) return "";
    
    // For example, domain 3 gives the scheduler name schedulerDomain_3. This scheduler reuses the
    // quartzJDBCJobStoreProps bean rather than its own properties.
    int domain = project.getEnvironment().getDomain();
    String[] property = {
        "<bean id=\"schedulerDomain\"",
        "    class=\"org.springframework.scheduling.quartz.SchedulerFactoryBean\">",
        "    <property name=\"applicationContextSchedulerContextKey\">",
        "        <value>__jfcjob_appctx</value>",
        "    </property>",
        "    <property name=\"schedulerName\">",
        "        <value>schedulerDomain_"+domain+"</value>",
        "    </property>",
        "    <property name=\"quartzProperties\" ref=\"quartzJDBCJobStoreProps\"/>",
        "</bean>",
    };
    StringBuilder sb = new StringBuilder();
    for(String s : property) {
      sb.append("    ");
      sb.append(s);
      sb.append(CR);
    }
    return sb.toString();
  }

  private String createSchedulerRAMBean(QuartzJDBCJobstore qjj, String manclass) {
    if (qjj == null) return "";
    boolean isCommentout = false;
    // With a JDBC job store the RAM scheduler is always written, but it is wrapped in an XML
    // comment unless isUseSchedulerRAM is true. The text then stays in the file while Spring
    // ignores it.
    if (! isUseSchedulerRAM(manclass)) {
      isCommentout = true;
    }
    String[] property = {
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
        "</bean>",
    };
    StringBuilder sb = new StringBuilder();
    if (isCommentout) {
      sb.append("<!--").append(CR);
    }
    for(String s : property) {
      sb.append("    ");
      sb.append(s);
      sb.append(CR);
    }
    if (isCommentout) {
      sb.append("-->").append(CR);
    }
    return sb.toString();
  }
  
  /**
   * The job manager and its initializer read the job schedules through the beans of the
   * jfcjobschedule model, so they are written only when the project holds that model. Without a
   * JDBC jobstore the manager keeps its one scheduler in memory.
   */
  private String createJFCQuartzJobManagerBean(String manclass) {
    if (AppSchemaUtil.getModel(project, "jfcjobschedule") == null) return "";
    // A null manclass means no JDBC job store, so the in-memory V2RAM manager class is used.
    if (manclass == null) {
      manclass = SpringApplicationContextGenerator.JFCQuartzJobManagerClass.V2RAM.getClassname();
    }
    Model schedule = AppSchemaUtil.getModel(project, "jfcjobschedule");
    StringBuilder sb = new StringBuilder();
    sb.append("    <bean id=\"JFCQuartzJobManager\" class=\"" + manclass + "\"/>" + CR);
    sb.append("    <bean id=\"JFCQuartzInitializer\" class=\"jp.dravovio.jfc.servlet.JFCQuartzInitializer\"/>" + CR);
    // The schedule records the manager reads (JFCQuartzJobManagerBase.loadJobschedules).
    sb.append("    <bean id=\"ShowArrayJfcjobscheduleProcessBean\" scope=\"prototype\" class=\""
        + ProcessBeanGenerator.getPackageNameAsJavaRule(project, schedule) + ".ShowArrayJfcjobscheduleProcessBean\"/>" + CR);
    // A job's class is the one mapped from its type when present, else its own class name; a job
    // is left out only when both are blank.
    for (IProjectChoice ipc : project.getContent()) {
      // A job of no class is no Quartz job: the thread of an upload update, whose runnable is a
      // bean of the application context under the job's name.
      if (ipc instanceof Job && StringUtils.isNotBlank(StringUtils.defaultIfBlank(
          JobGeneratorUtil.getClassnameByJobType(((Job) ipc).getType()), ((Job) ipc).getClassname()))) {
        sb.append(createJobBean((Job) ipc));
      }
    }
    return sb.toString();
  }

  /**
   * The job bean the manager looks up by the job's name: its job class (by its type, else its
   * class name), its parameters as the job data (a bean where the parameter names one), and the generated processor of the mail and
   * microblog jobs, whose class name the job then holds.
   */
  private String createJobBean(Job job) {
    String jobclass = JobGeneratorUtil.getClassnameByJobType(job.getType());
    String processor = JobGeneratorUtil.getProcessorNameByJobType(job.getType());
    StringBuilder sb = new StringBuilder();
    // SendMailJob takes a factory of its processor, which keeps the ids and errors of one run.
    boolean factory = "sendMail".equals(job.getType());
    // The processor bean is written before the job detail that names it. Its id comes from
    // getProcessorName, and only the sendMail type makes it prototype scoped.
    if (StringUtils.isNotBlank(processor)) {
      sb.append("    <bean id=\"" + JobGeneratorUtil.getProcessorName(job.getName()) + "\"" + (factory ? " scope=\"prototype\"" : "")
          + " class=\"" + job.getClassname() + "\"/>" + CR);
    }
    // The job detail's bean id is the job's name, and durability true keeps the job stored even
    // while no trigger points at it.
    sb.append("    <bean id=\"" + job.getName() + "\" class=\"org.springframework.scheduling.quartz.JobDetailFactoryBean\">" + CR);
    // defaultIfBlank falls back to the job's own class name when its type maps to no class.
    sb.append("        <property name=\"jobClass\" value=\"" + StringUtils.defaultIfBlank(jobclass, job.getClassname()) + "\"/>" + CR);
    sb.append("        <property name=\"durability\" value=\"true\"/>" + CR);
    sb.append("        <property name=\"jobDataAsMap\"><map>" + CR);
    // Keys and values are XML-escaped. A parameter with a non-blank valueRef becomes a value-ref
    // to that bean; otherwise its text, with null read as empty, becomes a literal value.
    for (Jobparam param : AppSchemaUtil.getJobparam(job)) {
      sb.append("            <entry key=\"" + StringEscapeUtils.escapeXml10(param.getKey()) + (StringUtils.isNotBlank(param.getValueRef()) ? "\" value-ref=\""
          + StringEscapeUtils.escapeXml10(param.getValueRef()) : "\" value=\"" + StringEscapeUtils.escapeXml10(StringUtils.defaultString(param.getContent()))) + "\"/>" + CR);
    }
    // sendMail gets an ObjectFactoryCreatingFactoryBean under the key <processor>Factory, whose
    // getObject returns a new prototype processor on each call. Other jobs with a processor get
    // the single bean under the key <processor>.
    if (factory) {
      sb.append("            <entry key=\"" + processor + "Factory\"><bean class=\"org.springframework.beans.factory.config.ObjectFactoryCreatingFactoryBean\">"
          + "<property name=\"targetBeanName\" value=\"" + JobGeneratorUtil.getProcessorName(job.getName()) + "\"/></bean></entry>" + CR);
    } else if (StringUtils.isNotBlank(processor)) {
      sb.append("            <entry key=\"" + processor + "\" value-ref=\"" + JobGeneratorUtil.getProcessorName(job.getName()) + "\"/>" + CR);
    }
    sb.append("        </map></property>" + CR);
    sb.append("    </bean>" + CR);
    return sb.toString();
  }

  /**
   * These wrappers leave every scheduler decision to SpringApplicationContextGenerator, keyed by
   * the manager class name.
   */
  private boolean isUseSchedulerDomain(String manclass) {
    return SpringApplicationContextGenerator.isUseDomainScheduler(manclass);
  }

  /**
   * Returns isUseJDBCJobstore for the manager class; createSchedulerRAMBean comments the RAM bean
   * out when this is false.
   */
  private boolean isUseSchedulerRAM(String manclass) {
    return SpringApplicationContextGenerator.isUseJDBCJobstore(manclass);
  }

  /**
   * True adds the job topic listener, the topic registry service and SendJobExecutionMessageJob in
   * createActiveMQMessageQueueBeanJDBCJobstore.
   */
  private boolean isUseWagbyJobTopic(String manclass) {
    return SpringApplicationContextGenerator.isUseV2JDBCScheduler(manclass);
  }

  private String getDefaultJobQueue() {
    // For example, domain 2 gives the base name followed by _2, and no domain gives the bare base
    // name. Both queue types and getListenqueues use this, so senders and listeners agree on the
    // name.
    Integer domainid = project.getEnvironment().getDomainAsInteger();
    if (domainid == null) return DefaultJobQueue;
    return DefaultJobQueue + "_" + domainid;
  }

  /**
   * Writes one configuration block for each queue of a known type; unknown types are logged and
   * skipped. If no block was written, only a plain JfcjobstatusRegistryService bean follows.
   * Otherwise a JobExecutionMessageListener bean follows, which the listener containers refer to.
   */
  private void createMessageQueueBean() {
    StringBuilder sb = new StringBuilder();
    
    boolean isEmpty = true;
    List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project.getEnvironment());
    for (MessageQueue messageQueue : messageQueues) {
      // The match is exact and case-sensitive, while getListenqueues compares routing-key prefixes
      // without regard to case.
      if (messageQueue.getType().equals("RabbitMQ")) {
        createRabbitMQMessageQueueBean(sb, messageQueue);
        isEmpty = false;
      } else if (messageQueue.getType().equals("ActiveMQ")) {
        createActiveMQMessageQueueBean(sb, messageQueue);
        isEmpty = false;
      } else {
        logger.error("Unknown messageQueue type "+messageQueue);
      }
    }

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
    putContentPart(JfcMessageQueueId, sb.toString());
  }
  
  private void createRabbitMQMessageQueueBean(StringBuilder sb, MessageQueue messageQueue) {
    // The queues declared are the union of createQueues and the listened queues, so every listened
    // queue also exists on the broker. The TreeSet removes duplicates and sorts; for example, "b,
    // a" splits on spaces and commas into a and b.
    TreeSet<String> listenqueues = getListenqueues(messageQueue);
    
    TreeSet<String> createqueues = new TreeSet<String>();
    if (StringUtils.isNotBlank(messageQueue.getCreateQueues())) {
      String[] sa = StringUtils.split(messageQueue.getCreateQueues(), " ,");
      createqueues.addAll(Arrays.asList(sa));
    }
    createqueues.addAll(listenqueues);
    
    sb.append("    ");
    sb.append("<!-- RabbitMQ Configuration -->");
    sb.append(CR);
    sb.append("    ");
    sb.append("<bean id=\"JfcjobstatusRegistryServiceAmqpImpl\"");
    sb.append(CR);
    sb.append("        ");
    sb.append("class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceAmqpImpl\"");
    // primary="true" makes this registry service the preferred candidate when several beans of a
    // matching type exist.
    if(messageQueue.getPrimary()) sb.append(" primary=\"true\"");
    sb.append(">"); 
    sb.append(CR);
    sb.append("        ");
    sb.append("<property name=\"defaultRoutingKey\">");
    sb.append("<value>");
    // Messages sent without a routing key go to the default job queue, which getListenqueues
    // always includes, so this instance also consumes them.
    sb.append(getDefaultJobQueue());
    sb.append("</value>");
    sb.append("</property>");
    sb.append(CR);
    sb.append("    ");
    sb.append("</bean>");
    sb.append(CR);
    sb.append(CR);
    
    sb.append("    ");
    sb.append("<rabbit:admin connection-factory=\"rabbitConnectionFactory\"/>");
    sb.append(CR);
    sb.append(CR);
    
    // The queues are declared in sorted order because createqueues is a TreeSet.
    for (String createqueue : createqueues) {
      sb.append("    ");
      sb.append("<rabbit:queue name=\""+createqueue+"\"/>");
      sb.append(CR);
    }
    sb.append(CR);
    // The job messages are the registry's serialized maps: the converter reads the classes of
    // Java, the runtime and the application alone.
    sb.append("    ");
    sb.append("<bean id=\"jobMessageConverter\" class=\"org.springframework.amqp.support.converter.SimpleMessageConverter\">");
    // The converter is restricted to classes under java, the framework package and the project
    // package.
    sb.append("<property name=\"allowedListPatterns\"><list><value>java.*</value><value>jp.dravovio.*</value><value>" + packagename + ".*</value></list></property></bean>");
    sb.append(CR);
    sb.append("    ");
    sb.append("<rabbit:listener-container connection-factory=\"rabbitConnectionFactory\" message-converter=\"jobMessageConverter\">");
    sb.append(CR);
    sb.append("        ");
    sb.append("<rabbit:listener queues=\"");
    // Joins the listened queues with commas; for example, the set {jobs, q1} gives
    // queues="jobs,q1".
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
  
  private void createActiveMQMessageQueueBean(StringBuilder sb, MessageQueue messageQueue) {
    // Lines are collected without indentation and indented four spaces when they are written at
    // the end. The registry sends to the default queue, the container gets one listener per
    // listened queue, and JDBC job store beans follow when a store exists.
    List<String> codes = new ArrayList<String>();
    codes.addAll(Arrays.asList(new String[] {
        "<!-- ActiveMQ Configuration -->",
        "<bean id=\"JfcjobstatusRegistryServiceJmsImpl\"",
        "    class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceJmsImpl\"" + (messageQueue.getPrimary() ? " primary=\"true\"" : "")+">",
        "    <property name=\"jmsTemplate\"><ref bean=\"jmsTemplate\"/></property>",
        "    <property name=\"defaultDestinationName\"><value>"+getDefaultJobQueue()+"</value></property>",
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
        "<jms:listener-container connection-factory=\"jmsConnectionFactory\" message-converter=\"myJmsMessageConverter\">",
    }));

    Environment environment = project.getEnvironment();
    Database database = AppSchemaUtil.getDatabase(environment);
    // Repeats process0's job store lookup so that the listeners here match the scheduler beans
    // written elsewhere.
    QuartzJDBCJobstore qjj = database.getQuartzJDBCJobstore();
    String manclass = null;
    if (qjj != null) {
      manclass = SpringApplicationContextGenerator.getJFCQuartzJobManagerClassname(qjj);
    }
    List<String> codes2 = createJmsListener(messageQueue, environment, manclass);
    for (String code : codes2) {
      // The extra four spaces nest each listener inside the listener-container; the final loop
      // then indents every line once more.
      codes.add("    " + code);
    }
    codes.addAll(Arrays.asList(new String[] { 
        "</jms:listener-container>",
        "",
    }));
    
    if (qjj != null) {
      createActiveMQMessageQueueBeanJDBCJobstore(codes, qjj, manclass);
    }
    
    for (String code : codes) {
      sb.append("    ");
      sb.append(code);
      sb.append(CR);
    }
    sb.append(CR);
  }

  private List<String> createJmsListener(MessageQueue messageQueue, Environment environment, String manclass) {
    List<String> codes2 = new ArrayList<String>();
    TreeSet<String> listenqueues = getListenqueues(messageQueue);

    // Each listened queue gets a listener that calls processQueue on JobExecutionMessageListener.
    for (String listenqueue : listenqueues) {
      codes2.addAll(Arrays.asList(new String[] { 
          "<jms:listener destination=\""+listenqueue+"\"",
          "    ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>",
      }));
    }
    
    // With a domain scheduler, two command queues are added for this domain; domain 4 gives
    // JFCQuartzJobManagerScheduleDomainJobCommandQueue_4 and
    // JFCQuartzJobManagerDomainCommandQueue_4.
    if (manclass != null && isUseSchedulerDomain(manclass)) {
      int myid = environment.getDomain();
      codes2.addAll(Arrays.asList(new String[] { 
          "<jms:listener destination=\"JFCQuartzJobManagerScheduleDomainJobCommandQueue_"+myid+"\"",
          "    ref=\"JFCQuartzJobManagerMessageListener\" method=\"receiveMessage\"/>",

          "<jms:listener destination=\"JFCQuartzJobManagerDomainCommandQueue_"+myid+"\"",
          "    ref=\"JFCQuartzJobManagerMessageListener\" method=\"receiveMessage\"/>",
      }));
    }
    return codes2;
  }

  private void createActiveMQMessageQueueBeanJDBCJobstore(List<String> codes, QuartzJDBCJobstore qjj, String manclass) {
    // codes2 opens a topic listener container and codes3 closes it, so any line added between the
    // two becomes one more topic listener.
    String[] codes2 = new String[] { 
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

    String[] codes3 = new String[] { 
        "</jms:listener-container>",
        "",
        "<bean id=\"JFCQuartzJobManagerMessageListener\"", 
        "    class=\"jp.dravovio.jfc.JFCQuartzJobManagerMessageListener\">",
        "</bean>",
    };
    
    // The job topic listener goes in before codes3 closes the container. A second registry service
    // then publishes to the same topic through topicJmsTemplate.
    if (isUseWagbyJobTopic(manclass)) {
      codes.addAll(Arrays.asList(codes2));
      String topicJmsConnectionFactoryListener = "<jms:listener destination=\"wagbyJobTopic\" ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>";
      codes.add("<jms:listener destination=\"wagbyJobTopic\" ref=\"JobExecutionMessageListener\" method=\"processQueue\"/>");
      codes.addAll(Arrays.asList(codes3));
      codes.addAll(Arrays.asList(new String[] { 
          "",
          "<bean id=\"JfcjobstatusRegistryServiceJmsImplTopic\"", 
          "    class=\"jp.dravovio.jfc.job.JfcjobstatusRegistryServiceJmsImpl\">",
          "    <property name=\"jmsTemplate\"><ref bean=\"topicJmsTemplate\"/></property>",
          "    <property name=\"defaultDestinationName\"><value>wagbyJobTopic</value></property>",
          "</bean>",
          "",
          "<bean id=\"SendJobExecutionMessageJob\"",
          "    class=\"jp.dravovio.jfc.job.SendJobExecutionMessageJob\">",
          "</bean>",
      }));
    } else {
      codes.addAll(Arrays.asList(codes2));
      codes.addAll(Arrays.asList(codes3));
    }

    // Spring's JmsTemplate applies timeToLive only when explicitQosEnabled is true, so messages
    // sent through domainJmsTemplate expire after 3600000 ms, one hour.
    if (isUseSchedulerDomain(manclass)) {
      codes.addAll(Arrays.asList(new String[] { 
          "",
          "<bean id=\"domainJmsTemplate\"", 
          "    class=\"org.springframework.jms.core.JmsTemplate\">",
          "    <property name=\"connectionFactory\"><ref bean=\"jmsConnectionFactory\"/></property>",
          "    <property name=\"messageConverter\"><ref bean=\"myJmsMessageConverter\"/></property>",
          "    <property name=\"explicitQosEnabled\"><value>true</value></property>",
          "    <property name=\"timeToLive\"><value>3600000</value></property>",
          "</bean>",
      }));
    }
  }

  private TreeSet<String> getListenqueues(MessageQueue messageQueue) {
    // The result always contains the default job queue, plus the configured listenJobQueues and
    // the routing keys of message jobs that are routed to this queue.
    TreeSet<String> listenqueues = new TreeSet<String>();
    listenqueues.add(getDefaultJobQueue());
    if (StringUtils.isNotBlank(messageQueue.getListenJobQueues())) {
      String[] sa = StringUtils.split(messageQueue.getListenJobQueues(), " ,");
      listenqueues.addAll(Arrays.asList(sa));
    }
    
    String queuetype = messageQueue.getType();
    boolean primary = messageQueue.getPrimary();
    for (IProjectChoice ipc : project.getContent()) {
      if (ipc instanceof Action) {
        Messagejob messagejob = AppSchemaUtil.getMessagejob((Action) ipc);
        if (messagejob == null) continue;
        String routingKey = messagejob.getRoutingKey();
        if (routingKey == null) continue;

        // A "type:" prefix on the routing key selects the queue type it belongs to.
        String type = null;
        int idx;
        // Requiring idx > 0 means a leading colon is not a prefix. "activemq:orders" gives type
        // activemq and key orders, while "activemq:" has no key and is skipped.
        if ((idx=routingKey.indexOf(":")) > 0) {
          type = routingKey.substring(0, idx);
          if (routingKey.length() <= idx+1) {
            routingKey = null;
            continue;
          }
          routingKey = routingKey.substring(idx+1);
        }
        // Prefixed keys go only to a queue of the matching type, compared without case, and
        // "default" goes only to the primary queue. Any other prefix goes nowhere, and keys
        // without a prefix go to the primary queue.
        if (StringUtils.isNotBlank(type)) {
          if (type.equalsIgnoreCase("rabbitmq")) {
            if (! queuetype.equalsIgnoreCase("rabbitmq")) continue;
          } else if (type.equalsIgnoreCase("activemq")) {
            if (! queuetype.equalsIgnoreCase("activemq")) continue;
          } else if (type.equalsIgnoreCase("default")) {
            if (! primary) continue;
          } else {
            continue;
          }
        } else {
          if (! primary) continue;
        }
        // The TreeSet keeps each queue name once, however many actions route to it.
        listenqueues.add(routingKey);
      }
    }
    return listenqueues;
  }

  /**
   * Overridable factory. When it returns null, addTask skips the action, but the action's group
   * list has already been created by then.
   */
  protected ActionNode createActionNode(String id, Action action) {
    ActionNode node = new ActionNode(action, id);
    return node;
  }

  /**
   * Groups actions by idref and uses "jfc" when it is null; an empty idref stays a separate ""
   * group.
   */
  protected void addTask(Action action, Map<String,List<ActionNode>> ruleMap) {
    String id = action.getIdref();
    if (id == null) {
      id = "jfc";
    }
    List<ActionNode> list = ruleMap.get(id);
    if (list == null) {
      list = new ArrayList<ActionNode>();
      ruleMap.put(id, list);
    }
    ActionNode node = createActionNode(id, action);
    if (node == null) return;
    list.add(node);
  }

  /**
   * Processes groups in sorted key order, and reserved names are skipped so no part is put for
   * them. Each part holds the beans of every action in the group, then the store-model beans when
   * gid names a model, then a report list service bean when one exists.
   */
  protected void createRuleDefinition(Map<String,List<ActionNode>> ruleMap) {
    ReportListServiceGenerator rlsgen = new ReportListServiceGenerator(project);
    List<String> keyList = new ArrayList<String>(ruleMap.keySet());
    Collections.sort(keyList);
    for (int i=0; i<keyList.size(); i++) {
      String gid = keyList.get(i);
      if(isReservedActionPath(gid)) continue;
      List<ActionNode> list = ruleMap.get(gid);
      // All nodes in one group share a model id, and Collections.sort is stable, so the actions
      // keep the order they had in the project content.
      Collections.sort(list);
      
      StringBuilder sb = new StringBuilder();
      for (int j=0; j<list.size(); j++) {
        ActionNode node = list.get(j);
        Action action = node.getAction();
        IGenerateControllerBean[] contgens =
            ControllerGeneratorFactory.createGenerateControllerBean(project, action);
        for (IGenerateControllerBean contgen : contgens) {
          String code = contgen.generateControllerBean("    ");
          // A generator that returns null contributes nothing, and the remaining generators still
          // run.
          if (code != null) {
            sb.append(code);
          }
        }
      }
      Model smodel = AppSchemaUtil.getModel(project, gid);
      if (smodel != null) {
        IGenerateControllerBean[] contgens =
            ControllerGeneratorFactory.createGenerateControllerBeanForStoreModel(
                project, smodel);
        for (IGenerateControllerBean contgen : contgens) {
          String code = contgen.generateControllerBean("    ");
          if (code != null) {
            sb.append(code);
          }
        }
      }
      
      // Add report list service bean for each model
      ApplicationContextBean bean = rlsgen.getApplicationContextBean(gid);
      if (bean != null) {
        sb.append(bean.makeTextDocument("    "));
        sb.append(CR);
      }
      
      putContentPart(gid, sb.toString());
    }
  }

  protected boolean isReservedActionPath(String key) {
    return reserveActionPath.contains(key);
  }

  /**
   * Writes one content part as its own beans file named after the part id, and builds the whole
   * text itself rather than from a template. The rabbit and jms namespaces are declared only when
   * a queue of that type is configured, matching the elements createMessageQueueBean writes.
   */
  class XmlBlockGenerator extends ConfigGenerator {
    private String id;
    private String content; 
    
    XmlBlockGenerator(String id, String content, Project project) {
      super(null, project);
      this.id = id;
      this.content = content;
    }
    
    public String getFileSuffix() {
      return ".xml";
    }

    public String getFilename() {
      return id;
    }
   
    public String getSubpackageName() {
      return "webpage"+File.separator+"WEB-INF"+File.separator+"wagby-servlet";
    }

    public String getEncoding() { return "UTF-8"; } 
    
    public String process0() {
      StringBuilder sb = new StringBuilder();
      
      sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      sb.append(CR);
      sb.append("<beans ");
      // Lazy initialization applies only when the compatibility flag is on and this is not a full
      // build.
      if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.WebXmlUtils.lazy-initialization") && !isFullBuild) {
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

      List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project.getEnvironment());
      boolean isRabbitMQ = false;
      boolean isActiveMQ = false;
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
      
      // Each namespace is followed by its XSD location. The optional pairs begin with a line break
      // because the mvc location line ends without one.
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
      // The part text is inserted as is between the opening and closing beans tags.
      sb.append(content);
      
      sb.append("</beans>");
      sb.append(CR);
      return sb.toString();
    }
  }


  /**
   * Runs the inherited process of a new XmlBlockGenerator for one part, whose output file is named
   * after id.
   */
  protected void saveSeparateConfigFile0(String id, String content){
    XmlBlockGenerator scbg = new XmlBlockGenerator(id, content, project);
    scbg.process();
  }

  /**
   * Appends an import element for one part file. For example, gid customer gives <import
   * resource="wagby-servlet/customer.xml"/>, the same relative name XmlBlockGenerator gives that
   * part's file.
   */
  protected void createEntityRef0(String gid, StringBuilder sb) {
    sb.append("    ");
    sb.append("<import resource=\"wagby-servlet/");
    sb.append(gid);
    sb.append(".xml\"/>");
    sb.append(CR);
  }
  
}
