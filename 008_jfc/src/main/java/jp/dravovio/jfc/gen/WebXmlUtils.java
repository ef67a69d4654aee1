/*
 * Builds the data model for a web.xml template from the project's environment settings.
 * createTemplateMap fills one top-level map with flags and values. Two key-sorted string maps sit
 * inside it: contextParamMap holds context parameters and paramMap holds servlet init parameters.
 * Most entries are added only when the matching environment element exists, so the template has to
 * read an absent key as a feature that is off. checkUsingSubmenu inspects the menu presentation's
 * layout, and createMiscParams gathers extra environment values into an ordered map.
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
import jp.dravovio.jfc.gen.appschema.Dblockmanager;
import jp.dravovio.jfc.gen.appschema.Defaultlogon;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filestore;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the project and the build mode for one map-building pass; instances keep no other state
 * between calls.
 */
public class WebXmlUtils {
    protected static Logger logger = LogManager.getLogger(WebXmlUtils.class);
    private Project project;
    /**
     * When true, the lazy-initialization entry is never emitted, even if the compatibility setting
     * enables it.
     */
    private boolean isFullBuild;

    public WebXmlUtils(Project project, boolean isFullBuild) {
        this.project = project;
        this.isFullBuild = isFullBuild;
    }

    public Map<String, Object> createTemplateMap() {
        Map<String, Object> templateMap = new HashMap<>();
        // TreeMap keeps both parameter maps sorted, so iterating them yields keys in alphabetical
        // order whatever order they were put in.
        Map<String, String> ctxparamMap = new TreeMap<>();
        Map<String, String> paramMap = new TreeMap<>();
        templateMap.put("contextParamMap", ctxparamMap);
        templateMap.put("paramMap", paramMap);
        templateMap.put("webencoding", JavaSourceGenerator.getWebEncoding(project));
        templateMap.put("contentTypeCharset", AppSchemaUtil.getContentTypeCharset(project));
        templateMap.put("jfcpackagename", project.getPackage());
        // These are fixed defaults; an environment init param with the same key replaces one of
        // them, because those params are put later.
        paramMap.put("application", "jp.dravovio.jfc.ApplicationResources");
        paramMap.put("debug", "2");
        paramMap.put("detail", "2");
        paramMap.put("validate", "true");
        paramMap.put("jsp_encoding", AppSchemaUtil.getContentTypeCharset(project));
        paramMap.put("encoding_convert", "true");
        paramMap.put("max_logon", "100");
        paramMap.put("session_timeout", "1800");
        paramMap.put("appmenu", "/WEB-INF/menu.xml");
        paramMap.put("download_dir", "${APPHOME}/download_dir");
        //CSSファイル管理者の差し替え
         paramMap.put("cssfilemanager", "jp.dravovio.jfc.CssFileManagerImpl");

        paramMap.put("spring.autowire", "byName");
        paramMap.put("flowDefinitionOutputDirectory", "${DEPLOYHOME}/WEB-INF/workflow-definitions");
        paramMap.put("flowDefinitionCustomizeDirectory", "${DEPLOYHOME}/../../../customize/webpage/WEB-INF/workflow-definitions");
        paramMap.put("participantDefinitionOutputDirectory", "${DEPLOYHOME}/WEB-INF/workflow-definitions");
        Environment env = project.getEnvironment();
        // Every entry inside this block comes from the environment, so with no environment they
        // are simply absent from the maps.
        if (env!=null) {
            paramMap.put("security_url","file:${DEPLOYHOME}/WEB-INF/lib/jfcapp.jar");
            Database db = AppSchemaUtil.getDatabase(env);
            if (db != null) {
                String dbtype = db.getType();
                String quoteid = db.getQuoteid();
                String quotewhere = db.getQuotewhere();
                String quoteidinwhere = db.getQuoteidinwhere();
                boolean jdbc2flag = db.getJdbc2();
                paramMap.put("jdbc.quote_id", quoteid);
                paramMap.put("jdbc.quote_where", quotewhere);
                paramMap.put("jdbc.quote_id_in_where", quoteidinwhere);
                paramMap.put("jdbc.jdbc2", Boolean.valueOf(jdbc2flag).toString());
                paramMap.put("dbtype", dbtype);
                if (DbTypeManager.isDatabaseType(dbtype, "hsqldb")) {
                    String driver = db.getDriver();
                    // The hsqldb listener flag needs both an hsqldb database type and a driver
                    // class name containing "hsqldb"; a null driver leaves the flag unset.
                    if (driver !=null && driver.indexOf("hsqldb") > -1) {
                        templateMap.put("hsqldbListener", Boolean.TRUE);
                    }
                }

                String sequenceDML = db.getSequenceDML();
                if (StringUtils.isNotBlank(sequenceDML)) {
                    paramMap.put("sequenceDML", sequenceDML);
                }
            }

            Defaultlogon defaultlogon = AppSchemaUtil.getDefaultlogon(env);
            if (defaultlogon != null) {
                String userid = defaultlogon.getUserid();
                // A missing user id or password falls back to "guest", so a default logon element
                // with neither set still turns on the logon bypass with guest/guest.
                userid = userid!=null ? userid : "guest";
                String pwd = defaultlogon.getPassword();
                pwd = pwd!=null ? pwd : "guest";
                ctxparamMap.put("ignore_logoncheck", "true");
                ctxparamMap.put("ignore_logoncheckUsername", userid);
                ctxparamMap.put("ignore_logoncheckPassword", pwd);
            }

            boolean forceOutputNoCache = env.getForceOutputNoCache();
            // Only the non-default value is written: force_output_nocache appears only when it is
            // false, and check_client_session_id only when it is true.
            if (!forceOutputNoCache) {
                ctxparamMap.put("force_output_nocache", "false");
            }

            boolean checkClientSessionId = env.getCheckClientSessionId();
            if (checkClientSessionId) {
                ctxparamMap.put("check_client_session_id", "true");
            }

            ctxparamMap.put("packagename", project.getPackage());

            Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
            if (anormlib !=null) {
                String anormlibtype = anormlib.getType();
                // Each anorm type writes its own key: horb uses its dedicated URL field, rmi and
                // json share anorm_url, and jar points to the jmaster data file; any other type
                // adds nothing.
                if ("horb".equals(anormlibtype)) {
                    String horburl = anormlib.getHorburl();
                    paramMap.put("anorm_horburl", horburl);
                } else if ("rmi".equals(anormlibtype)
                        || "json".equals(anormlibtype)) {
                    String url = anormlib.getUrl();
                    paramMap.put("anorm_url", url);
                } else if ("jar".equals(anormlibtype)) {
                    //jmasterの場合のみ
                    paramMap.put("jmaster_dir","${DEPLOYHOME}/WEB-INF/jmaster");
                    paramMap.put("jmaster_file","zipcode.dat");
                }
            }

            ConnectionInterface conintcfg = AppSchemaUtil.getConnectionInterface(env);
            if (conintcfg != null) {
                templateMap.put("conint_enable",Boolean.TRUE);
            }

            Param[] params = AppSchemaUtil.getInitParams(env);
            if (params != null) {
                // Entries with a null key or value are skipped. Because this runs after the
                // defaults, a param keyed "debug" replaces the default "2", while a param keyed
                // "useSubmenu" is overwritten by the value computed further down.
                for (int i=0;i<params.length;i++) {
                    Param param = params[i];
                    String key = param.getKey();
                    String value = param.getValue();
                    if (key != null && value !=null) {
                        paramMap.put(key,value);
                    }
                }
            }

            String dojo_webpage_dir = env.getDojoWebpageDir();
            templateMap.put("dojo_webpage_dir", dojo_webpage_dir);

            templateMap.put("securityParams", AppSchemaUtil.getSecurityParams(env));
            // web.xml's CAS sign-in filter, where the security settings turn on the runtime's (casFilterForLDAP)
            Param cas = AppSchemaUtil.getSecurityParam("wagby.autoconfiguration.casFilterForLDAP", env);
            // The CAS filter is enabled only when the security param's value is exactly "true". A
            // missing prefix param or value becomes an empty string, and the immutable Map.of
            // result is copied into a mutable HashMap.
            if (cas != null && "true".equals(cas.getValue())) {
                Param prefix = AppSchemaUtil.getSecurityParam("wagby.autoconfiguration.casFilterForLDAP_auth_CAS_url_prefix", env);
                templateMap.put("CASFilterForLDAP", Boolean.TRUE);
                templateMap.put("CASFilterForLDAPSetting", new HashMap<String, Object>(Map.of("auth_CAS_url_prefix", prefix == null || prefix.getValue() == null ? "" : prefix.getValue())));
            }

            templateMap.put("miscParams", createMiscParams(env));

            Dblockmanager dlm = AppSchemaUtil.getDblockmanager(env);
            // The flag is emitted only when the element explicitly carries the attribute, and it
            // then passes the attribute's own boolean value as a string.
            if (dlm != null && dlm.checkClearThismachineAtPostConstruct()) {
                templateMap.put("clearThismachineAtPostConstruct",
                        Boolean.toString(dlm.getClearThismachineAtPostConstruct()));
            }
        } //if (env

        String[] applicationContextPaths = SpringApplicationContextContainer.getApplicationContextPaths();
        if (applicationContextPaths != null && applicationContextPaths.length > 0) {
            StringBuilder contextConfigLocation = new StringBuilder();
            // Joins the paths with single spaces, e.g. {"a.xml", "b.xml"} gives "a.xml b.xml" with
            // no trailing space.
            for (int i=0;i<applicationContextPaths.length;i++) {
                contextConfigLocation.append(applicationContextPaths[i]);
                if (i != applicationContextPaths.length-1) {
                    contextConfigLocation.append(" ");
                }
            }
            ctxparamMap.put("contextConfigLocation", contextConfigLocation.toString());

            templateMap.put("contextLoaderListener", Boolean.TRUE);
        } //if (applicationContextPaths

        //モバイルメニューファイルの設定
        ctxparamMap.put("mobileappmenu", "/WEB-INF/mobileMenu.xml");

        boolean useSubmenuFlag = checkUsingSubmenu();
        paramMap.put("useSubmenu", String.valueOf(useSubmenuFlag));

        //テキスト検索を使用していない場合はサーブレットを生成しない。
        boolean hasTextSearchModel=AppSchemaUtil.hasTextSearchModel(project);
        // The text index servlet needs both the global text search switch and at least one text
        // search model in the project.
        if (JFCAppGenerator.getIsTextSearch() && hasTextSearchModel) {
            String def = TextSearchUtil.createTextSearchTargetModelDefinition(project);
            templateMap.put("maketextindexservlet_enable", Boolean.TRUE);
            templateMap.put("maketextindexservlet_index_info", def);
        }

        //クライアント側ブラウザ（Webサーバ）でのキャッシュが有効となる最大の時間
        Integer browserCacheMaxAge = env != null ? env.getBrowserCacheMaxAgeAsInteger() : null;
        if (browserCacheMaxAge != null) {
            templateMap.put("browserCacheMaxAge_enable", Boolean.TRUE);
            templateMap.put("browserCacheMaxAge", browserCacheMaxAge.toString());
        }

        //HTTPセッションストアに使用するタイプを指定
        String httpsessionstoretype = env != null ? env.getHttpSessionStoreType() : null;
        if (httpsessionstoretype != null) {
            templateMap.put("httpsessionstoretype", httpsessionstoretype);
        }


        //RedisDatabase
        Redisdatabase rdb = AppSchemaUtil.getRedisdatabase(env);
        if (rdb != null) {
            templateMap.put("redisdatabase", rdb);

            //Active MQが設定されている場合はFLUSHALLInitializerは作成しない
            templateMap.put("redisdatabaseFlushallInitializer", AppSchemaUtil.getActivemq(env) == null);
        }


        //MessageQueue（ActiveMQ、RabbitMQ）
        List<MessageQueue>messageQueues=AppSchemaUtil.getMessageQueue(env);
        // If several queues share a type, the last one sets the template key; in the same way, the
        // last send_dest param wins.
        for(MessageQueue messageQueue:messageQueues){
            if(messageQueue.getType().equals("RabbitMQ")){
                templateMap.put("messageQueueRabbitMQ", messageQueue);
            }
            else if(messageQueue.getType().equals("ActiveMQ")){
                templateMap.put("messageQueueActiveMQ", messageQueue);
                //send_destを個別指定された場合のみ
                Param[] params=messageQueue.getParam();
                for(Param param:params){
                    if(param.getKey().equals("send_dest")){
                        templateMap.put("messageQueueActiveMQ_send_dest", param.getValue());
                    }
                }
            }
        }

        //セッションのクッキーのドメイン
        if(env != null && StringUtils.isNotBlank(env.getSessionCookieDomain())){
            templateMap.put("sessionCookieDomain", env.getSessionCookieDomain());
        }

        //遅延初期化
        if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.WebXmlUtils.lazy-initialization") && !isFullBuild) {
            templateMap.put("lazyinitialize", "true");
        }


        Filestore filestore = AppSchemaUtil.getFilestore(env);
        // Both S3 keys are set whenever a filestore element exists, even when their values are
        // null.
        if (filestore != null) {
            templateMap.put("s3bucket", filestore.getS3bucket());
            templateMap.put("s3folder", filestore.getS3folder());
        }

        return templateMap;
    }

    /**
     * Returns false only when the first presentation named "menu" has a panel named "submenu"
     * containing a static include of "empty.html". In every other case it returns true, including
     * when no menu presentation exists.
     */
    private boolean checkUsingSubmenu(){
        //デフォルトはtrue
        boolean ret = true;

        //明示的に抽出
        Presentation presentation = null;
        {
            IProjectChoice[] ipc = project.getContent();
            for (int i=0; i<ipc.length; i++) {
                if (ipc[i] instanceof Presentation) {
                    Presentation _presentation = (Presentation) ipc[i];
                    if ("menu".equals(_presentation.getFilename())) {
                        presentation = _presentation;
                        break;
                    }
                }
            }
        }
        //無かったらそのままtrue(デフォルト)を返す
        if (presentation == null) {
            return ret;
        }

        Layout layout = presentation.getLayout();
        Panel[] panels = layout.getPanel();
        for (int i=0; i<panels.length; i++) {
        	Panel panel = panels[i];
        	if ("submenu".equals(panel.getName())) {
        		IPanelChoice[] ipac = panel.getContent();
        		if (ipac!=null && ipac.length>0) {
                    for (int j=0; j<ipac.length; j++) {
                        if (ipac[j] instanceof Include) {
                            Include _include = (Include) ipac[j];
                            if ("static".equals(_include.getType())
                                    && "empty.html".equals(_include.getContent())) {
                                ret = false;
                                //一個でもあったら即終了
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
     * LinkedHashMap keeps insertion order. wagby.domain.id is added only when the environment has
     * a domain set, so the map can be empty.
     */
    private Map<String, String> createMiscParams(Environment env) {
        Map<String, String> map = new LinkedHashMap<>();

        //wagby.domain.id
        if (env.checkDomain()) {
            map.put("wagby.domain.id", String.valueOf(env.getDomain()));
        }

        return map;
    }

}
