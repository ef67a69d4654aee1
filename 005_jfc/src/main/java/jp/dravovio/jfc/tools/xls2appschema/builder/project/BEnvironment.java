/*
 * Builds the "environment" element of the application schema from values read through con_ and
 * attaches it to the Project. process() runs a fixed sequence of private setters against one
 * shared Environment. Each setter reads project keys, fills in defaults where a value is blank,
 * reports bad input through getMessageListener() with messages from rman, and either sets
 * attributes or adds child elements. The order of the setters matters: setJvmMaxPermSize must run
 * before setTomcatOption, and database() is shared by the main database and the numbered
 * sub-databases. The static getTimeRangeSeconds turns a duration text into seconds for the browser
 * cache setting.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.core.resources.PropertyUtils;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.gen.SpringApplicationContextGenerator;
import jp.dravovio.jfc.gen.appschema.Activemq;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.ApplicationContextConfig;
import jp.dravovio.jfc.gen.appschema.AwsConnectInfo;
import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.ClusterMachine;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Dblockmanager;
import jp.dravovio.jfc.gen.appschema.Defaultlogon;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filestore;
import jp.dravovio.jfc.gen.appschema.Init;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Logonuserinfo;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Notnulldefault;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;
import jp.dravovio.jfc.gen.appschema.Redisdatabase;
import jp.dravovio.jfc.gen.appschema.Replication;
import jp.dravovio.jfc.gen.appschema.SchemaMigration;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.jfc.gen.appschema.Security;
import jp.dravovio.jfc.gen.appschema.Subdatabase;
import jp.dravovio.jfc.tools.repository.RepositoryManagerUtil;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.JavaVersion;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * AppSchemaの「environment」を生成する。
 */
@Component("BEnvironment")
public class BEnvironment extends AppSchemaBuilder {

    /** サブDBのリソース名の接頭辞 */
    public static final String SUBDATABASE_RESOURCENAME_PREFIX = "jdbc/jfc";

    /**
     * ログ出力用インスタンスを保持する。
     */
    protected Logger log = LogManager.getLogger(BEnvironment.class);

    /**
     * environment要素を生成し、プロジェクトに設定する。
     * @param project Project
     * @see jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder#process(jp.dravovio.jfc.gen.appschema.Project)
     */
    @Override
    public void process(Project project) {

        // The project's own attributes are filled first, before the Environment exists, so the
        // setters that read project later (port info, database URL, init loader paths) see the
        // Project as it stands after this call.
        setProjectAttributes(project);
        // One Environment instance is shared by every setter below and attached to the project
        // only at the end; a setter that returns early just leaves its part out, and the order of
        // the addContent calls sets the order of the child elements.
        Environment env = new Environment();
        // 以下順番に注意
        setBrowserCacheMaxAge(env);
        // Javac settings are written into env early. AppSchemaUtil.getJavaVersion takes env as its
        // input, so values set here and just after come before the later steps that ask for the
        // Java version.
        setJavac(env);
        setJavadocMaxMemory(env);
        // setJvmMaxPermSize has to run before setTomcatOption, because setTomcatOptionPermSize
        // reads env.getJvmMaxPermSize to decide whether to append -XX:MaxPermSize.
        setJvmMaxPermSize(env);
        
        // Both this step and setDojodirAndPac list the files in JFCAppGenerator.envDir, so their
        // results depend on what is on disk when the generator runs, not only on project keys.
        setTomcatdirAndPac(env);
        setTomcatMem(env);

        // project is passed in because the ROOT-deployment flag comes from project.getWebappname
        // rather than from a repository key.
        setTomcatPortAndOtherInfo(env, project);
        setTomcatOption(env);
        setCacheinfo(env);

        // Adds the main Database and then, through setSubdatabase, the numbered sub-databases, so
        // the main database always comes before the Subdatabase element in the content.
        setDatabase(env, project);
        setAnorm(env);
        // Needs project to build the export base path from the deploy name or web application
        // name.
        setInitLoader(env, project);
        setDefaultlogon(env);

        setInit(env);
        setCluster(env);
        setDblockmanager(env);
        // The application context config element is added on every run, even when it carries no
        // attributes.
        setApplicationContext(env);

        setDojodirAndPac(env);
        setChangeAjaxElement(env);
        setLogonuserinfomsg(env);
        setTextSearchAttirbute(env);
        setLogtype(env);
        setGoogleMap(env);
        setDefaultRESTAPIVersion(env);
        setInvalidMark(env);
        setHttpSessionStoreType(env);
        setDateTimeFormat(env);
        // setSecurity is protected, unlike most setters here, so a subclass can replace how the
        // security parameters are gathered.
        setSecurity(env);
        setMessageQueue(env);
        setScript(env);
        setJFCAppModeManager(env);
        setDomain(env);
        setAwsConnectionInfo(env);
        setFilestore(env);
        
        // The Environment is attached only after every setter has run, so an exception in any
        // setter leaves the project without an environment.
        project.setEnvironment(env);

    }

    /**
     * project要素の属性 (プロジェクトID、タイトル、パッケージ、エンコーディング) を設定する。
     * @param project Project
     */
    private void setProjectAttributes(Project project) {
        // A blank id or title leaves the Project's existing name or title untouched instead of
        // overwriting it with an empty value.
        String s = con_.getProjectValue("project/@id");
        if (StringUtils.isNotBlank(s)) {
            project.setName(s);
        }
        s = con_.getProjectValue("project/@title");
        if (StringUtils.isNotBlank(s)) {
            project.setTitle(s);
        }
        // The package is copied without a blank check, so a missing key passes whatever
        // getProjectValue returns straight into the Project.
        project.setPackage(con_.getProjectValue("project/@package"));
        // The same generator-wide encoding is used for both the source encoding and the web
        // encoding; neither can differ per project here.
        project.setEncoding(AppSchemaGenerator.encoding);
        project.setWebencoding(AppSchemaGenerator.encoding);
    }

    /**
     * DateTimeFormatを設定する。
     * @param env Environment
     */
    private void setDateTimeFormat(Environment env) {
        // Each of the three formats is independent; a blank one leaves that Environment attribute
        // at its default while the others are still applied.
        String s = con_.getProjectValue("project/environment/@dateformat");
        if (StringUtils.isNotBlank(s)) {
            env.setDateformat(s);
        }
        s = con_.getProjectValue("project/environment/@timeformat");
        if (StringUtils.isNotBlank(s)) {
            env.setTimeformat(s);
        }
        s = con_.getProjectValue("project/environment/@datetimeformat");
        if (StringUtils.isNotBlank(s)) {
            env.setDatetimeformat(s);
        }
    }

    /**
     * setHttpSessionStoreType.
     * @param env Environment
     */
    private void setHttpSessionStoreType(Environment env) {
        String s = con_.getProjectValue("project/environment/@httpsessionstoretype");
        // A missing or blank store type falls back to "httpsession", the same result as choosing
        // the "HTTP Session" label explicitly.
        if (StringUtils.isBlank(s)) {
            env.setHttpSessionStoreType("httpsession");
        } else {
            // The sheet holds display labels; each known label maps to an internal store-type id.
            // For example "Spring Session Redis" becomes "springsession_redis".
            if (s.equals("HTTP Session")) {
                env.setHttpSessionStoreType("httpsession");
            } else if (s.equals("Spring Session HashMap")) {
                env.setHttpSessionStoreType("springsession_hashmap");
                // The HashMap store is accepted but still reported as a warning; the warning text
                // comes from the resource bundle.
                getMessageListener()
                        .warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setHttpSessionStoreType.hashmap"));
            } else if (s.equals("Spring Session Redis")) {
                env.setHttpSessionStoreType("springsession_redis");
            } else {
                // An unrecognised label is reported as an error, and no store type is set for that
                // case.
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setHttpSessionStoreType.unknowntype",
                                new Object[]{s}));
            }
        }
        // The session cookie domain is read regardless of the store type chosen above.
        String sessionCookieDomain = con_.getProjectValue("project/environment/@sessionCookieDomain");
        if (StringUtils.isNotBlank(sessionCookieDomain)) {
            env.setSessionCookieDomain(sessionCookieDomain);
        }

        // Redis
        String host = con_.getProjectValue("project/environment/@redis_host");
        String password = con_.getProjectValue("project/environment/@redis_password");
        String port = con_.getProjectValue("project/environment/@redis_port");
        String namespace = con_.getProjectValue("project/environment/@redis_springSessionNamespace");
        // A Redisdatabase element is always added, even when host, password, port and namespace
        // are all blank, so the Environment always carries one Redis child from this step.
        Redisdatabase rdb = new Redisdatabase();
        if (StringUtils.isNotBlank(host)) {
            rdb.setHost(host);
        }
        if (StringUtils.isNotBlank(password)) {
            rdb.setPassword(password);
        }
        if (StringUtils.isNotBlank(port)) {
            // A port that is not a plain integer, such as "63a79", is reported and left unset; the
            // rest of the Redis settings are still applied.
            try {
                rdb.setPort(Integer.parseInt(port));
            } catch (NumberFormatException e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setHttpSessionStoreType.illegalport",
                                new Object[]{port}));
            }
        }
        if (StringUtils.isNotBlank(namespace)) {
            rdb.setSpringSessionNamespace(namespace);
        }
        // The Redis element is added to env directly, not to a session-store child, so it is
        // present whichever store type was chosen.
        env.addContent(rdb);
    }

    /**
     * 無効マークを設定する。
     * @param env Environment
     */
    private void setInvalidMark(Environment env) {
        // Three cases: with no key at all the default mark is " (-)"; with a key holding a blank
        // value the mark is the empty string; otherwise a space is put in front, so "x" becomes "
        // x".
        if (!con_.existsKeyInProject("project/environment/@invalidmark")) {
            env.setInvalidMark(" (-)");
            return;
        }
        String s = con_.getProjectValue("project/environment/@invalidmark");
        if (StringUtils.isNotBlank(s)) {
            env.setInvalidMark(" " + s);
        } else {
            env.setInvalidMark("");
        }
    }

    /**
     * 標準のREST APIのバージョンを生成する。
     * @param env Environment
     */
    private void setDefaultRESTAPIVersion(Environment env) {
        // The REST API version is set only when given; otherwise the Environment keeps its own
        // default.
        String s = con_.getProjectValue("project/environment/@defaultrestapiversion");
        if (StringUtils.isNotBlank(s)) {
            env.setDefaultrestapiversion(s);
        }
    }

    /**
     * GoogleMapAPIキーを出力する。
     * @param env Environment
     */
    private void setGoogleMap(Environment env) {
        // The key is copied without a blank check, so an empty or missing value is passed through
        // as it stands.
        env.setGooglmapsapikey(con_.getProjectValue("project/environment/init/@googlemaps_apikey"));
    }

    /**
     * ログの種類を設定する。
     * @param env Environment
     */
    private void setLogtype(Environment env) {
        // Only a selected value (as judged by Utils.isSelectedValue) switches the log type to
        // "changelog"; anything else leaves the Environment's default log type.
        if (Utils.isSelectedValue(con_.getProjectValue("project/environment/@logtype"))) {
            env.setLogtype("changelog");
        }
    }

    /**
     * ログオンユーザ情報メッセージの出力情報を生成する。
     * @param env Environment
     */
    private void setLogonuserinfomsg(Environment env) {

        // The message is stored as the text of a Logonuserinfo element, in the form of a Java
        // string expression, not as plain text.
        Logonuserinfo logonuserinfomsg = new Logonuserinfo();

        String msg = con_.getProjectValue("project/customize/@logonuserinfomsg");
        // A blank message from the customize sheet is replaced by the default message from the
        // resource bundle before conversion, so the element is never empty.
        if (StringUtils.isBlank(msg)) {
            msg =
                    rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setLogonuserinfomsg");
        }

        // The message is turned into a string expression (the generator compiles it into Java).
        // For example A${x}B becomes "A" + USERINFO("x") + "B", ${x} alone becomes
        // "" + USERINFO("x") + "", and a message without "${" becomes one string literal.
        if (msg.indexOf("${") >= 0) {

            // 「${名前}」を「" + USERINFO("名前") + "」に置き換え、
            // 全体を文字列式に変換する

            int len = msg.length();
            // The expression opens with a quote; each "${name}" closes the current literal,
            // inserts the call, and opens a new literal, which is why a trailing "${x}" still ends
            // in + "".
            StringBuilder sb = new StringBuilder("\"");
            for (int i = 0; i < len; i++) {
                char c = msg.charAt(i);
                // The bounds check stops a lone "$" at the very end from reading past the string;
                // a "$" not followed by "{" is copied as an ordinary character.
                if (c == '$' && i + 1 < len && msg.charAt(i + 1) == '{') {
                    sb.append("\" + ");
                    // Skips the "$" and "{" so that the inner loop starts on the first character
                    // of the name.
                    i += 2;
                    StringBuilder var = new StringBuilder("USERINFO(\"");
                    // Copies the name up to the closing brace while advancing i alongside j; when
                    // "}" is found, i points at it and the outer i++ steps past it. If no "}"
                    // follows, the rest of the message becomes the name, e.g. "A${x" gives "A" +
                    // USERINFO("x") + "".
                    for (int j = i; j < len; j++) {
                        char c0 = msg.charAt(j);
                        if (c0 == '}') {
                            break;
                        }
                        var.append(c0);
                        ++i;
                    }
                    var.append("\")");
                    sb.append(var.toString());
                    sb.append(" + \"");

                } else {
                    sb.append(c);
                }
            }
            sb.append("\"");
            msg = sb.toString();
        } else {
            // Without any "${", the whole message is wrapped in one pair of quotes and no USERINFO
            // call is produced.
            msg = "\"" + msg + "\"";
        }

        logonuserinfomsg.setContent(msg);

        env.addContent(logonuserinfomsg);
    }

    /**
     * アプリケーションコンテキスト定義のオプションを生成する。
     * @param env Environment
     */
    private void setApplicationContext(Environment env) {
        ApplicationContextConfig appconfig = new ApplicationContextConfig();

        // Lazy init is written only when true; false leaves the attribute absent rather than
        // explicitly false.
        boolean lazyinit = Utils.isLazyinitAttribute(con_);
        if (lazyinit) {
            appconfig.setLazyinit(lazyinit);
        }

        env.addContent(appconfig);
    }

    /**
     * クライアント画面表示時の分散同時実行制御情報を生成する。
     * @param env Environment
     */
    private void setCluster(Environment env) {

        // Without cluster mode no Cluster element is added at all, so every cluster key below is
        // ignored.
        if (!Utils.isCluster(con_)) {
            return;
        }

        Cluster cluster = new Cluster();
        cluster.setUseCluster(true);
        // connect_retry
        String connect_retry = con_.getProjectValue("project/environment/cluster/@connect_retry");
        // A blank retry count defaults to "3" and a blank sleep time to "5000"; both are passed as
        // strings, and the ByString setters do the conversion.
        if (StringUtils.isBlank(connect_retry)) {
            connect_retry = "3";
        }
        cluster.setConnectRetryByString(connect_retry);

        // connect_sleeptime
        String connect_sleeptime = con_.getProjectValue("project/environment/cluster/@connect_sleeptime");
        if (StringUtils.isBlank(connect_sleeptime)) {
            connect_sleeptime = "5000";
        }
        cluster.setConnectSleeptimeByString(connect_sleeptime);

        // これ以下、i=1から10へ、ループ
        Set<ClusterMachine> clusterSet = new LinkedHashSet<ClusterMachine>();
        // Up to ten machine rows are read, numbered 1 to 10. Each row's keys are cluster_machineN
        // for the name and cluster_machineN_2 to _5 for IP address, JMX port, RMI port and
        // this-machine flag.
        for (int i = 1; i <= 10; i++) {
            String machinename = getClusterMachinename(i);
            String ip_addr = getClusterIpAddr(i);
            String jmx_port = getClusterJmxPort(i);
            String rmi_port = getClusterRmiPort(i);
            String thismachine = getClusterThismachine(i);

            // machinename,ip_addr,jmx_port,rmi_portのいずれかが空欄の場合、その行に対して、うける設定はスルーする
            if ((machinename == null || "".equals(machinename)) || //
                    (ip_addr == null || "".equals(ip_addr)) || //
                    (jmx_port == null || "".equals(jmx_port)) || //
                    (rmi_port == null || "".equals(rmi_port))) {
                // A row with any of name, IP, JMX port or RMI port missing or empty is skipped
                // without a message, so a partly filled row simply does not appear.
                continue;
            }

            if ("".equals(machinename)) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.1",
                                new Object[]{String.valueOf(i)}));
            }
            if ("".equals(ip_addr)) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.2",
                                new Object[]{String.valueOf(i)}));
            }
            if ("".equals(jmx_port)) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.3",
                                new Object[]{String.valueOf(i)}));
            }

            // A JMX port that fails to parse is reported and left at 0; the row is still built so
            // that later errors in the same row are also reported.
            int jmxPort = 0;
            try {
                jmxPort = Integer.parseInt(jmx_port);
            } catch (NumberFormatException e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.4",
                                new Object[]{String.valueOf(i)}));
            }
            if ("".equals(rmi_port)) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.5",
                                new Object[]{String.valueOf(i)}));
            }
            // The RMI port follows the same rule: on a parse failure it is reported and stays 0.
            int rmiPort = 0;
            try {
                rmiPort = Integer.parseInt(rmi_port);
            } catch (NumberFormatException e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.6",
                                new Object[]{String.valueOf(i)}));
            }

            // JMX and RMI ports must differ on one machine. When both ports fail to parse they are
            // both 0, so this check also reports that row.
            if (jmxPort == rmiPort) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setCluster.7",
                                new Object[]{String.valueOf(i)}));
            }

            // まだエラーの可能性があるが、気にせずにこれに続ける（そうしないとエラーの次がわからない

            ClusterMachine clusterMachine = new ClusterMachine();
            // Machine name and IP address are XML-escaped before they are stored.
            clusterMachine.setMachinename(StringUtil.escapeStringForXML(machinename));
            clusterMachine.setIpaddr(StringUtil.escapeStringForXML(ip_addr));
            clusterMachine.setJmxPort(jmxPort);
            clusterMachine.setRmiPort(rmiPort);
            // The this-machine flag is written only when selected, so unselected machines carry no
            // thismachine attribute.
            boolean thismachineFlag = Utils.isSelectedValue(thismachine);
            if(thismachineFlag){
                clusterMachine.setThismachine(thismachineFlag);
            }
            // Rows go into a LinkedHashSet, so the machines keep their row order in the final
            // array.
            clusterSet.add(clusterMachine);
        }

        // An array is built even if every row was skipped; in that case the Cluster is added with
        // an empty machine list.
        cluster.setClusterMachine(clusterSet.toArray(new ClusterMachine[0]));

        env.addContent(cluster);
    }

    /**
     * <PRE>
     * クラスタ情報設定
     * 当該サーバであることを表す項目を取得する。
     * </PRE>
     * 
     * @param number 機器番号
     * @return 当該サーバであることを表す項目
     */
    private String getClusterThismachine(int number) {

        String value = "";
        // The this-machine flag uses suffix _5 on the row key; the other getters use _2, _3 and
        // _4, and the machine name uses no suffix.
        value = con_.getProjectValue("project/environment/cluster/cluster_machine" + number + "_5");

        return value;
    }

    /**
     * <PRE>
     * クラスタ情報設定
     * RMI Portを取得する。
     * </PRE>
     * 
     * @param number 機器番号
     * @return RMI Port
     */
    private String getClusterRmiPort(int number) {

        String value = "";
        value = con_.getProjectValue("project/environment/cluster/cluster_machine" + number + "_4");

        return value;
    }

    /**
     * <PRE>
     * クラスタ情報設定
     * JMX Portを取得する。
     * </PRE>
     * 
     * @param number 機器番号
     * @return JMX Port
     */
    private String getClusterJmxPort(int number) {

        String value = "";
        value = con_.getProjectValue("project/environment/cluster/cluster_machine" + number + "_3");

        return value;
    }

    /**
     * <PRE>
     * クラスタ情報設定
     * IP Addressを取得する。
     * </PRE>
     * 
     * @param number 機器番号
     * @return IP Address
     */
    private String getClusterIpAddr(int number) {

        String value = "";
        value = con_.getProjectValue("project/environment/cluster/cluster_machine" + number + "_2");

        return value;
    }

    /**
     * <PRE>
     * クラスタ情報設定
     * マシン名を取得する。
     * </PRE>
     * 
     * @param number 機器番号
     * @return マシン名
     */
    private String getClusterMachinename(int number) {

        String value = "";
        value = con_.getProjectValue("project/environment/cluster/cluster_machine" + number);

        return value;
    }

    /**
     * Databaseロック機構を生成する。
     * @param env Environment
     */
    private void setDblockmanager(Environment env) {
        // The lock manager is turned on when either the DB lock manager option or auto scaling is
        // set; only with both off is it left out.
        if (!Utils.isDblockmanager(con_)
                && !Utils.isAutoScaling(con_)) {
            return;
        }
        Dblockmanager dlm = new Dblockmanager();
        dlm.setUse(true);
        env.addContent(dlm);
    }

    /**
     * Initを生成する。
     * @param env Environment
     */
    private void setInit(Environment env) {

        // Every init parameter below is added in a fixed order; optional ones appear only when
        // non-blank, while a few are always written.
        Init init = new Init();

        // security_url
        String security_url = con_.getProjectValue("project/environment/init/@security_url");
        if (StringUtils.isNotBlank(security_url)) {
            // Each optional value is copied verbatim under the same key name; blank or missing
            // values add no parameter.
            addParam4Init(init, "security_url", security_url);
        }

        // jsp_encoding
        String jsp_encoding = con_.getProjectValue("project/environment/init/@jsp_encoding");
        if (StringUtils.isNotBlank(jsp_encoding)) {
            addParam4Init(init, "jsp_encoding", jsp_encoding);
        }

        // encoding_convert
        String encoding_convert = con_.getProjectValue("project/environment/init/@encoding_convert");
        if (StringUtils.isNotBlank(encoding_convert)) {
            addParam4Init(init, "encoding_convert", encoding_convert);
        }

        // max_multiple_logon
        String max_multiple_logon = con_.getProjectValue("project/environment/init/@max_multiple_logon");
        if (StringUtils.isNotBlank(max_multiple_logon)) {
            addParam4Init(init, "max_multiple_logon", max_multiple_logon);
        }

        // max_logon
        String max_logon = con_.getProjectValue("project/environment/init/@max_logon");
        if (StringUtils.isNotBlank(max_logon)) {
            addParam4Init(init, "max_logon", max_logon);
        }

        // session_timeout
        String session_timeout = con_.getProjectValue("project/environment/init/@session_timeout");
        if (StringUtils.isNotBlank(session_timeout)) {
            addParam4Init(init, "session_timeout", session_timeout);
        }

        // logon_module
        String logon_module = con_.getProjectValue("project/environment/init/@logon_module");
        if (StringUtils.isNotBlank(logon_module)) {
            addParam4Init(init, "logon_module", logon_module);
        }

        // appmenu
        String appmenu = con_.getProjectValue("project/environment/init/@appmenu");
        if (StringUtils.isNotBlank(appmenu)) {
            addParam4Init(init, "appmenu", appmenu);
        }

        // download_dir
        String download_dir = con_.getProjectValue("project/environment/init/@download_dir");
        if (StringUtils.isNotBlank(download_dir)) {
            addParam4Init(init, "download_dir", download_dir);
        }

        // cssfilemanager
        String cssfilemanager = con_.getProjectValue("project/environment/init/@cssfilemanager");
        if (StringUtils.isNotBlank(cssfilemanager)) {
            addParam4Init(init, "cssfilemanager", cssfilemanager);
        }

        // mailhost
        // mail/@mailhost による指定の場合は、ポート番号を末尾に付与する
        String mailhost = con_.getProjectValue("project/environment/mail/@mailhost");

        // mailhost
        if (StringUtils.isNotBlank(mailhost)) {

            // When mail/@mailhost is set, a port that passes Utils.isInteger is appended with a
            // colon, so host "mx" and port "25" give "mx:25"; a non-integer port is dropped
            // silently.
            String mailport = con_.getProjectValue("project/environment/mail/@port");
            if (Utils.isInteger(mailport)) {
                mailhost = mailhost + ":" + mailport;
            }

        } else {
            // When mail/@mailhost is blank, the older init/@mailhost key is used as is, with no
            // port appended.
            mailhost = con_.getProjectValue("project/environment/init/@mailhost");
        }

        if (StringUtils.isNotBlank(mailhost)) {
            addParam4Init(init, "mailhost", mailhost);
        }

        // mailmessage
        addParam4Init(init, "mailmessage", "${DEPLOYHOME}/WEB-INF/mailmessage");

        // is_output_remote_addr_in_logdata
        addParam4Init(init, "is_output_remote_addr_in_logdata", "true");

        // csv_encoding
        String csv_encoding = con_.getProjectValue("project/environment/init/@csv_encoding");
        // CSV encoding defaults to Windows-31J when blank, so a csv_encoding parameter is always
        // present.
        if (StringUtils.isBlank(csv_encoding)) {
            csv_encoding = "Windows-31J";
        }
        addParam4Init(init, "csv_encoding", csv_encoding);

        // download_charset
        String download_charset = con_.getProjectValue("project/environment/init/@download_charset");
        if (StringUtils.isNotBlank(download_charset)) {
            addParam4Init(init, "download_charset", download_charset);
        }

        // userinfo_passwd_digest_algorithm
        String userinfo_passwd_digest_algorithm = passwdHashAlgorithm();
        // The digest algorithm is passed as an init parameter only when set and not BCrypt.
        if (StringUtils.isNotBlank(userinfo_passwd_digest_algorithm)) {

            if (!isBCrypt(userinfo_passwd_digest_algorithm)) {
                addParam4Init(init, "userinfo_passwd_digest_algorithm", userinfo_passwd_digest_algorithm);
            }
        }

        // userinfo_failedpassword_count
        String userinfo_failedpassword_count =
                con_.getProjectValue("project/environment/user/@userinfo_failedpassword_count");
        // The four password policy values from the user sheet are copied verbatim when non-blank;
        // nothing checks that they are numbers.
        if (StringUtils.isNotBlank(userinfo_failedpassword_count)) {
            addParam4Init(init, "userinfo_failedpassword_count", userinfo_failedpassword_count);
        }

        // userinfo_passwd_expire_period
        String userinfo_passwd_expire_period =
                con_.getProjectValue("project/environment/user/@userinfo_passwd_expire_period");
        if (StringUtils.isNotBlank(userinfo_passwd_expire_period)) {
            addParam4Init(init, "userinfo_passwd_expire_period", userinfo_passwd_expire_period);
        }

        // userinfo_passwd_change_warn_period
        String userinfo_passwd_change_warn_period =
                con_.getProjectValue("project/environment/user/@userinfo_passwd_change_warn_period");
        if (StringUtils.isNotBlank(userinfo_passwd_change_warn_period)) {
            addParam4Init(init, "userinfo_passwd_change_warn_period", userinfo_passwd_change_warn_period);
        }

        // userinfo_oldpasswd_save_size
        String userinfo_oldpasswd_save_size =
                con_.getProjectValue("project/environment/user/@userinfo_oldpasswd_save_size");
        if (StringUtils.isNotBlank(userinfo_oldpasswd_save_size)) {
            addParam4Init(init, "userinfo_oldpasswd_save_size", userinfo_oldpasswd_save_size);
        }

        // refreshJuserEveryAccess
        boolean refreshJuserEveryAccess =
                Utils.isSelectedValue(con_.getProjectValue("project/customize/@refreshJuserEveryAccess"));
        // These three customize flags are always written, as "true" or "false", so the runtime
        // never has to handle a missing key for them.
        addParam4Init(init, "refreshJuserEveryAccess", refreshJuserEveryAccess ? "true" : "false");

        // auto_logoff
        boolean auto_logoff = Utils.isSelectedValue(con_.getProjectValue("project/customize/@auto_logoff"));
        addParam4Init(init, "auto_logoff", auto_logoff ? "true" : "false");

        // backToMenuAfterSessionTimeout
        boolean backToMenuAfterSessionTimeout =
                Utils.isSelectedValue(con_.getProjectValue("project/customize/@backToMenuAfterSessionTimeout"));
        addParam4Init(init, "backToMenuAfterSessionTimeout", backToMenuAfterSessionTimeout ? "true" : "false");

        // *** 表示関係=====================================================

        // cssfilename
        String display_cssfilename = con_.getProjectValue("project/environment/preference/@cssfilename");
        // The preference keys come in pairs: the base key holds the value and the "_2" key holds
        // whether users may change it. The _2 values go through convSelectableValue and become
        // "*_selectable" parameters.
        if (StringUtils.isNotBlank(display_cssfilename)) {
            addParam4Init(init, "cssfilename", display_cssfilename);
        }

        // cssfilename_selectable
        String display_cssfilename_selectable =
                con_.getProjectValue("project/environment/preference/@cssfilename_2");
        if (StringUtils.isNotBlank(display_cssfilename_selectable)) {
            addParam4Init(init, "cssfilename_selectable", convSelectableValue(display_cssfilename_selectable));
        }

        // fontsize
        String display_fontsize = con_.getProjectValue("project/environment/preference/@fontsize");
        if (StringUtils.isNotBlank(display_fontsize)) {
            // Font size is turned from the option label into "small", "middle" or "large"; any
            // unmatched value gives "middle".
            addParam4Init(init, "fontsize", convFontsizeValue(display_fontsize));
        }

        // fontsize_selectable
        String display_fontsize_selectable =
                con_.getProjectValue("project/environment/preference/@fontsize_2");
        if (StringUtils.isNotBlank(display_fontsize_selectable)) {
            addParam4Init(init, "fontsize_selectable", convSelectableValue(display_fontsize_selectable));
        }

        // menuicon
        String display_menuicon = con_.getProjectValue("project/environment/preference/@menuicon");
        if (StringUtils.isNotBlank(display_menuicon)) {
            // Display flags go through convDisplayableValue, so the stored parameter is "true"
            // only when the sheet holds the DisplayNone option value.
            addParam4Init(init, "display_menuicon", convDisplayableValue(display_menuicon));
        }

        // menuicon_selectable
        String display_menuicon_selectable =
                con_.getProjectValue("project/environment/preference/@menuicon_2");
        if (StringUtils.isNotBlank(display_menuicon_selectable)) {
            addParam4Init(init, "display_menuicon_selectable", convSelectableValue(display_menuicon_selectable));
        }

        // helpicon
        String display_helpicon = con_.getProjectValue("project/environment/preference/@helpicon");
        if (StringUtils.isNotBlank(display_helpicon)) {
            addParam4Init(init, "display_helpicon", convDisplayableValue(display_helpicon));
        }

        // helpicon_selectable
        String display_helpicon_selectable =
                con_.getProjectValue("project/environment/preference/@helpicon_2");
        if (StringUtils.isNotBlank(display_helpicon_selectable)) {
            addParam4Init(init, "display_helpicon_selectable", convSelectableValue(display_helpicon_selectable));
        }

        // logofficon
        String display_logofficon = con_.getProjectValue("project/environment/preference/@logofficon");
        if (StringUtils.isNotBlank(display_logofficon)) {
            addParam4Init(init, "display_logofficon", convDisplayableValue(display_logofficon));
        }

        // logofficon_selectable
        String display_logofficon_selectable =
                con_.getProjectValue("project/environment/preference/@logofficon_2");
        if (StringUtils.isNotBlank(display_logofficon_selectable)) {
            addParam4Init(init, "display_logofficon_selectable", convSelectableValue(display_logofficon_selectable));
        }

        // globallink
        String display_globallink = con_.getProjectValue("project/environment/preference/@globallink");
        if (StringUtils.isNotBlank(display_globallink)) {
            addParam4Init(init, "display_globallink", convDisplayableValue(display_globallink));
        }

        // globallink_selectable
        String display_globallink_selectable =
                con_.getProjectValue("project/environment/preference/@globallink_2");
        if (StringUtils.isNotBlank(display_globallink_selectable)) {
            addParam4Init(init,
                          "display_globallink_selectable",
                          convSelectableValue(display_globallink_selectable));
        }

        // submenu
        String display_submenu = con_.getProjectValue("project/environment/preference/@submenu");
        if (StringUtils.isNotBlank(display_submenu)) {
            addParam4Init(init, "display_submenu", convDisplayableValue(display_submenu));
        }

        // submenu_selectable
        String display_submenu_selectable = con_.getProjectValue("project/environment/preference/@submenu_2");
        if (StringUtils.isNotBlank(display_submenu_selectable)) {
            addParam4Init(init, "display_submenu_selectable", convSelectableValue(display_submenu_selectable));
        }

        // submenu_position
        String submenu_position = con_.getProjectValue("project/environment/preference/@submenu_position");
        // Submenu position and the first day of the calendar week are copied verbatim, unlike the
        // other preferences, which pass through a converter.
        if (StringUtils.isNotBlank(submenu_position)) {
            addParam4Init(init, "submenu_position", submenu_position);
        }

        // submenu_position_selectable
        String display_submenu_position_selectable =
                con_.getProjectValue("project/environment/preference/@submenu_position_2");
        if (StringUtils.isNotBlank(display_submenu_position_selectable)) {
            addParam4Init(init,
                          "submenu_position_selectable",
                          convSelectableValue(display_submenu_position_selectable));
        }

        // calendarFirstDayOfWeek
        String calendarFirstDayOfWeek =
                con_.getProjectValue("project/environment/preference/@calendarFirstDayOfWeek");
        if (StringUtils.isNotBlank(calendarFirstDayOfWeek)) {
            addParam4Init(init, "calendarFirstDayOfWeek", calendarFirstDayOfWeek);
        }

        // calendarFirstDayOfWeek_selectable
        String display_calendarFirstDayOfWeek_selectable =
                con_.getProjectValue("project/environment/preference/@calendarFirstDayOfWeek_2");
        if (StringUtils.isNotBlank(display_calendarFirstDayOfWeek_selectable)) {
            addParam4Init(init,
                          "calendarFirstDayOfWeek_selectable",
                          convSelectableValue(display_calendarFirstDayOfWeek_selectable));
        }

        // pankuzu
        String display_pankuzu = con_.getProjectValue("project/environment/preference/@pankuzu");
        if (StringUtils.isNotBlank(display_pankuzu)) {
            addParam4Init(init, "display_pankuzu", convDisplayableValue(display_pankuzu));
        }

        // pankuzu_selectable
        String display_pankuzu_selectable =
                con_.getProjectValue("project/environment/preference/@pankuzu_2");
        if (StringUtils.isNotBlank(display_pankuzu_selectable)) {
            addParam4Init(init, "display_pankuzu_selectable", convSelectableValue(display_pankuzu_selectable));
        }

        // bottomarea
        String display_bottomarea = con_.getProjectValue("project/environment/preference/@bottomarea");
        if (StringUtils.isNotBlank(display_bottomarea)) {
            addParam4Init(init, "display_bottomarea", convDisplayableValue(display_bottomarea));
        }

        // bottomarea_selectable
        String display_bottomarea_selectable =
                con_.getProjectValue("project/environment/preference/@bottomarea_2");
        if (StringUtils.isNotBlank(display_bottomarea_selectable)) {
            addParam4Init(init,
                          "display_bottomarea_selectable",
                          convSelectableValue(display_bottomarea_selectable));
        }

        // remindPassword
        String display_passwordReminder =
                con_.getProjectValue("project/environment/preference/@remindPassword");
        if (StringUtils.isNotBlank(display_passwordReminder)) {
            // The password reminder display setting uses convUsableValue (the AvailNone option)
            // rather than the display converter.
            addParam4Init(init, "display_passwordReminder", convUsableValue(display_passwordReminder));
        }

        // remindPassword_selectable
        String display_passwordReminder_selectable =
                con_.getProjectValue("project/environment/preference/@remindPassword_2");
        if (StringUtils.isNotBlank(display_passwordReminder_selectable)) {
            addParam4Init(init,
                          "display_passwordReminder_selectable",
                          convSelectableValue(display_passwordReminder_selectable));
        }

        // パスワードリマインダ
        String passwordReminder =
                StringUtil.getValueAsNormalizedAlphabet(con_.getProjectValue("project/environment/@remind_password"));
        // The reminder mode is normalised first, then only "USE" or "USESQL" enable it. In that
        // case it is written as a parameter, marked selectable, and also recorded on env; any
        // other value adds nothing.
        if("USE".equals(passwordReminder) || "USESQL".equals(passwordReminder)){
            addParam4Init(init, "passwordReminder", passwordReminder);
            addParam4Init(init, "passwordReminder_selectable", "true");
            env.setRemindPassword(passwordReminder);
        }
        
        // フォントサイズ（インターネットユーザ）
        String _inet_fontsize = con_.getProjectValue("project/environment/defaultlogon/@fontsize");
        // The internet-user display settings come from the defaultlogon sheet and all go through
        // convDisplayableValue, each into a key ending "_as_inetuser".
        if(StringUtils.isNotBlank(_inet_fontsize)){
            addParam4Init(init, "display_fontsize_as_inetuser", convDisplayableValue(_inet_fontsize));
        }
        // メニューアイコン（インターネットユーザ）
        String _inet_menuicon = con_.getProjectValue("project/environment/defaultlogon/@menuicon");
        if(StringUtils.isNotBlank(_inet_menuicon)){
            addParam4Init(init, "display_menuicon_as_inetuser", convDisplayableValue(_inet_menuicon));
        }
        // ヘルプアイコン（インターネットユーザ）
        String _inet_helpicon = con_.getProjectValue("project/environment/defaultlogon/@helpicon");
        if(StringUtils.isNotBlank(_inet_helpicon)){
            addParam4Init(init, "display_helpicon_as_inetuser", convDisplayableValue(_inet_helpicon));
        }
        // ログオフアイコン（インターネットユーザ）
        String _inet_logoficon = con_.getProjectValue("project/environment/defaultlogon/@logofficon");
        if(StringUtils.isNotBlank(_inet_logoficon)){
            addParam4Init(init, "display_logofficon_as_inetuser", convDisplayableValue(_inet_logoficon));
        }
        // サブメニュー（インターネットユーザ）
        String _inet_submenu = con_.getProjectValue("project/environment/defaultlogon/@submenu");
        if(StringUtils.isNotBlank(_inet_submenu)){
            addParam4Init(init, "display_submenu_as_inetuser", convDisplayableValue(_inet_submenu));
        }
        // パンくず（インターネットユーザ）
        String _inet_pankuzu = con_.getProjectValue("project/environment/defaultlogon/@pankuzu");
        if(StringUtils.isNotBlank(_inet_pankuzu)){
            addParam4Init(init, "display_pankuzu_as_inetuser", convDisplayableValue(_inet_pankuzu));
        }
        // サイドバー（インターネットユーザ）
        String _inet_sidebar = con_.getProjectValue("project/environment/defaultlogon/@sidebar");
        if(StringUtils.isNotBlank(_inet_sidebar)){
            addParam4Init(init, "display_sidebar_as_inetuser", convDisplayableValue(_inet_sidebar));
        }
        // 画面下端（インターネットユーザ）
        String _inet_bottomarea = con_.getProjectValue("project/environment/defaultlogon/@bottomarea");
        if(StringUtils.isNotBlank(_inet_bottomarea)){
            addParam4Init(init, "display_bottomarea_as_inetuser", convDisplayableValue(_inet_bottomarea));
        }
        
        // ICSファイル名
        String _icsfilename = con_.getProjectValue("project/environment/@icsfilename");
        // The holiday calendar file always gets a value, falling back to JapanHolidays.ics.
        if(StringUtils.isNotBlank(_icsfilename)){
            addParam4Init(init, "icsfilename", _icsfilename);
        } else {
            addParam4Init(init, "icsfilename", "JapanHolidays.ics");
        }
        
        // The Init element is added even if only the always-present parameters were written.
        env.addContent(init);
    }

    /**
     * 画面フォントサイズの値を変換する。
     * @param s 画面定義から取得した比較文字列
     * @return "small","middle","large"
     */
    private String convFontsizeValue(String s) {
        // Each option label is looked up in ropt and compared with s; the first match wins, and
        // every miss, including a null s, ends in "middle".
        if (ropt.getValue("OPTION_project_environment_preference_fontsize_1_value").equals(s)) {
            return "small";
        } else if (ropt.getValue("OPTION_project_environment_preference_fontsize_2_value").equals(s)) {
            return "middle";
        } else if (ropt.getValue("OPTION_project_environment_preference_fontsize_3_value").equals(s)) {
            return "large";
        } else {
            return "middle";
        }
    }

    /**
     * 表示可否の選択値を、boolean値に変換する。（有効なのが「否」）
     * @param s 画面定義から取得した選択値
     * @return "true"(否)か"false"（否以外）
     */
    private String convDisplayableValue(String s) {
        // Returns "true" only when s equals the DisplayNone option value; every other value,
        // including null, gives "false".
        if (ropt.getValue("OPTION_project_environment_preference_DisplayNone_1_value").equals(s)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 選択可否のパラメータの値をboolean値に変換する。
     * ("有効","無効"）
     * @param s 画面定義から取得した選択値
     * @return "true"(無効)か"false"（無効以外）
     */
    private String convSelectableValue(String s) {
        // Returns "true" only when s equals the AllowNone option value; every other value gives
        // "false".
        if (ropt.getValue("OPTION_project_environment_preference_AllowNone_1_value").equals(s)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 使用可否（有効、無効）のパラメータの値を変換する。（無効の時にtrueとする）。
     * @param s 画面定義から取得した選択値
     * @return "true"(無効)か"false"（無効以外）
     */
    private String convUsableValue(String s) {
        // Returns "true" only when s equals the AvailNone option value; every other value gives
        // "false".
        if (ropt.getValue("OPTION_project_environment_preference_AvailNone_1_value").equals(s)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Initにパラメータを追加する。
     * @param init Init
     * @param key String
     * @param value String
     */
    private void addParam4Init(Init init, String key, String value) {
        // A new Param is appended on each call; nothing checks for a key already added, so calling
        // twice with one key leaves two entries.
        Param param = new Param();
        param.setKey(key);
        param.setValue(value);
        init.addParam(param);
    }

    /**
     * デフォルトのログオン情報を登録する。
     * @param env Environment
     */
    private void setDefaultlogon(Environment env) {

        // The userid and password are read before the presence check, but they are used only when
        // the defaultlogon element itself has a non-blank value.
        String _defaultlongon = con_.getProjectValue("project/environment/defaultlogon");

        String _defaultlogon_userid = con_.getProjectValue("project/environment/defaultlogon/@userid");
        String _defaultlogon_password = con_.getProjectValue("project/environment/defaultlogon/@password");

        // With no defaultlogon value the method returns and no Defaultlogon element is added, even
        // if a userid or password is filled in.
        if (StringUtils.isBlank(_defaultlongon)) {
            return;
        }

        Defaultlogon defaultlogon = new Defaultlogon();
        if (StringUtils.isNotBlank(_defaultlogon_userid)) {
            defaultlogon.setUserid(_defaultlogon_userid);
        }
        if (StringUtils.isNotBlank(_defaultlogon_password)) {
            defaultlogon.setPassword(_defaultlogon_password);
        }

        env.addContent(defaultlogon);
    }

    /**
     * Initデータローダー設定情報を生成する。
     * @param env Environment
     * @param project Project
     */
    private void setInitLoader(Environment env, Project project) {

        Initloader loader = new Initloader();

        // The config path and export prefix are fixed values, not read from the sheet.
        loader.setConfigPath("conf/initdb.xml");
        loader.setExportDirectoryPrefix("data_");

        // basePath
        String initloader_basepath = null;
        // For a ROOT deployment the base path points at webapps/ROOT. Otherwise the web
        // application name is used, so "demo" gives "../webapps/demo/WEB-INF/export".
        if ("ROOT".equals(Utils.getDeployname(project))) {
            initloader_basepath = "../webapps/ROOT/WEB-INF/export";
        } else {
            initloader_basepath = "../webapps/" + project.getWebappname() + "/WEB-INF/export";
        }
        loader.setBasePath(initloader_basepath);

        // exportParentPath
        String initloader_exportparentpath =
                con_.getProjectValue("project/environment/initloader/@exportParentPath");
        // A blank export parent path defaults to "../../export".
        if (StringUtils.isBlank(initloader_exportparentpath)) {
            initloader_exportparentpath = "../../export";
        }
        loader.setExportParentPath(initloader_exportparentpath);

        // importParentPath
        loader.setImportParentPath(initloader_exportparentpath);

        env.addContent(loader);
    }

    /**
     * 住所正規化（anorm）情報を生成する。
     * @param env Environment
     */
    private void setAnorm(Environment env) {

        // The anorm element is added only when Utils.isZipcodetype reports that the project uses
        // it.
        if (!Utils.isZipcodetype(con_)) {
            return;
        }

        Anormlib anormlib = new Anormlib();

        String anormVersion = con_.getProjectValue("project/customize/@anormversion");
        // The anorm version chooses the transport: R4 uses horb, R5 uses rmi, and both JSON
        // versions use json; any other value, blank included, falls back to "jar". Only the JSON
        // type reads a server URL from the sheet.
        if ("R4".equals(anormVersion)) {
            anormlib.setType("horb");
            // horburl
            anormlib.setHorburl("horb://localhost:9001");

        } else if ("R5".equals(anormVersion)) {
            anormlib.setType("rmi");
            // url
            anormlib.setUrl("//localhost/Normalizer");

        } else if ("R5(JSON)".equals(anormVersion) || "R6(JSON)".equals(anormVersion)) {
            anormlib.setType("json");

            String anormServer = con_.getProjectValue("project/customize/@anormserver");
            if (StringUtils.isNotBlank(anormServer)) {
                anormlib.setUrl(anormServer);
            } else {
                anormlib.setUrl("http://localhost:8080/anorm/v1/anorm");
            }

        } else {
            anormlib.setType("jar");

        }

        env.addContent(anormlib);
    }

    /**
     * データベース情報を取得する。
     * @param env Environment
     * @param project Project
     */
    private void setDatabase(Environment env, Project project) {

        // The raw strings are handed to database() unchanged; the defaults and type conversion
        // happen there, so the main database and the sub-databases follow the same rules.
        String dbtype = con_.getProjectValue("project/environment/database/@database");
        String url = con_.getProjectValue("project/environment/database/@url");
        String user = con_.getProjectValue("project/environment/database/@user");
        String password = con_.getProjectValue("project/environment/database/@password");
        String quoteidtype = con_.getProjectValue("project/environment/database/@quoteidtype");
        String autoreconnect = con_.getProjectValue("project/environment/database/@autoreconnect");
        String maxactive = con_.getProjectValue("project/environment/database/@maxactive");
        String maxidle = con_.getProjectValue("project/environment/database/@maxidle");
        String maxwait = con_.getProjectValue("project/environment/database/@maxwait");
        String charencoding = con_.getProjectValue("project/environment/database/@charencoding");
        String schema = con_.getProjectValue("project/environment/database/@schema");
        boolean columnDefault =
                Utils.isSelectedValue(con_.getProjectValue("project/environment/database/@columnDefault"));

        Database database =
                database(dbtype,
                         url,
                         user,
                         password,
                         quoteidtype,
                         autoreconnect,
                         maxactive,
                         maxidle,
                         maxwait,
                         charencoding,
                         schema,
                         columnDefault,
                         project);
        String enableQuartzJDBCJobstore =
                con_.getProjectValue("project/environment/database/@enableQuartzJDBCJobstore");
        // The Quartz JDBC job store is requested when enableQuartzJDBCJobstore holds any non-blank
        // value, or when auto scaling or microservice mode is on; the text of the value is not
        // checked.
        boolean isAutoScaling = Utils.isAutoScaling(con_) || Utils.isMicroservice(con_);
        if (StringUtils.isNotBlank(enableQuartzJDBCJobstore) || isAutoScaling) {
            addQuartzJDBCJobstore(database);
        }
        // The schema migration defaults are attached only to the main database, not to the
        // sub-databases built afterwards.
        addSchemaMigration(database);
        env.addContent(database);

        // Sub-databases are added after the main database is already in env.
        setSubdatabase(env, project);

    }

    /**
     * NOT NULLカラム所有時のデフォルト値を設定する。
     * @param database Database
     */
    protected void addSchemaMigration(Database database) {
        // The sheet can give a NOT NULL default for each data type. Each block adds one
        // Notnulldefault, in the fixed order string, byte, short, int, long, float, double, date,
        // time, datetime.
        SchemaMigration schemaMigration = new SchemaMigration();
        {
            // string
            String nnstring =
                    con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@string");
            // isNotEmpty is used here rather than isNotBlank, so a value of only spaces is kept as
            // a real default, while an empty or missing value is skipped.
            if (StringUtils.isNotEmpty(nnstring)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("string");
                nnd.setContent(nnstring);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // byte
            String nnbyte = con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@byte");
            if (StringUtils.isNotEmpty(nnbyte)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("byte");
                nnd.setContent(nnbyte);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // short
            String nnshort =
                    con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@short");
            if (StringUtils.isNotEmpty(nnshort)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("short");
                nnd.setContent(nnshort);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // int
            String nnint = con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@int");
            if (StringUtils.isNotEmpty(nnint)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("int");
                nnd.setContent(nnint);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // long
            String nnlong = con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@long");
            if (StringUtils.isNotEmpty(nnlong)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("long");
                nnd.setContent(nnlong);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // float
            String nnfloat =
                    con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@float");
            if (StringUtils.isNotEmpty(nnfloat)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("float");
                nnd.setContent(nnfloat);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // double
            String nndouble =
                    con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@double");
            if (StringUtils.isNotEmpty(nndouble)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("double");
                nnd.setContent(nndouble);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // date
            String nndate = con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@date");
            if (StringUtils.isNotEmpty(nndate)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("date");
                nnd.setContent(nndate);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // time
            String nntime = con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@time");
            if (StringUtils.isNotEmpty(nntime)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("time");
                nnd.setContent(nntime);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        {
            // datetime
            String nndatetime =
                    con_.getProjectValue("project/environment/database/schema_migration/notnull/default/@datetime");
            if (StringUtils.isNotEmpty(nndatetime)) {
                Notnulldefault nnd = new Notnulldefault();
                nnd.setType("datetime");
                nnd.setContent(nndatetime);
                schemaMigration.addNotnulldefault(nnd);
            }
        }
        // A SchemaMigration element is set on the database only when at least one default was
        // found.
        if (schemaMigration.sizeNotnulldefault() > 0) {
            database.setSchemaMigration(schemaMigration);

        }

    }

    /**
     * サブDB設定情報を取得する。
     * @param env Environment
     * @param project Project
     */
    protected void setSubdatabase(Environment env, Project project) {
        List<Database> list = new ArrayList<Database>();

        // The loop covers the sub-database slots 2 to 11, ten in all. Slot 1 is the main database
        // read by setDatabase.
        for (int i = 2;; i++) {
            if (i > 11) {
                break;
            }

            String dbtype = con_.getProjectValue("project/environment/subdatabase/database/@database" + i);
            String url = con_.getProjectValue("project/environment/subdatabase/database/@url" + i);
            String user = con_.getProjectValue("project/environment/subdatabase/database/@user" + i);
            String password = con_.getProjectValue("project/environment/subdatabase/database/@password" + i);
            String quoteidtype = con_.getProjectValue("project/environment/subdatabase/database/@quoteidtype" + i);
            String autoreconnect = con_.getProjectValue("project/environment/subdatabase/database/@autoreconnect"
                    + i);
            String maxactive = con_.getProjectValue("project/environment/subdatabase/database/@maxactive" + i);
            String maxidle = con_.getProjectValue("project/environment/subdatabase/database/@maxidle" + i);
            String maxwait = con_.getProjectValue("project/environment/subdatabase/database/@maxwait" + i);
            String charencoding =
                    con_.getProjectValue("project/environment/subdatabase/database/@charencoding" + i);
            String schema = con_.getProjectValue("project/environment/subdatabase/database/@schema" + i);
            boolean columnDefault =
                    Utils.isSelectedValue(con_.getProjectValue("project/environment/subdatabase/database/@columnDefault" + i));

            // A slot with a blank database type is skipped, so gaps are allowed; the remaining
            // slots keep their own index in their names.
            if (StringUtils.isBlank(dbtype)) {
                continue;
            }
            Database database = null;
            // Each sub-database goes through the same database() factory as the main one, so the
            // defaults, the hsqldb override and the quoting rules apply equally.
            database =
                    database(dbtype,
                             url,
                             user,
                             password,
                             quoteidtype,
                             autoreconnect,
                             maxactive,
                             maxidle,
                             maxwait,
                             charencoding,
                             schema,
                             columnDefault,
                             project);

            // サブDBの場合のみ、jndiが使用される
            database.setName(SUBDATABASE_RESOURCENAME_PREFIX + i);
            // Names are derived from the slot index, so slot 3 becomes resource "jdbc/jfc3",
            // "sessionFactory3" and "transactionManager3", whichever slots were left empty.
            database.setSessionFactory("sessionFactory" + i);
            database.setTransactionManager("transactionManager" + i);

            list.add(database);
        }

        // With every slot empty, no Subdatabase element is added.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        Subdatabase subdatabase = new Subdatabase();
        // The databases are added in slot order, 2 first.
        subdatabase.addDatabase(list.toArray(new Database[list.size()]));
        env.addContent(subdatabase);
    }

    /**
     * JDBC接続に関する情報を登録する。
     * @param database_type String
     * @param database_url String
     * @param database_user String
     * @param database_password String
     * @param database_quoteidtype String
     * @param database_autoreconnect String
     * @param database_maxactive String
     * @param database_maxidle String
     * @param database_maxwait String
     * @param database_charencoding String
     * @param schema String
     * @param columnDefault boolean
     * @param project Project
     * @return Database
     */
    protected Database database(String database_type,
                                String database_url,
                                String database_user,
                                String database_password,
                                String database_quoteidtype,
                                String database_autoreconnect,
                                String database_maxactive,
                                String database_maxidle,
                                String database_maxwait,
                                String database_charencoding,
                                String schema,
                                boolean columnDefault,
                                Project project) {

        // A blank type means the embedded hsqldb database; the type is then converted through
        // RepositoryManagerUtil.checkOldExpression, and every dbSettings key below uses the
        // converted name.
        if (StringUtils.isBlank(database_type)) {
            database_type = "hsqldb";
        }

        // 旧ルールの変換
        database_type = RepositoryManagerUtil.checkOldExpression(database_type, LogFactory.getLog(BEnvironment.class));

        // For hsqldb the sheet's URL, user and password are replaced. Deploy name "demo" gives the
        // URL "jdbc:hsqldb:file:${catalina.home}/webapps/demo/WEB-INF/data/demodb" with user "sa"
        // and an empty password.
        if ("hsqldb".equals(database_type)) {
            String deploy_name = Utils.getDeployname(project);
            StringBuilder sb = new StringBuilder();
            sb.append("jdbc:hsqldb:file:${catalina.home}/webapps/");
            sb.append(deploy_name);
            sb.append("/WEB-INF/data/");
            sb.append(deploy_name);
            sb.append("db");

            database_url = sb.toString();
            database_user = "sa";
            database_password = "";
        }

        Database database = new Database();
        database.setType(database_type);

        // Pool defaults when blank: max active 24, max idle 8, max wait 2000. They are passed as
        // strings, so the ByString setters do the parsing.
        if (StringUtils.isBlank(database_maxactive)) {
            database_maxactive = "24";
        }
        database.setMaxActiveByString(database_maxactive);

        if (StringUtils.isBlank(database_maxidle)) {
            database_maxidle = "8";
        }
        database.setMaxIdleByString(database_maxidle);

        if (StringUtils.isBlank(database_maxwait)) {
            database_maxwait = "2000";
        }
        database.setMaxWaitByString(database_maxwait);

        // JDBC2 is always on.
        database.setJdbc2(true);

        // The character encoding defaults to UTF-8 when blank.
        if (StringUtils.isBlank(database_charencoding)) {
            database_charencoding = "UTF-8";
        }
        database.setCharencoding(database_charencoding);

        // A Hibernate schema is set only when one is given.
        if (StringUtils.isNotBlank(schema)) {
            database.setHibernateSchema(schema);
        }

        database.setUrl(database_url);
        database.setUser(database_user);
        database.setPassword(database_password);

        // An empty user is reported as an error, but the Database is still built and returned.
        // With hsqldb this never fires, because the user has just been set to "sa".
        if (StringUtils.isEmpty(database_user)) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.database"));
        }

        // Auto reconnect is set only when selected; otherwise it stays at the Database default.
        if (Utils.isSelectedValue(database_autoreconnect)) {
            database.setAutoReconnect(true);
        }

        // Driver and identifier quoting come from dbSettings, keyed by the converted type plus a
        // suffix, e.g. "postgresql.driver" for type "postgresql".
        database.setDriver(RepositoryManagerUtil.dbSettings.get(database_type + ".driver"));
        database.setQuoteid(RepositoryManagerUtil.dbSettings.get(database_type + ".quoteid"));
        database.setQuotewhere(RepositoryManagerUtil.dbSettings.get(database_type + ".quotewhere"));
        database.setQuoteidinwhere(RepositoryManagerUtil.dbSettings.get(database_type + ".quoteidinwhere"));
        database.setQuoteidForHibernate(RepositoryManagerUtil.dbSettings.get(database_type + ".quoteidforhibernate"));

        {
            // A missing Hibernate dialect is only written to the log, not to the message listener,
            // and the Database is still returned.
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".hibernateDialect");
            if (StringUtils.isNotBlank(v)) {
                database.setHibernateDialect(v);
            }
            else {
                this.log.error("Hibernate Dialect is null, key=" + database_type + ".hibernateDialect");
            }
        }
        {
            // The name-length limits and type details are applied only when dbSettings has a
            // non-blank value for that type; otherwise the Database keeps its own defaults.
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".maxTablenameLength");
            if (StringUtils.isNotBlank(v)) {
                database.setMaxTablenameLengthByString(v);
            }
        }
        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".maxIndexnameLength");
            if (StringUtils.isNotBlank(v)) {
                database.setMaxIndexnameLengthByString(v);
            }
        }
        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".maxColumnnameLength");
            if (StringUtils.isNotBlank(v)) {
                database.setMaxColumnnameLengthByString(v);
            }
        }
        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".maxLengthStringDataType");
            if (StringUtils.isNotBlank(v)) {
                database.setMaxLengthStringDataTypeByString(v);
            }
        }
        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".characterLargeObjectDataType");
            if (StringUtils.isNotBlank(v)) {
                database.setCharacterLargeObjectDataType(v);
            }
        }
        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".supportTimeDataType");
            if (StringUtils.isNotBlank(v)) {
                database.setSupportTimeDataTypeByString(v);
            }
        }

        // These DDL and DML fragments are copied straight from dbSettings with no blank check, so
        // a missing key passes through as it stands.
        database.setSearchStringEscapeInLike(RepositoryManagerUtil.dbSettings.get(database_type
                + ".searchStringEscapeInLike"));

        database.setCreateSequenceDDL(RepositoryManagerUtil.dbSettings.get(database_type + ".createSequenceDDL"));
        database.setSequenceDML(RepositoryManagerUtil.dbSettings.get(database_type + ".sequenceDML"));
        database.setDropIndexDDL(RepositoryManagerUtil.dbSettings.get(database_type + ".dropIndexDDL"));
        database.setSpringBatchDDL(RepositoryManagerUtil.dbSettings.get(database_type + ".springBatchDDL"));
        {
            // A missing master DDL is logged like a missing dialect, with processing going on.
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".masterDDL");
            if (StringUtils.isNotBlank(v)) {
                database.setMasterDDL(v);
            }
            else {
                this.log.error("JDBC Master DDL is null, key=" + database_type + ".masterDDL");
            }
        }
        database.setValidationQuery(RepositoryManagerUtil.dbSettings.get(database_type + ".validationQuery"));

        {
            String v = RepositoryManagerUtil.dbSettings.get(database_type + ".version");
            if (StringUtils.isNotBlank(v)) {
                database.setVersion(v);
            }
        }

        // Column defaults are switched on only when selected.
        if (columnDefault) {
            database.setColumnDefault(true);
        }

        // hsqldbのdatabase_quoteidtypeでnullが指定されていることがあるため、
        // hsqldb以外である場合にのみ、条件を判断する
        if (!"hsqldb".equals(database_type)) {
            // For non-hsqldb types, choosing the second quoting option clears all four quoting
            // strings set from dbSettings above. This must stay after those lookups, or they would
            // restore the quoting.
            if (ropt.getValue("OPTION_project_environment_database_quoteidtype_2_value").equals(database_quoteidtype)) {
                database.setQuoteid("");
                database.setQuotewhere("");
                database.setQuoteidinwhere("");
                database.setQuoteidForHibernate("");
            }
        }

        return database;
    }

    /**
     * QuartzのJDBCジョブストアを追加する。
     * @param database Database
     */
    private void addQuartzJDBCJobstore(Database database) {
        // The type is taken from the built Database, so it is the converted name used for the
        // dbSettings lookups.
        String database_type = database.getType();

        String enableQuartzJDBCStore =
                RepositoryManagerUtil.dbSettings.get(database_type + ".quartzJDBCJobstoreEnabled");
        // Boolean.valueOf gives false for a missing key or any text other than "true"
        // (case-insensitive), in which case no job store is set and an error is logged.
        if (Boolean.valueOf(enableQuartzJDBCStore)) {

            String ddl =
                    RepositoryManagerUtil.dbSettings.get(database_type
                            + ".quartzJDBCJobstoreDDL");
            String driverDelegateClass =
                    RepositoryManagerUtil.dbSettings.get(database_type
                            + ".quartzJDBCJobstoreDriverDelegateClass");

            QuartzJDBCJobstore qjj = new QuartzJDBCJobstore();
            qjj.setDdl(ddl);
            qjj.setDriverDelegateClass(driverDelegateClass);
            
            SpringApplicationContextGenerator.JFCQuartzJobManagerClass c;
            // Microservice mode selects the V1MSA job manager class; every other case uses V1.
            if (Utils.isMicroservice(con_)) {
                c = SpringApplicationContextGenerator.JFCQuartzJobManagerClass.V1MSA;
            }
            else {
                c = SpringApplicationContextGenerator.JFCQuartzJobManagerClass.V1;
            }
            qjj.setJFCQuartzJobManagerType(c.getClassname());

            database.setQuartzJDBCJobstore(qjj);
        }
        else {
            this.log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.addQuartzJDBCJobstore.IllegalDatabaseType"));
        }

    }

    /**
     * cacheinfoを生成する。
     * @param env Environment
     * @see jp.dravovio.jfc.tools.deploy.gen.DeployProjectXmlGenUtil#processCacheinfo(jp.dravovio.jfc.tools.deploy.DeployItem)
     */
    private void setCacheinfo(Environment env) {

        Cacheinfo cacheinfo = new Cacheinfo();

        // The cache type is always "slim"; only the local heap limit is configurable.
        cacheinfo.setType("slim");
        String maxBytesLocalHeap = con_.getProjectValue("project/environment/cacheinfo/@maxBytesLocalHeap");
        if (StringUtils.isNotBlank(maxBytesLocalHeap)) {
            cacheinfo.setMaxBytesLocalHeap(maxBytesLocalHeap);
        }

        // Replication is added to the cacheinfo before the cacheinfo goes into env.
        setReplication(cacheinfo);

        env.addContent(cacheinfo);
    }

    /**
     * ネットワークを介したデータの同期を行う。
     * スケジューラの重複実行を防止するためのJobState取得もここで行う。
     * @param cacheinfo Cacheinfo
     */
    protected void setReplication(Cacheinfo cacheinfo) {
        // Replication is used only with auto scaling or microservice mode; a single-server setup
        // leaves the cacheinfo without it.
        if(!Utils.isAutoScaling(con_) && !Utils.isMicroservice(con_)){
            return;
        }

        // Replication needs the ActiveMQ send destination to be "broker". Any other value is
        // reported as an error, and no replication is set.
        if (!"broker".equals(getActivemqSendDest())) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setReplication.ActivemqSendDestTypeIsNotBroker"));
            return;
        }

        Activemq activemq = new Activemq();
        // The broker URL, user and password are the same keys createActiveMQMessageQueue reads, so
        // both places share one ActiveMQ connection setting.
        activemq.setProviderURL(getActivemqBrokerURL());
        activemq.setUserName(getActivemqUser());
        activemq.setPassword(getActivemqPassword());

        Replication replication = new Replication();
        replication.setActivemq(activemq);
        cacheinfo.setReplication(replication);
    }

    /**
     * java実行環境のオプション情報を生成する。
     * @param env Environment
     */
    private void setTomcatOption(Environment env) {

        StringBuilder sb = new StringBuilder();

        // option
        String opt = con_.getProjectValue("project/tomcat/@option");

        // A non-blank option string replaces the two default flags entirely, so a custom option
        // must repeat any default it still needs.
        if (StringUtils.isBlank(opt)) {
            // 値がなければ指定されていたデフォルト設定
            sb.append(" -Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP");
            sb.append(" -Duser.timezone=Asia/Tokyo");

        } else {
            sb.append(opt);
        }

        // The Java version comes from env, so the flags appended below follow whatever version the
        // earlier steps led to.
        JavaVersion javaver = AppSchemaUtil.getJavaVersion(env);
        // PermSize flags are appended only before Java 8.
        if(!javaver.atLeast(JavaVersion.JAVA_1_8)){
            setTomcatOptionPermSize(env, sb);
        }

        // The version checks add up: Java 15 or later gets both the Nashorn warning flag and the
        // polyglot compatibility flag.
        if (javaver.atLeast(JavaVersion.JAVA_11)) {

            // Nashornの警告を抑制するオプション
            sb.append(" -Dnashorn.args=--no-deprecation-warning");
        }
        if (javaver.atLeast(JavaVersion.JAVA_15)) {

            // Nashornの呼び出しエラーを抑制するオプション
            sb.append(" -Dpolyglot.js.nashorn-compat=true");
        }

        env.setTomcatOption(sb.toString());
    }

    /**
     * tomcatオプション中のPermSizeを設定する。
     * @param env Environment
     * @param sb StringBuilder
     */
    private void setTomcatOptionPermSize(Environment env, StringBuilder sb) {

        // Reads the value setJvmMaxPermSize stored earlier, in megabytes; "256" appends "
        // -XX:MaxPermSize=256m". An empty value, as stored for Java 8 and later, appends nothing.
        String value = env.getJvmMaxPermSize();
        if (StringUtils.isNotBlank(value)) {
            sb.append(" -XX:MaxPermSize="); // Options はJava7以前
            sb.append(value);
            sb.append("m");
        }

        // PermSize is read straight from the sheet, not from env, and gets the same "m" suffix.
        String permsize = con_.getProjectValue("project/tomcat/@PermSize");
        if (StringUtils.isNotBlank(permsize)) {
            sb.append(" -XX:PermSize="); // Options はJava7以前
            sb.append(permsize);
            sb.append("m");
        }

    }

    /**
     * Tomcat用の各種ポート等の情報を設定する。
     * @param env Environment
     * @param project Project
     */
    private void setTomcatPortAndOtherInfo(Environment env, Project project) {

        String tomcathttpport = null;
        String tomcatajp13port = null;
        String tomcatajp13secret = null;
        String tomcatserverport = null;
        String tomcatservershutdown = null;
        String tomcatredirectport = null;

        // HTTP Port
        tomcathttpport = con_.getProjectValue("project/tomcat/@tomcathttpport");
        // Each Tomcat port or secret is set only when non-blank; the values are passed as strings
        // with no numeric check.
        if (StringUtils.isNotBlank(tomcathttpport)) {
            env.setTomcatHttpPort(tomcathttpport);
        }

        // AJP13/8009
        tomcatajp13port = con_.getProjectValue("project/tomcat/@tomcatajp13port");
        if (StringUtils.isNotBlank(tomcatajp13port)) {
            env.setTomcatAJP13Port(tomcatajp13port);
        }

        // AJP13 Secret
        tomcatajp13secret = con_.getProjectValue("project/tomcat/@tomcatajp13secret");
        if (StringUtils.isNotBlank(tomcatajp13secret)) {
            env.setTomcatAJP13Secret(tomcatajp13secret);
        }

        // Server Port/8005
        tomcatserverport = con_.getProjectValue("project/tomcat/@tomcatserverport");
        if (StringUtils.isNotBlank(tomcatserverport)) {
            env.setTomcatServerPort(tomcatserverport);
        }

        // Server Shutdown
        tomcatservershutdown = con_.getProjectValue("project/tomcat/@tomcatservershutdown");
        if (StringUtils.isNotBlank(tomcatservershutdown)) {
            env.setTomcatServerShutdown(tomcatservershutdown);
        }

        // Redirect Port/8443
        tomcatredirectport = con_.getProjectValue("project/tomcat/@tomcatredirectport");
        if (StringUtils.isNotBlank(tomcatredirectport)) {
            env.setTomcatRedirectPort(tomcatredirectport);
        }

        // ROOTデプロイ条件
        boolean isROOTdeployment = false;
        String webappname = project.getWebappname();
        // A blank web application name means deployment as ROOT; the flag is always written, as
        // true or false.
        if (StringUtils.isBlank(webappname)) {
            isROOTdeployment = true;
        }
        env.setIsROOTdeployment(isROOTdeployment);

        String checkClientSessionId = con_.getProjectValue("project/tomcat/@checkClientSessionId");
        if (StringUtils.isNotBlank(checkClientSessionId)) {
            // Boolean.parseBoolean makes any value other than "true" (case-insensitive) false, so
            // "yes" turns the check off.
            boolean b = Boolean.parseBoolean(checkClientSessionId);
            env.setCheckClientSessionId(b);
        }

    }

    /**
     * tomcatメモリ関連のパラメータを設定する。
     * @param env Environment
     */
    private void setTomcatMem(Environment env) {

        String msmem = null;
        String mxmem = null;
        int msmemi = -1;

        // 初期ヒープ
        msmem = con_.getProjectValue("project/tomcat/@msmem");
        // A non-numeric initial heap leaves msmemi at -1 and is reported; 0 is accepted for the
        // initial heap.
        if (StringUtils.isNotBlank(msmem)) {
            try {
                msmemi = Integer.parseInt(msmem);
            } catch (NumberFormatException e) {
            }
            if (msmemi >= 0) {
                env.setMsmem(Integer.toString(msmemi));
            } else {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.msmem"));
            }
        }

        // 最大ヒープ
        int mxmemi = -1;
        mxmem = con_.getProjectValue("project/tomcat/@mxmem");
        if (StringUtils.isNotBlank(mxmem)) {
            try {
                mxmemi = Integer.parseInt(mxmem);
            } catch (NumberFormatException e) {
            }
            // The maximum heap must be above 0; 0, a negative or a non-numeric value is reported,
            // and no value is set.
            if (mxmemi > 0) {
                env.setMxmem(Integer.toString(mxmemi));
            } else {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.mxmem"));
            }
        }

        // The order check runs only when both heap sizes are valid. For example, initial 1024 with
        // max 512 is reported, while 512 with 1024 passes.
        if (msmemi >= 0 && mxmemi > 0 && mxmemi < msmemi) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.msmemIsLargerThanMxmem"));
        }

        // -XX:MaxRAMPercentage
        double maxrampercent = -1;
        String maxRAMPercentage = con_.getProjectValue("project/tomcat/@maxRAMPercentage");
        if (StringUtils.isNotBlank(maxRAMPercentage)) {
            try {
                maxrampercent = Double.parseDouble(maxRAMPercentage);
            } catch (NumberFormatException e) {
            }
            // MaxRAMPercentage must lie strictly between 0 and 100, so 0 and 100 are both
            // rejected.
            if (maxrampercent > 0 && maxrampercent < 100) {
                env.setMaxRAMPercentage(maxrampercent);
            } else {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.maxRAMPercentage"));
            }
        }
        // -XX:InitialRAMPercentage
        double initrampercent = -1;
        String initialRAMPercentage = con_.getProjectValue("project/tomcat/@initialRAMPercentage");
        if (StringUtils.isNotBlank(initialRAMPercentage)) {
            try {
                initrampercent = Double.parseDouble(initialRAMPercentage);
            } catch (NumberFormatException e) {
            }
            // InitialRAMPercentage allows 0 but not 100.
            if (initrampercent >= 0 && initrampercent < 100) {
                env.setInitialRAMPercentage(initrampercent);
            } else {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.initialRAMPercentage"));
            }
        }

        // Both percentages must be valid before the order check. Max 50 with initial 75 is
        // reported; max 75 with initial 50 passes.
        if (maxrampercent > 0 && initrampercent >= 0 && maxrampercent < initrampercent) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.initialRAMPercentageIsLargerThanMax"));

        }

    }

    /**
     * tomcatディレクトリ名とパッケージ名を設定する。
     * @param env Environment
     * @see jp.dravovio.jfc.tools.deploy.gen.DeployProjectXmlGenUtil#processTom(DeployItem)
     */
    private void setTomcatdirAndPac(Environment env) {

        String tomcatfilename = null;

        File currentDirectory = new File(JFCAppGenerator.envDir());
        String[] lists = currentDirectory.list();

        // Every apache-tomcat-* entry in the environment folder is considered, and the shortest
        // name wins, so a folder named "apache-tomcat-9.0.1" is chosen over its archive
        // "apache-tomcat-9.0.1.zip".
        for (String s : lists) {
            if (s.startsWith("apache-tomcat-")
                    && (tomcatfilename == null || tomcatfilename.length() > s.length())) {
                tomcatfilename = s;
            }
        }

        // With no Tomcat entry found, an error is reported and the Tomcat dir, package and version
        // all stay unset.
        if (tomcatfilename == null) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setTomcatdirAndPac"));
            return;
        }

        // The archive extension is removed so that dir and package get the same base name.
        tomcatfilename = removeExt(tomcatfilename);
        env.setTomcatdir(tomcatfilename);
        env.setTomcatpac(tomcatfilename);

        // ファイル名からtomcatのメジャーバージョンを取得する
        String version = tomcatfilename.substring("apache-tomcat-".length());
        // The major version is the text between the prefix and the first dot, so
        // "apache-tomcat-9.0.80" gives "9".
        version = version.substring(0, version.indexOf("."));

        // NumberUtils.toIntは　nullの場合に0が返却される
        int version_ = NumberUtils.toInt(version);
        // Versions below 7, including a non-numeric part that toInt turns into 0, are written as
        // "8"; 7 and above are kept as found.
        if (version_ < 7) {
            version = "8";
        }
        env.setTomcat(version);

    }

    /**
     * dojoディレクトリ名とパッケージ名を設定する。
     * @param env Environment
     * @see jp.dravovio.jfc.tools.deploy.gen.DeployProjectXmlGenUtil#processDojo(jp.dravovio.jfc.tools.deploy.DeployItem)
     * @see jp.dravovio.jfc.tools.gen.util.DeployProjectXmlUtil#processDojopac(DeployItem)
     */
    private void setDojodirAndPac(Environment env) {

        String dojofilename = null;

        File currentDirectory = new File(JFCAppGenerator.envDir());
        String[] lists = currentDirectory.list();

        // The first dojo-* entry returned by File.list is taken. File.list gives no order, so with
        // several dojo entries the choice depends on the file system.
        for (String s : lists) {
            if (s.startsWith("dojo-")) {
                dojofilename = s;
                break;
            }
        }

        if (dojofilename == null) {
            getMessageListener()
                    .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setDojodirAndPac"));
            return;
        }

        // The extension-free name serves as extract dir, package and web page dir alike.
        dojofilename = removeExt(dojofilename);
        env.setDojoExtractDir(dojofilename);
        env.setDojopac(dojofilename);
        env.setDojoWebpageDir(dojofilename);
    }

    /**
     * String の tail を消す。
     * @param filename String
     * @return String
     */
    private String removeExt(String filename) {
        // Each known suffix is tried in turn and removed at most once, so "dojo-x.tar.gz" becomes
        // "dojo-x", and a name with neither suffix comes back unchanged.
        String[] exts = {
                ".zip",
                ".tar.gz",

                };

        for (String ext : exts) {
            if (filename.endsWith(ext)) {
                filename = filename.substring(0, filename.length() - ext.length());
            }
        }
        return filename;
    }

    /**
     * MaxPermSizeを設定する。
     * @param env Environment
     */
    private void setJvmMaxPermSize(Environment env) {

        JavaVersion javaver = AppSchemaUtil.getJavaVersion(env);

        // MaxPermSize
        String value = con_.getProjectValue("project/tomcat/@MaxPermSize");
        // MaxPermSize is kept only for Java versions before 8; otherwise, or when blank, an empty
        // string is stored, and setTomcatOptionPermSize then appends nothing.
        if (StringUtils.isNotBlank(value)
                && !javaver.atLeast(JavaVersion.JAVA_1_8)) {
            env.setJvmMaxPermSize(value);
        } else {
            env.setJvmMaxPermSize("");
        }

    }

    /**
     * Java DOCGENのメモリ最大サイズ(MB)を設定する。
     * @param env Environment
     */
    private void setJavadocMaxMemory(Environment env) {
        String value = con_.getProjectValue("project/environment/@javadocMaxMemory");
        if (StringUtils.isNotBlank(value)) {
            env.setJavadocMaxMemory(value);
        }
    }

    /**
     * <PRE>
     * Java コンパイル関係設定
     * </PRE>
     * 
     * @param env Environment
     */
    private void setJavac(Environment env) {

        // javacのメモリ最大サイズの取得
        String value = con_.getProjectValue("project/environment/@javacMaxMemory");
        // The javac memory, target and source are each set only when non-blank and are passed
        // through as written.
        if (StringUtils.isNotBlank(value)) {
            env.setJavacMaxMemory(value);
        }

        // javacのターゲットバージョンの取得
        value = con_.getProjectValue("project/environment/@javacTarget");
        if (StringUtils.isNotBlank(value)) {
            env.setJavacTarget(value);
        }

        // javacのソースバージョンの取得
        value = con_.getProjectValue("project/environment/@javacSource");
        if (StringUtils.isNotBlank(value)) {
            env.setJavacSource(value);
        }

    }

    /**
     * ブラウザキャッシュ最大保存期間設定
     * <PRE>
     * 設定されていない場合も対応
     * </PRE>
     * 
     * @param env Environment
     */
    private void setBrowserCacheMaxAge(Environment env) {

        String BrowserCacheMaxAgeKey = "project/environment/@browserCacheMaxAge";
        // With no key at all, the cache age defaults to 2678400 seconds (31 days); a key present
        // but blank sets nothing.
        if (!con_.existsKeyInProject(BrowserCacheMaxAgeKey)) {

            // キーがない場合も対応
            // （デフォルト値を設定
            int num = 2678400; // 60(s) * 60(m) * 24(h) * 31(日)
            env.setBrowserCacheMaxAge(num);

            return;
        }

        String value = con_.getProjectValue(BrowserCacheMaxAgeKey);
        if (StringUtils.isNotBlank(value)) {

            try {
                // The text is parsed as a duration. For example "1" is one day, 86400 seconds. A
                // parse failure is reported with the original text, and no age is set.
                int num = getTimeRangeSeconds(value);
                env.setBrowserCacheMaxAge(num);

            } catch (IllegalArgumentException e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setBrowserCacheMaxAge",
                                new Object[]{value}));
            }
        }
    }

    /**
     * 指定扱いの文字列に合致する時間を秒で取得する。
     * 
     * @param value 時間の選択値
     * @return int 秒
     * @throws IllegalArgumentException パラメータが不正な場合
     * 
     */
    public static int getTimeRangeSeconds(String value) throws IllegalArgumentException {

        // find() walks the text from left to right, so characters before the first digit are
        // skipped. Each match is a signed number plus the non-digit, non-sign text after it, which
        // is the unit.
        Matcher mat = NumPattern.matcher(value);

        int seconds = 0;
        String numstr = null;

        // マッチする箇所が無くなるまで探し続ける
        //
        l1: for (; mat.find();) {

            // マッチしたグループ
            // Group index starts from 1, with group 0 representing the entire
            // expression:
            //
            numstr = mat.group(1);
            int num;
            try {
                // A leading "+" is removed before parsing. A number beyond int range makes
                // parseInt fail, and that is rethrown as IllegalArgumentException.
                if (numstr.startsWith("+")) {
                    numstr = numstr.substring(1);
                }
                num = Integer.parseInt(numstr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException();
            }

            // The unit is trimmed, so "2 " and "2" both count as unitless.
            String range = mat.group(2).trim();
            // A number with no unit counts as days, because TimeRanges[0] is the day entry; "2"
            // gives 2 * 86400 = 172800.
            if (range.equals("")) {

                // 単位がなければ"日"と解釈
                //
                seconds += num * TimeRanges[0].getSeconds();
                continue;
            }
            // The unit is checked against each TimeRange in array order (day, second, minute,
            // hour, week), and the first match adds num * seconds. A unit that matches none makes
            // the whole call throw.
            for (TimeRange timerange : TimeRanges) {
                if (timerange.matches(range)) {
                    seconds += num * timerange.getSeconds();
                    continue l1;
                }
            }
            throw new IllegalArgumentException();
        }

        // numstr stays null only when find() never matched, meaning the text had no digits, e.g.
        // "" or "abc".
        if (numstr == null) {

            // 数字が一つもなかった
            throw new IllegalArgumentException();
        }

        return seconds;
    }

    /**
     * 時間の選択値
     */
    private static class TimeRange {

        /**
         * 正規表現パターン
         */
        private Pattern pat;
        /**
         * 秒
         */
        private int seconds;

        /**
         * コンストラクタ。
         * @param patstr String
         * @param seconds int
         */
        TimeRange(String patstr, int seconds) {
            // Case-insensitive matching means the unit patterns from the resource bundle accept
            // upper- and lower-case input alike.
            this.pat = Pattern.compile(patstr, Pattern.CASE_INSENSITIVE);
            this.seconds = seconds;
        }

        /**
         * パターンと一致するかチェックを行う。
         * @param value String
         * @return boolean
         */
        boolean matches(String value) {
            // matches() needs the whole unit text to match the pattern, not just part of it.
            return pat.matcher(value).matches();
        }

        /**
         * 秒を取得する。
         * @return int
         */
        int getSeconds() {
            return seconds;
        }
    }

    /**
     * <PRE>
     * 時間の選択値
     * </PRE>
     */
    private static final TimeRange[] TimeRanges = {
            new TimeRange(rman.getValue("r.project.environment.timerange.day"), 86400),
            new TimeRange(rman.getValue("r.project.environment.timerange.sec"), 1),
            new TimeRange(rman.getValue("r.project.environment.timerange.min"), 60),
            new TimeRange(rman.getValue("r.project.environment.timerange.time"), 3600),
            new TimeRange(rman.getValue("r.project.environment.timerange.week"), 7 * 24 * 60 * 60),

            };

    /**
     * <PRE>
     * 数字
     * </PRE>
     */
    private static final Pattern NumPattern = Pattern.compile("([+-]?[0-9]+)([^0-9+-]*)");

    /**
     * 一括処理の有効フラグを設定する。
     * @param env Environment
     */
    private void setChangeAjaxElement(Environment env) {

        String ChangeAjaxElementKey = "project/environment/@change_ajax_element";
        if (!con_.existsKeyInProject(ChangeAjaxElementKey)) {
            return;
        }

        // The flag is changed only when the key exists and its value is blank; in every other case
        // the method leaves the Environment untouched.
        String value = con_.getProjectValue(ChangeAjaxElementKey);
        if (StringUtils.isNotBlank(value)) {
            return;
        }

        env.setChangeAjaxElement(false);

    }

    /**
     * テキスト検索属性を設定する。
     * @param env Environment
     */
    private void setTextSearchAttirbute(Environment env) {

        // テキスト変換対象の文字数
        String maxchar_per_data = con_.getProjectValue("project/environment/init/@textsearch_maxchar_per_data");

        // A positive integer is stored; zero or a negative number is ignored without a message,
        // and a value that does not parse is reported.
        if (StringUtils.isNotBlank(maxchar_per_data)) {

            try {
                int textsearchMaxcharPerData = Integer.parseInt(maxchar_per_data);
                if (textsearchMaxcharPerData > 0) {
                    env.setTextsearchMaxcharPerData(textsearchMaxcharPerData);
                }

            } catch (Exception e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setTextSearchAttirbute",
                                new Object[]{maxchar_per_data}));
            }
        }

        // 文字変換ライブラリの種類
        String text_extractor = con_.getProjectValue("project/environment/init/@textsearch_text_extractor");
        // The extractor defaults to SampleTextExtractor. The Tika, xdoc2txt and TextPorter labels
        // map to their classes, and any other label keeps the sample extractor.
        String textsearchTextExtractor = "SampleTextExtractor";
        if (StringUtils.isNotBlank(text_extractor)) {
            if (ropt.getValue("OPTION_project_environment_init_textsearch_text_extractor_1_value").equals(text_extractor)) { // サンプル
                textsearchTextExtractor = "SampleTextExtractor";

            } else if ("Tika".equals(text_extractor)) { // Tika
                textsearchTextExtractor = "TikaTextExtractor";

            } else if ("xdoc2txt".equals(text_extractor)) { // xdoc2txt
                textsearchTextExtractor = "Xdoc2txtTextExtractor";

            } else if ("TextPorter".equals(text_extractor)) { // TextPorter
                textsearchTextExtractor = "TextPorterTextExtractor";
            }
        }

        if (textsearchTextExtractor != null) {
            env.setTextsearchTextExtractor(textsearchTextExtractor);
        }

    }

    /**
     * セキュリティ設定を行う。
     * params下部のparamタグを収納する。パラメータ名を以下のようなプレフィクスを付けて保存する。
     * <pre>
     * wagby.security.
     * </pre>
     * さらに、プロパティ名の区切り文字"/"を"."に置換する。
     * また、OIDC設定を読み込む。
     * <pre>
     * project/environment/security/oidc/properties
     * </pre>
     * 認証方式が指定されていれば、それを設定する。<br>
     * 
     * @param env Environment
     */
    protected void setSecurity(Environment env) {
        final String keyPrefix = "project/environment/security/param/";
        Security security = new Security();

        // Every repository key under the security param prefix becomes a parameter. The order of
        // the parameters follows the key set of the map returned by getProjectRepositoryAsMap.
        for (String key : con_.getProjectRepositoryAsMap().keySet()) {
            if (StringUtils.isBlank(key) || !key.startsWith(keyPrefix)) {
                continue;
            }

            String value = con_.getProjectValue(key);
            if (StringUtils.isBlank(value)) {
                continue;
            }
            // The BCrypt strength is passed on only when the password algorithm is BCrypt and the
            // value is a number from 4 to 31 inclusive; an out-of-range value such as "3" or "32"
            // is reported and dropped.
            if (key.equals("project/environment/security/param/bcrypt/strength")) {
                if (!isBCrypt()) {
                    continue;
                }
                if(!NumberUtils.isCreatable(value) || !Range.between(4, 31).contains(NumberUtils.toInt(value))){
                    this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setSecurity.1", new Object[]{value}));
                    continue;
                }
            }
            
            // The prefix is removed and slashes become dots, so
            // "project/environment/security/param/bcrypt/strength" becomes
            // "wagby.security.bcrypt.strength".
            String newKey = "wagby.security." + StringUtils.removeStart(key,keyPrefix).replace("/", ".");
            Param param = new Param();
            param.setKey(newKey);
            param.setValue(value);
            security.addParam(param);
        }
        String authenticationType = Utils.getAuthenticationType(this.con_);
        if(StringUtils.isNotBlank(authenticationType)){
            Param param = new Param();
            param.setKey("wagby.security.authenticationType");
            // The sheet value "remote_user" is renamed to "requestRemoteUser"; every other
            // authentication type is passed as it stands.
            if ("remote_user".equals(authenticationType)) {
                authenticationType = "requestRemoteUser";
            }

            param.setValue(authenticationType);
            security.addParam(param);
        }
        // Auto scaling also adds a Redis logon-status flag to the security params.
        if(Utils.isAutoScaling(this.con_)){
            Param param = new Param();
            param.setKey("wagby.redis.logonStatus");
            param.setValue("true");
            security.addParam(param);
        }
        String oidcPropKey = "project/environment/security/oidc/properties";
        if(StringUtils.isNotBlank(this.con_.getProjectValue(oidcPropKey))){
            // The OIDC value is a properties text block parsed from memory. Its keys are added as
            // given, without the wagby.security prefix.
            Properties props = PropertyUtils.loadQuietly(new StringReader(this.con_.getProjectValue(oidcPropKey)));
            for(Object key : props.keySet()){
                Param param = new Param();
                param.setKey(key.toString());
                param.setValue(props.get(key).toString());
                security.addParam(param);
            }
        }
        
        // The Security element is added only when at least one parameter was collected.
        if(security.sizeParam() > 0){
            env.addContent(security);
        }
    }

    /**
     * User BCryptを設定しているかを判断する。<br>
     * @return boolean BCryptを設定していればtrue,それ以外はfalse。
     */
    private boolean isBCrypt(){
        return isBCrypt(passwdHashAlgorithm());
    }

    /**
     * User BCryptを設定しているかを判断する。<br>
     * @param passwdHashAlgorithm 設定されているハッシュアルゴリズム
     * @return boolean BCryptを設定していればtrue,それ以外はfalse。
     */
    private boolean isBCrypt(String passwdHashAlgorithm){
        return "BCrypt".equalsIgnoreCase(passwdHashAlgorithm());
    }
    
    /**
     * User パスワードハッシュアルゴリズムの項目値を取得する。<br>
     * @return String パスワードハッシュアルゴリズム
     */
    private String passwdHashAlgorithm(){
        // One key serves both the init digest parameter and the BCrypt checks used for the
        // strength setting.
        return this.con_.getProjectValue("project/environment/user/@userinfo_passwd_digest_algorithm");
    }
    /**
     * メッセージキュー（RabbitMQ、ActiveMQ）の接続情報を設定する。
     * @param env Environment
     */
    private void setMessageQueue(Environment env) {
        String default_connection_dest = con_.getProjectValue("project/environment/messageQueue/@default_connection_dest");

        boolean isRabbitMQ =
                Utils.isSelectedValue(con_.getProjectValue("project/environment/messageQueue/@enableJob"));
        boolean isActiveMQ =
                Utils.isSelectedValue(con_.getProjectValue("project/environment/messageQueue/@enableJob_activemq"));
        // With neither queue enabled, no MessageQueue element is added.
        if (!isRabbitMQ && !isActiveMQ) {
            return;
        }

        MessageQueue mqRabbitMQ = null;
        if (isRabbitMQ) {
            // With broker mode and a missing URL, user or password, the ActiveMQ queue comes back
            // null, and then only RabbitMQ, or nothing, is added below.
            mqRabbitMQ = createRabbitMQMessageQueue();
        }

        MessageQueue mqActiveMQ = null;
        if (isActiveMQ) {
            mqActiveMQ = createActiveMQMessageQueue();
        }
        // With both queues present, RabbitMQ is primary unless the default destination says
        // "ActiveMQ" (case-insensitive); null or any other text leaves RabbitMQ primary. RabbitMQ
        // is always added first.
        if (mqRabbitMQ != null && mqActiveMQ != null) {
            if (default_connection_dest == null) {
                mqRabbitMQ.setPrimary(true);
            } else if (default_connection_dest.equalsIgnoreCase("RabbitMQ")) {
                mqRabbitMQ.setPrimary(true);
            } else if (default_connection_dest.equalsIgnoreCase("ActiveMQ")) {
                mqActiveMQ.setPrimary(true);
            } else {
                mqRabbitMQ.setPrimary(true);
            }
            env.addContent(mqRabbitMQ);
            env.addContent(mqActiveMQ);
        } else if (mqRabbitMQ != null) {
            // A single enabled queue is always made primary.
            mqRabbitMQ.setPrimary(true);
            env.addContent(mqRabbitMQ);
        } else if (mqActiveMQ != null) {
            mqActiveMQ.setPrimary(true);
            env.addContent(mqActiveMQ);
        }
    }

    private MessageQueue createRabbitMQMessageQueue() {
        String host = con_.getProjectValue("project/environment/messageQueue/@host");
        String port = con_.getProjectValue("project/environment/messageQueue/@port");
        String username = con_.getProjectValue("project/environment/messageQueue/@username");
        String password = con_.getProjectValue("project/environment/messageQueue/@password");
        String createQueues = con_.getProjectValue("project/environment/messageQueue/@createQueues");
        String listenQueues = con_.getProjectValue("project/environment/messageQueue/@listenJobQueues");

        // RabbitMQ uses the general messageQueue keys, including port and the queue creation list,
        // which the ActiveMQ side does not use.
        MessageQueue mq = createMessageQueue(host, port, username, password, createQueues, listenQueues);
        mq.setType("RabbitMQ");
        return mq;
    }

    /**
     * Activemqの接続先を取得する。
     * @return String Activemqの接続先
     */
    private String getActivemqSendDest(){
        return con_.getProjectValue("project/environment/messageQueue/@activemq_send_dest");
    }

    /**
     * Activemqのブローカーとして接続する際の接続先を取得する。
     * @return String Activemqのブローカーとして接続する際の接続先
     */
    private String getActivemqBrokerURL(){
        return con_.getProjectValue("project/environment/messageQueue/@activemq_brokerurl");
    }

    /**
     * Activemqのユーザ名を取得する。
     * @return String Activemqのユーザ名
     */
    private String getActivemqUser(){
        return con_.getProjectValue("project/environment/messageQueue/@activemq_user");
    }

    /**
     * Activemqのパスワードを取得する。
     * @return String Activemqのパスワード
     */
    private String getActivemqPassword(){
        return con_.getProjectValue("project/environment/messageQueue/@activemq_password");
    }

    private MessageQueue createActiveMQMessageQueue() {


        String send_dest = getActivemqSendDest();
        boolean isBroker = false;
        // Only the exact value "broker" turns on broker mode; anything else, null included, counts
        // as non-broker here.
        if("broker".equals(send_dest)){
            isBroker = true;
        }

        String host = getActivemqBrokerURL();
        String username = getActivemqUser();
        String password = getActivemqPassword();

        // In broker mode, a missing URL, user or password is logged, and the method returns null.
        // All three are checked first, so every missing field is logged in one run.
        if(isBroker){
            boolean isError = false;
            if(StringUtils.isBlank(host)){
                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setMessageQueue.require_activemq_brokerurl"));
                isError = true;
            }
            if(StringUtils.isBlank(username)){
                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setMessageQueue.require_activemq_user"));
                isError = true;
            }
            if(StringUtils.isBlank(password)){
                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setMessageQueue.require_activemq_password"));
                isError = true;
            }
            if(isError){
                return null;
            }
        }

        String listenQueues = con_.getProjectValue("project/environment/messageQueue/@activemq_listenJobQueues");
        // The broker URL is used as the host, and the port and create-queues are passed as null,
        // so createMessageQueue leaves them unset.
        MessageQueue mq = createMessageQueue(host, null, username, password, null, listenQueues);
        mq.setType("ActiveMQ");
        
        Param param = new Param();
        param.setKey("send_dest");
        // The send_dest parameter is limited to "inmemory" or "broker"; anything else, null
        // included, is written as "inmemory".
        if(send_dest != null && (send_dest.equals("inmemory")|| send_dest.equals("broker"))){
            param.setValue(send_dest);
        } else {
            param.setValue("inmemory");
        }
        mq.addParam(param);

        return mq;
    }

    /**
     * MQ情報を作成する。
     * @param host String
     * @param port String
     * @param username String
     * @param password String
     * @param createQueues String
     * @param listenQueues String
     * @return MessageQueue
     */
    private MessageQueue createMessageQueue(String host, String port, String username, String password, String createQueues, String listenQueues){
        MessageQueue messageQueue = new MessageQueue();
        // enableJob is set to true for both queue types, since this is called only for an enabled
        // queue.
        messageQueue.setEnableJob(true);
        if (StringUtils.isNotBlank(host)) {
            messageQueue.setHost(host);
        }
        if (StringUtils.isNotBlank(username)) {
            messageQueue.setUsername(username);
        }
        if (StringUtils.isNotBlank(password)) {
            messageQueue.setPassword(password);
        }
        if (StringUtils.isNotBlank(port)) {
            // A port that does not parse is reported and left unset; the MessageQueue is still
            // returned with its other fields.
            try {
                messageQueue.setPort(Integer.parseInt(port));
            } catch (NumberFormatException e) {
                getMessageListener()
                        .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment.setmessageQueue.illegalport",
                                new Object[]{port}));
            }
        }
        if (StringUtils.isNotBlank(createQueues)) {
            messageQueue.setCreateQueues(createQueues);
        }
        if (StringUtils.isNotBlank(listenQueues)) {
            messageQueue.setListenJobQueues(listenQueues);
        }
        return messageQueue;
    }

    /**
     * Scriptを登録する。
     * @param env Environment
     */
    private void setScript(Environment env) {

        // Thirteen fixed script slots are checked, in this order, so scripts are added in this
        // order whatever order the sheet uses.
        final String[] scripttypes =
        {
                "myfunction",
                "DownloadFile_beforeDownload",
                "UpdateFile_afterUpload",
                "userDefinedFilter1",
                "userDefinedFilter2",
                "userDefinedFilter3",
                "userDefinedFilter4",
                "userDefinedFilter5",
                "userDefinedFilter6",
                "userDefinedFilter7",
                "userDefinedFilter8",
                "userDefinedFilter9",
                "userDefinedFilter10",
        };
        for (String scripttype : scripttypes) {
            // The repository key has the form "@type=<name>", so each script is looked up by its
            // type name.
            String js = con_.getProjectValue("project/environment/script/@type=" + scripttype);
            if (!StringUtils.isBlank(js)) {
                Script script = new Script();
                script.setType(scripttype);
                script.setContent(js);
                env.addContent(script);
            }
        }
    }

    /**
     * HTTPリクエスト処理の実行モードによって切り替え処理を行う。
     * @param env Environment
     */
    private void setJFCAppModeManager(Environment env) {
        // Auto scaling and microservice mode share the "autoscale" mode; all other setups get
        // "single".
        if (Utils.isAutoScaling(con_) || Utils.isMicroservice(con_)) {
            env.setAppModeManagerType("autoscale");
        } else {
            env.setAppModeManagerType("single");
        }
    }

    /**
     * 環境ドメインをセットする。
     * @param env Environment 環境設定
     */
    private void setDomain(Environment env) {
        String id = Utils.getBuildDomain(con_);
        // The domain is set only when the value is numeric; "3" becomes 3, and a non-numeric id
        // leaves the domain unset.
        if (StringUtils.isNotBlank(id) && NumberUtils.isCreatable(id)) {
            env.setDomain(NumberUtils.toInt(id));
        }
    }
    /**
     * AWS情報のセット
     * @param env はEnvironment 環境設定
     */
    private void setAwsConnectionInfo(Environment env) {
        String access_key = con_.getProjectValue("project/environment/aws_connect_info/@access_key");
        String secret_key = con_.getProjectValue("project/environment/aws_connect_info/@secret_key");
        String region = con_.getProjectValue("project/environment/aws_connect_info/@region");
        
        AwsConnectInfo aci = null; 
        
        // Credentials are used only as a pair. With both present, a blank region defaults to
        // ap-northeast-1; with only one present, the key is ignored.
        if(StringUtils.isNotBlank(access_key) && StringUtils.isNotBlank(secret_key)){
            aci = new AwsConnectInfo();
            aci.setAccessKey(access_key);
            aci.setSecretKey(secret_key);
            if(StringUtils.isBlank(region)){
                region = "ap-northeast-1";
            }
        }
        // A region on its own still produces an element carrying only the region; with no
        // credentials pair and no region, nothing is added.
        if(StringUtils.isNotBlank(region)){
            if(aci == null){
                aci = new AwsConnectInfo();
                
            }
            aci.setRegion(region);
        }
        
        if(aci != null){
            env.addContent(aci);
        }
    }

    /**
     * ファイルストアの設定をセットする。
     * @param env はEnvironment 環境設定
     */
    private void setFilestore(Environment env) {
        String type = con_.getProjectValue("project/environment/filestore/@type");
        if(StringUtils.isBlank(type)){
            return;
        }
        
        Filestore filestore = new Filestore();
        
        // "file" needs only the type. "s3" and "jfcfilestatus" also read a bucket, with a warning
        // when it is missing, and an optional folder.
        if(type.equals("file")){
            filestore.setType(type);
        } else if(type.equals("s3") || type.equals("jfcfilestatus")){
            filestore.setType(type);
            String s3bucket = con_.getProjectValue("project/environment/filestore/@s3bucket");
            if(StringUtils.isNotBlank(s3bucket)){
                filestore.setS3bucket(s3bucket);
            } else {
                getMessageListener().warn("If filestore type is " + type + ", you need the S3 bucket name.");
            }
            String s3folder = con_.getProjectValue("project/environment/filestore/@s3folder");
            if(StringUtils.isNotBlank(s3folder)){
                filestore.setS3folder(s3folder);
            }
        } else {
            // An unknown type is reported, yet the Filestore is still added below, with no type
            // set.
            getMessageListener().error("Unknown filestore type " + type);
        }
        
        env.addContent(filestore);
    }
        
    /**
     * テストメインルーチン
     * @param arg String[]
     */
    public static void main(String[] arg) {

        // Prints the result for a unitless "1", which is read as one day: 86400.
        System.out.println(BEnvironment.getTimeRangeSeconds("1"));

    }

}
