/*
 * Builds the value map that a web.xml template is filled from, using the settings of one Project.
 * Two TreeMaps gather the servlet init parameters ("paramMap") and the context parameters
 * ("contextParamMap"), so their keys come out sorted. Flags, strings and configuration objects for
 * listeners, Redis, message queues and caching sit directly in the returned map. Most entries are
 * written only when the project has an Environment. createTemplateMap is the single public entry
 * point: it fixes the defaults first, then reads the environment, then calls checkUsingSubmenu and
 * createMiscParams to fill the remaining keys.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.ConnectionInterface;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Defaultlogon;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Redisdatabase;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class WebXmlUtils {

    protected static Logger logger = Logger.getLogger(WebXmlUtils.class);

    private Project project = null;
    /**
     * Read only at the very end of createTemplateMap, where a full build suppresses the
     * "lazyinitialize" entry.
     */
    private boolean isFullBuild = false;

    public WebXmlUtils(Project project, boolean isFullBuild) {
        this.project = project;
        this.isFullBuild = isFullBuild;
    }

    /**
     * Each call builds and returns a new map, and the two parameter maps inside it are also new,
     * so separate calls share no state. Nothing is cached between calls.
     */
    public Map<String, Object> createTemplateMap() {
        Map<String, Object> templateMap = new HashMap<>();
        // Sorted keys keep the generated parameter order stable whatever the insertion order. A
        // later put with the same key replaces the earlier value.
        Map<String, String> ctxparamMap = new TreeMap<>(); // ソート
        Map<String, String> paramMap = new TreeMap<>(); // ソート
        templateMap.put("contextParamMap", ctxparamMap);
        templateMap.put("paramMap", paramMap);
        templateMap.put("webencoding", JavaSourceGenerator.getWebEncoding(project));
        templateMap.put("contentTypeCharset", AppSchemaUtil.getContentTypeCharset(project));
        templateMap.put("jfcpackagename", project.getPackage());

        // These fixed defaults go in first on purpose. Environment init params added later (see
        // the initparams loop) can replace them: a param with key "debug" and value "0" turns the
        // "2" below into "0".
        paramMap.put("application", "jp.dravovio.jfc.ApplicationResources");
        paramMap.put("debug", "2");
        paramMap.put("detail", "2");
        paramMap.put("validate", "true");
        // Uses the same charset value as "contentTypeCharset" in the template map.
        paramMap.put("jsp_encoding", AppSchemaUtil.getContentTypeCharset(project));
        paramMap.put("encoding_convert", "true");
        paramMap.put("max_logon", "100");
        paramMap.put("session_timeout", "1800");
        paramMap.put("appmenu", "/WEB-INF/menu.xml");

        // ${APPHOME} and ${DEPLOYHOME} are written as literal text here. Nothing in this class
        // substitutes them.
        paramMap.put("download_dir", "${APPHOME}/download_dir");
        paramMap.put("cssfilemanager", "jp.dravovio.jfc.CssFileManagerImpl");

        paramMap.put("spring.autowire", "byName");

        paramMap.put("flowDefinitionOutputDirectory", "${DEPLOYHOME}/WEB-INF/workflow-definitions");
        paramMap.put("flowDefinitionCustomizeDirectory",
                "${DEPLOYHOME}/../../../customize/webpage/WEB-INF/workflow-definitions");
        paramMap.put("participantDefinitionOutputDirectory", "${DEPLOYHOME}/WEB-INF/workflow-definitions");

        Environment env = project.getEnvironment();
        // With no environment, every entry in this block is left out, including "securityParams"
        // and "miscParams" in the template map.
        if (env != null) {
            // jfcapp security_url
            paramMap.put("security_url", "file:${DEPLOYHOME}/WEB-INF/lib/jfcapp.jar");
            paramMap.put("wadget", "${DEPLOYHOME}/system/wadget");

            Database db = AppSchemaUtil.getDatabase(env);
            if (db != null) {
                String dbtype = db.getType();
                String quoteid = db.getQuoteid();
                String quotewhere = db.getQuotewhere();
                String quoteidinwhere = db.getQuoteidinwhere();
                boolean jdbc2flag = db.getJdbc2();
                // The quote settings and dbtype are copied as returned and may be null. A TreeMap
                // accepts null values, so those keys are still present.
                paramMap.put("jdbc.quote_id", quoteid);
                paramMap.put("jdbc.quote_where", quotewhere);
                paramMap.put("jdbc.quote_id_in_where", quoteidinwhere);
                paramMap.put("jdbc.jdbc2", Boolean.valueOf(jdbc2flag).toString());
                paramMap.put("dbtype", dbtype);

                // "hsqldbListener" is set only when both tests pass: the database type matches
                // hsqldb and the driver string contains "hsqldb". If only one of them holds, the
                // key is left out.
                if (DbTypeManager.isDatabaseType(dbtype, "hsqldb")) {
                    String driver = db.getDriver();
                    if (driver != null && driver.indexOf("hsqldb") > -1) {
                        templateMap.put("hsqldbListener", Boolean.TRUE);
                    }
                }
                String sequenceDML = db.getSequenceDML();
                // A sequenceDML that is null, empty or only whitespace is not written at all.
                if (StringUtils.isNotBlank(sequenceDML)) {
                    paramMap.put("sequenceDML", sequenceDML);
                }
            }
            Defaultlogon defaultlogon = AppSchemaUtil.getDefaultlogon(env);
            if (defaultlogon != null) {
                String userid = defaultlogon.getUserid();
                // A missing user id or password falls back to "guest". Any defaultlogon element,
                // even an empty one, sets ignore_logoncheck to "true".
                userid = (userid != null) ? userid : "guest";
                String pwd = defaultlogon.getPassword();
                pwd = (pwd != null) ? pwd : "guest";
                ctxparamMap.put("ignore_logoncheck", "true");
                ctxparamMap.put("ignore_logoncheckUsername", userid);
                ctxparamMap.put("ignore_logoncheckPassword", pwd);
            }
            boolean forceOutputNoCache = env.getForceOutputNoCache();
            if (!forceOutputNoCache) {
                // デフォルトがtrue
                ctxparamMap.put("force_output_nocache", "false");
            }
            boolean checkClientSessionId = env.getCheckClientSessionId();
            if (checkClientSessionId) {
                // デフォルトがfalse
                ctxparamMap.put("check_client_session_id", "true");
            }
            ctxparamMap.put("packagename", project.getPackage());

            // anormlib
            Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
            if (anormlib != null) {
                String anormlibtype = anormlib.getType();
                // Only the types horb, rmi, json and jar produce entries. Any other type, or a
                // null type, adds nothing.
                if ("horb".equals(anormlibtype)) {
                    String horburl = anormlib.getHorburl();
                    paramMap.put("anorm_horburl", horburl);
                } else if ("rmi".equals(anormlibtype) || "json".equals(anormlibtype)) {
                    String url = anormlib.getUrl();
                    paramMap.put("anorm_url", url);
                } else if ("jar".equals(anormlibtype)) {
                    paramMap.put("jmaster_dir", "${DEPLOYHOME}/WEB-INF/jmaster");
                    paramMap.put("jmaster_file", "zipcode.dat");
                }
            }

            // connection_interface
            ConnectionInterface conintcfg = AppSchemaUtil.getConnectionInterface(env);
            if (conintcfg != null) {
                templateMap.put("conint_enable", Boolean.TRUE);
            }

            // initparams
            Param[] params = AppSchemaUtil.getInitParams(env);
            // Pairs whose key or value is null are skipped. Because this runs after the defaults,
            // a matching key overwrites them.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    Param param = params[i];
                    String key = param.getKey();
                    String value = param.getValue();
                    if (key != null && value != null) {
                        paramMap.put(key, value);
                    }
                }
            }

            // *************** Dojo *******************
            // dojo_webpage_dir
            String dojo_webpage_dir = env.getDojoWebpageDir();
            // This is stored even when the value is null, so the key always exists when an
            // environment is present.
            templateMap.put("dojo_webpage_dir", dojo_webpage_dir);

            templateMap.put("securityParams", AppSchemaUtil.getSecurityParams(env));

            templateMap.put("miscParams", createMiscParams(env));

        }

        // Spring 設定
        String[] applicationContextPaths = SpringApplicationContextContainer.getApplicationContextPaths();
        // The paths are joined with single spaces and no trailing space: {"a.xml","b.xml"} becomes
        // "a.xml b.xml". The context loader listener is switched on only when there is at least
        // one path.
        if (applicationContextPaths != null && applicationContextPaths.length > 0) {
            StringBuilder contextConfigLocation = new StringBuilder();
            for (int i = 0; i < applicationContextPaths.length; i++) {
                contextConfigLocation.append(applicationContextPaths[i]);
                if (i != applicationContextPaths.length - 1) {
                    contextConfigLocation.append(" ");
                }
            }
            ctxparamMap.put("contextConfigLocation", contextConfigLocation.toString());
            templateMap.put("contextLoaderListener", Boolean.TRUE);
        }

        ctxparamMap.put("featurePhoneAppmenu", "/WEB-INF/featurePhoneMenu.xml");
        ctxparamMap.put("mobileappmenu", "/WEB-INF/mobileMenu.xml");

        boolean useSubmenuFlag = checkUsingSubmenu();
        // Written as the string "true" or "false".
        paramMap.put("useSubmenu", String.valueOf(useSubmenuFlag));

        // テキスト検索
        boolean hasTextSearchModel = AppSchemaUtil.hasTextSearchModel(project);
        // Both conditions are required: the generator-wide text search switch must be on and the
        // project must have a text search model.
        if (JFCAppGenerator.getIsTextSearch() && hasTextSearchModel) {
            String def = TextSearchUtil.createTextSearchTargetModelDefinition(project);
            templateMap.put("maketextindexservlet_enable", Boolean.TRUE);
            templateMap.put("maketextindexservlet_index_info", def);
        }

        // 静的キャッシュ
        // browserCacheMaxAge_enable
        if (env != null) {
            Integer browserCacheMaxAge = env.getBrowserCacheMaxAgeAsInteger();
            if (browserCacheMaxAge != null) {
                templateMap.put("browserCacheMaxAge_enable", Boolean.TRUE);
                // The integer is stored as its decimal string, so 3600 becomes "3600".
                templateMap.put("browserCacheMaxAge", browserCacheMaxAge.toString());
            }

            String httpsessionstoretype = env.getHttpSessionStoreType();
            if (httpsessionstoretype != null) {
                templateMap.put("httpsessionstoretype", httpsessionstoretype);
            }

            // ***************** Redis *******************
            Redisdatabase rdb = AppSchemaUtil.getRedisdatabase(env);
            if (rdb != null) {
                templateMap.put("redisdatabase", rdb);
                // The FLUSHALL initializer flag is true only when no ActiveMQ setting is found in
                // the environment.
                templateMap.put("redisdatabaseFlushallInitializer", (AppSchemaUtil.getActivemq(env) == null));
            }

            // ***************** MessageQueue **************
            List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(env);
            // If several queues share a type, each one replaces the earlier entry, so the last one
            // in the list wins.
            for (MessageQueue messageQueue : messageQueues) {
                if (messageQueue.getType().equals("RabbitMQ")) {
                    templateMap.put("messageQueueRabbitMQ", messageQueue);
                } else if (messageQueue.getType().equals("ActiveMQ")) {
                    templateMap.put("messageQueueActiveMQ", messageQueue);
                    Param[] params = messageQueue.getParam();
                    // Only the "send_dest" param is picked out. If it appears more than once, its
                    // last value is the one kept.
                    for (Param param : params) {
                        if (param.getKey().equals("send_dest")) {
                            templateMap.put("messageQueueActiveMQ_send_dest", param.getValue());
                        }
                    }
                }
            }

            if (StringUtils.isNotBlank(env.getSessionCookieDomain())) {
                templateMap.put("sessionCookieDomain", env.getSessionCookieDomain());
            }
        }

        // Spring.lazy-initialization
        if (CompatibilityManager.getInstance()
                .getBooleanValue("jp.dravovio.jfc.gen.WebXmlUtils.lazy-initialization")) {
            if (!isFullBuild) {
                templateMap.put("lazyinitialize", "true");
            }
        }
        return templateMap;
    }

    /**
     * Returns false only in one case: the first Presentation whose filename is "menu" has a panel
     * named "submenu" that holds a static Include of "empty.html". With no such presentation, a
     * missing submenu panel or an empty submenu, the result is true.
     */
    private boolean checkUsingSubmenu() {
        boolean ret = true;
        Presentation presentation = null;
        IProjectChoice[] ipc = project.getContent();
        // The search stops at the first matching "menu" presentation, so later presentations with
        // that filename are never examined.
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Presentation) {
                Presentation _presentation = (Presentation) ipc[i];
                if ("menu".equals(_presentation.getFilename())) {
                    presentation = _presentation;
                    break;
                }
            }
        }
        if (presentation == null) {
            return ret;
        }
        Layout layout = presentation.getLayout();
        Panel[] panels = layout.getPanel();
        for (int i = 0; i < panels.length; i++) {
            Panel panel = panels[i];
            if ("submenu".equals(panel.getName())) {
                // contentをチェックする
                IPanelChoice[] ipac = panel.getContent();
                // A submenu panel with no content counts as using the submenu, so ret stays true.
                if (ipac == null || ipac.length <= 0) {
                    // ok
                } else {
                    for (int j = 0; j < ipac.length; j++) {
                        if (ipac[j] instanceof Include) {
                            Include _include = (Include) ipac[j];
                            if ("static".equals(_include.getType())
                                    && "empty.html".equals(_include.getContent())) {
                                ret = false;
                                return ret;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds the extra parameter map; its LinkedHashMap keeps keys in insertion order. At present
     * only the domain id is added, and only when checkDomain() holds; otherwise the map is empty
     * but not null.
     */
    private Map<String, String> createMiscParams(Environment env) {
        Map<String, String> map = new LinkedHashMap<>();

        if (env.checkDomain()) {
            map.put("wagby.domain.id", String.valueOf(env.getDomain()));
        }

        return map;
    }
}
