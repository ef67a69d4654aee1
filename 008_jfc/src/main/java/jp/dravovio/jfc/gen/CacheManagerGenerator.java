/*
 * Generates the Java source text of a CacheManager class that extends CacheManagerBase, built from
 * the models of a Project. The constructor sorts the project's models into two maps ordered by id:
 * cached store models, which get typed get and put methods, and master models, which get clear
 * methods that call a master class's static clear(). process0 joins the generator methods in a
 * fixed order: header and imports, class declaration, constants, a static block of ThreadLocal
 * cache keys, optional MBean registration, constructor, getInstance, routing methods, per-model
 * key, get, put, remove and clear methods, master clears and clearAll. The isCluster flag, set
 * once in the constructor, adds _remote methods that check the calling machine, _local methods
 * holding the real clearing, and broadcasts to other cluster members. The static InstanceMode
 * chooses between one static instance and one instance per HTTP session.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses can change the output through the protected hooks getClusterInterfaceName,
 * gSynchronizedModifier and the gVariableDefinition3nonsystem variants, each of which contributes
 * nothing by default.
 */
public class CacheManagerGenerator extends JavaSourceGenerator {
    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /**
     * Values for InstanceMode: Static makes the generated class hold one static _instance, while
     * Session keeps one instance per HTTP session and marks the class Serializable.
     */
    private static final int Static = 1;
    private static final int Session = 2;

    /**
     * Static, so the mode is shared by every generator in the JVM until reset() sets it back to
     * Static; any value other than Static or Session makes gGetInstanceMethod log an error and
     * emit no getInstance method.
     */
    private static int InstanceMode = Static;

    /** パブリックメソッド接尾辞　(リモート用) */
    public static final String PUBLIC_METHOD_SUFFIX = "_remote";
    /** プライベートメソッド接尾辞　(ローカル用) */
    public static final String PRIVATE_METHOD_SUFFIX = "_local";
    
    /**
     * Import names written one per line at the top of the generated file; in cluster mode
     * getDefaultImport appends the JMX and cluster imports after these.
     */
    protected String[] defaultImportStatement = new String[] {
        "java.io.Serializable",
        "java.util.*",
        "javax.servlet.http.HttpSession",
        "jp.dravovio.jfc.ActionParameter",
        "jp.dravovio.jfc.ActionParameter",
        "jp.dravovio.jfc.JFCUtils",
        "jp.dravovio.jfc.PrimaryKeyUtils",
        "jp.dravovio.jfc.controller.BaseController",
        "org.apache.logging.log4j.Logger",
        "org.apache.logging.log4j.LogManager",
        "java.text.SimpleDateFormat",
        "net.sf.ehcache.*",
        "jp.dravovio.jfc.app.*",
    };
    /**
     * Cached store models keyed by id, with the TreeMap keeping ids sorted. Membership decides in
     * gProcess whether typed get and put methods are generated, and its size sets DEFAULT_SIZE.
     */
    private Map<String, Model> modelMap = new TreeMap<String, Model>();
    /**
     * Models that need a generated clear<MasterClass>() method, iterated in sorted id order by
     * process0 and by clearAll.
     */
    private Map<String, Model> masterModelMap = new TreeMap<String, Model>();

    /**
     * Fixed in the constructor; it switches on every cluster-only part of the output.
     */
    private boolean isCluster = false;
    
    public CacheManagerGenerator(Project project) {
        super(project);
        // Cluster output needs both the global JFCAppGenerator switch and the project's own
        // cluster setting.
        if (JFCAppGenerator.getIsCluster() && AppSchemaUtil.isCluster(project)) {
            isCluster = true;
        }
        
        // With a null project or no content, both maps stay empty, so no get, put or master clear
        // methods are generated.
        IProjectChoice[] ipc = project != null ? project.getContent() : null;
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    Model model = (Model) ipc[i];
                    // Because of the else-if, a cached store model of type master lands only in
                    // modelMap. The check below can still add a cached model to masterModelMap
                    // when its type is not master but it names a master class.
                    if (AppSchemaUtil.isStoreModel(model) && model.getCache()) {
                        modelMap.put(model.getId(), model);
                    } else if ("master".equals(model.getType())) {
                            // マスタ
                        masterModelMap.put(model.getId(), model);
                    }
                        // マスタデータ格納モデル
                    if (!("master".equals(model.getType()))
                        && StringUtils.isNotBlank(model.getMasterclassname()))
                    {
                        // Example: an uncached model whose type is not master but has
                        // masterclassname set is added only here, and its generated clear method
                        // later calls that class name as written.
                        masterModelMap.put(model.getId(), model);
                    }
                }
            }
        }        
    }

    /**
     * クラス名を返します。
     */
    public String getClassname() {
        // The generated class name, also used for the constructor, the getInstance return types
        // and the instance created in Session mode.
        return "CacheManager";
    }

    /**
     * クラスの説明文を返します。
     */
    public String getClassExplanation() {
        // The text is looked up in the resource manager rman under this key and is wrapped into
        // the class Javadoc by gHeader.
        return rman.getValue("cacheman.comment.class");
    }

    /**
     * クラス宣言を生成します。
     */
    public String gClassDeclaration() {
        // With no interfaces the output is public class CacheManager extends CacheManagerBase
        // followed by CR; gBegin, called next in process0, follows this line.
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends CacheManagerBase");
        sb.append(gImplementsStatement());
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * 実装したインタフェースを返します。
     * @return インタフェース実装内容;
     */
    public String gImplementsStatement() {
        // Interfaces are gathered in order: first the cluster interface, when isCluster holds and
        // getClusterInterfaceName is not blank, then Serializable in Session mode, where the
        // instance is kept as an HttpSession attribute.
        ArrayList<String> implementsList = new ArrayList<String>();
        if (isCluster) {
            String clusterInterfaceName = getClusterInterfaceName();
            if (StringUtils.isNotBlank(clusterInterfaceName)) {
                implementsList.add(clusterInterfaceName);
            }
        }
        if (InstanceMode == Session) {
            implementsList.add("Serializable");
        }
        // When nothing is collected the declaration gets no implements clause at all, as in the
        // default Static, non-cluster case.
        if (implementsList.isEmpty()) {
            return "";
        }
        boolean isnotfirst = false;
        StringBuilder sb = new StringBuilder(" implements ");
        for (String intname : implementsList) {
            if (isnotfirst) {
                sb.append(", ");
                isnotfirst = true;
            }
            sb.append(intname);
        }
        return sb.toString();
    }
    
    /**
     * クラスタとして必要なクラスの完全限定クラス名を返します
     * @return クラスタインタフェースの完全限定クラス名
     */
    protected String getClusterInterfaceName() {
        // Blank by default, which makes gImplementsStatement add no cluster interface; a subclass
        // returns a fully qualified name to add one.
        return "";
    }

    /**
     * デフォルトのインポート文を返します。
     */
    public String[] getDefaultImport() {
        // Cluster builds need the JMX and cluster manager classes used by the generated static
        // block, the constructor and the broadcast code.
        if (isCluster) {
            String[] clusterImportStatement = new String[] {
                "java.lang.management.*",
                "javax.management.*",
                "javax.management.remote.*",
                "jp.dravovio.jfc.ClusterManager",
                "jp.dravovio.jfc.ClusterManagerFactory",
                "jp.dravovio.jfc.MBeanServerConnectionFactoryBeanWrapper",
            };
            String[] _defaultImportStatement
                = new String[defaultImportStatement.length + clusterImportStatement.length];

            // Default imports come first and cluster imports after them, in one array of the
            // combined length.
            System.arraycopy(defaultImportStatement, 0,
                _defaultImportStatement, 0, defaultImportStatement.length);

            System.arraycopy(clusterImportStatement, 0,
                _defaultImportStatement, defaultImportStatement.length, clusterImportStatement.length);

            // The field itself now holds the combined array, and that same array, not a copy, is
            // returned.
            defaultImportStatement = _defaultImportStatement;
        }
        return defaultImportStatement;
    }


    /**
     * サブパッケージ名を返します。
     */
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }
    
    /**
     * javaのパッケージ命名規則に準拠したパッケージ名を返します. 
     */
    public String getSubpackageNameAsJavaRule() {
        // Returns the subpackage name unchanged. gHeader appends it after the project package, so
        // package com.x gives package com.x.app.
        return getSubpackageName();
    }


    /**
     * コメントを生成します。
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        // useCVS adds keyword placeholders: $Id:$ at the top, and $Revision:$ and $Date:$ in the
        // class Javadoc.
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // Without a project package no package line is written, so the generated class sits in the
        // default package.
        if (project.getPackage() != null) {
            sb.append("package ");
            sb.append(project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
            // デフォルトのインポート文
        String[] ary = getDefaultImport();
        // getDefaultImport may extend the import list in cluster mode, so the list is read through
        // it rather than from the field.
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }
        // Model imports follow the defaults, so the generated code can name each store model's
        // class without qualification.
        sb.append(gModelImport());
        
        sb.append("");
        sb.append(CR);
        sb.append("/**");
        sb.append(CR);
        // The title line from AppSchemaUtil.getTitle comes before the wrapped explanation text and
        // the @author line.
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        
            // クラスの説明文
            // 72文字ごとに改行
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        // separateLine may return null; the Javadoc then holds only the title and author.
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);
        }
        sb.append(" * @author " + project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * Emits one import per store model in project order. It joins package and class name the same
     * way as createCachekey, so a model's cache key string is the same text it is imported by.
     */
    public String gModelImport() {
        StringBuilder sb = new StringBuilder();
        
            // ソースの出力
        IProjectChoice[] ipc = project != null ? project.getContent() : null;
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    final Model model = (Model) ipc[i];
                    // Only store models are imported, the same set for which process0 generates
                    // per-model methods.
                    if (!AppSchemaUtil.isStoreModel(model)) {
                        continue;
                    }
                    
                    sb.append("import ");
                    sb.append(AppSchemaUtil.getPackagename(model, project));
                    sb.append(AppSchemaUtil.getClassname(model));
                    sb.append(";");
                    sb.append(CR);
                }
            }
        }
        
        return sb.toString();
    }


    /**
     * 本文部分を生成します。(規定値)
     * @see JavaSourceGenerator#process()
     */
    public String process0() {
        // Builds the whole source by joining each generator's text in output order; gEnd closes
        // the class after every method.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        // append log4j Logger 変数定義
        sb.append(gLoggerReady(getClassname()));
        sb.append(gVariableDefinition1());
        sb.append(gVariableDefinition2());
        sb.append(gVariableDefinition3());
        // The static initializer registers _instance as an MBean, so it must come after
        // gVariableDefinition2's _instance field. Java runs static initializers from top to
        // bottom, and an earlier block would see null.
        sb.append(gStaticInitializer());
        sb.append(gConstructor());
        sb.append(gGetInstanceMethod());
        sb.append(gGetMaxCacheSizeMethod());
        sb.append(gGetDefaultSizeMethod());
        // These two routing methods read the sets that gVariableDefinition3system builds in the
        // static block.
        sb.append(gGetCacheManagerBaseMethodType());
        sb.append(gGetUpdateChoiceObjCacheManagerBaseMethodType());
        // メソッド生成
        IProjectChoice[] ipc = project != null ? project.getContent() : null;
        // Per-model methods are emitted in project order, while the master clears below follow the
        // sorted id order of masterModelMap.
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    Model model = (Model) ipc[i];
                    if (!AppSchemaUtil.isStoreModel(model)) {
                        // ストアモデルのみを対象とする
                        continue;
                    }
                    // gProcess emits typed get and put only for cached models; every store model
                    // gets remove and clear methods.
                    sb.append(gProcess(model));
                }
            }
        }
        for (String id : masterModelMap.keySet()) {
            Model model = masterModelMap.get(id);
            sb.append(gProcess_clearMaster(model));
        }
        // clearAll comes last and calls the clear methods generated above, named the same way.
        sb.append(gUpdateChoiceObj());

        sb.append(gEnd());
        return sb.toString();
    }


    protected String gVariableDefinition1() {
        StringBuilder sb = new StringBuilder();
        // DEFAULT_SIZE is twice the number of cached store models but at least 16. For example, 5
        // cached models give 10, which is raised to 16, and 12 give 24.
        int default_size = modelMap.size() * 2;
        if (default_size < 16) {
            default_size = 16;
        }
        sb.append("    ");
        sb.append("private static final int DEFAULT_SIZE = ");
        sb.append(default_size);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        // MAX_CACHE_SIZE is a fixed literal, independent of the project.
        sb.append("private static final int MAX_CACHE_SIZE = 1000;");
        sb.append(CR);
        return sb.toString();
    }
    protected String gVariableDefinition2() {
        StringBuilder sb = new StringBuilder();
        // The generated constructor fills OBJECTNAME, and the broadcast code reads it as the name
        // of the MBean on each cluster member.
        if (isCluster) {
            sb.append("    ");
            sb.append("public static ObjectName OBJECTNAME = null;");
            sb.append(CR);
        }
        // In Static mode the singleton is created eagerly at class initialization. In Session mode
        // no field is emitted and getInstance creates the instances.
        if (InstanceMode == Static) {
            sb.append("    ");
            sb.append("private static final CacheManager _instance = new CacheManager();");
            sb.append(CR);
        }
        sb.append(CR);
        return sb.toString();
    }
    protected String gVariableDefinition3() {
        // The system part opens and closes its own static block. The two hooks get the same
        // builder and may append further field definitions after it.
        StringBuilder sb = new StringBuilder();
        gVariableDefinition3system(sb);
        gVariableDefinition3nonsystem1(sb);
        gVariableDefinition3nonsystem2(sb);
        return sb.toString();
    }
    /**
     * Anything a hook wants in the output must be appended to sb, because gVariableDefinition3
     * ignores their return values.
     */
    protected String gVariableDefinition3nonsystem1(StringBuilder sb) {
        return gVariableDefinition3nonsystem(sb, 0);
    }
    protected String gVariableDefinition3nonsystem2(StringBuilder sb) {
        return gVariableDefinition3nonsystem(sb, 1);
    }
    /**
     * protected メンバID名の接尾詞定数定義
     * @return
     */
    protected String gVariableDefinition3nonsystem(StringBuilder sb) {
        return "";
    }
    /**
     * Does nothing by default; mvalue 0 and 1 tell the two calls from gVariableDefinition3 apart.
     */
    protected String gVariableDefinition3nonsystem(StringBuilder sb, int mvalue) {
        return "";
    }
    protected String gVariableDefinition3system(StringBuilder sb) {
        // Emits two static final Sets and the static block that assigns them: the cache keys of
        // models cached by ThreadLocal, and the update-choice keys those models clear.
        StorerefModelManager srefman = StorerefModelManager.getInstance();
        sb.append("    ");
        sb.append("protected static final Set<String> cachekeySetThreadLocal;");
        sb.append(CR);
        sb.append("    ");
        sb.append("protected static final Set<String> updateChoiceObjKeySetThreadLocal;");
        sb.append(CR);
        sb.append("    ");
        sb.append("static {");
        sb.append(CR);
        
        // modelMap holds only cached models, so getCache() is already true here. The cache-method
        // test picks the ThreadLocal ones, in sorted id order.
        List<Model> tlc = new ArrayList<Model>();
        for (Map.Entry<String, Model> e : modelMap.entrySet()) {
            Model model = e.getValue();
            if (model.getCache() && model.getCacheMethod().equals("ThreadLocal")) {
                tlc.add(model);
            }
        }
        // With no ThreadLocal models both fields become Collections.emptySet(), so the routing
        // methods send every key to EH_CACHE.
        if (tlc.size() == 0) {
            sb.append("        ");
            sb.append("cachekeySetThreadLocal = Collections.emptySet();");
            sb.append(CR);
            sb.append("        ");
            sb.append("updateChoiceObjKeySetThreadLocal = Collections.emptySet();");
            sb.append(CR);
        } else {
            // Two builders are used because the cache keys form one array expression that spans
            // the loop, while update-choice keys are added by one statement per model. The cache
            // key statement is appended first.
            StringBuilder sb_cachekey = new StringBuilder();
            sb_cachekey.append("        ");
            sb_cachekey.append("cachekeySetThreadLocal = Collections.unmodifiableSet(");
            sb_cachekey.append("new HashSet<String>(Arrays.asList(new String[] {");
            sb_cachekey.append(CR);
            StringBuilder sb_updateChoiceObjKey = new StringBuilder();
            sb_updateChoiceObjKey.append("        ");
            sb_updateChoiceObjKey.append(
                "Set<String> _updateChoiceObjKeySetThreadLocal = new HashSet<String>();");
            sb_updateChoiceObjKey.append(CR);
            for (Model model : tlc) {
                sb_cachekey.append("            ");
                // Each model contributes its quoted createCachekey string followed by a comma,
                // which Java accepts even after the last element of an array initializer.
                sb_cachekey.append("\""+ createCachekey(model, project) + "\",");
                sb_cachekey.append(CR);
                
                String mainmodelref = model.getMainmodelidref();
                // This is the same StorerefModelManager test as in
                // gProcess_clear_actionType_key_content. The keys added here therefore come from
                // the same helper array whose entries the generated clear code passes to
                // clearUpdateChoiceObj.
                if (srefman.contains(model.getId())
                    || (StringUtils.isNotBlank(mainmodelref) && srefman.contains(mainmodelref)))
                {
                    sb_updateChoiceObjKey.append("        ");
                    sb_updateChoiceObjKey.append("_updateChoiceObjKeySetThreadLocal.addAll("
                        + "Arrays.asList(")
                        .append(AppSchemaUtil.getHelperClassname(model, project))
                        .append(".ClearUpdateChoiceObjKeyName_"+ model.getId())
                        .append("));");
                    sb_updateChoiceObjKey.append(CR);
                }
            }
            sb_cachekey.append("        ");
            // Closes, in order, the array, Arrays.asList, the HashSet constructor and the
            // unmodifiableSet call opened before the loop.
            sb_cachekey.append("})));");
            sb_cachekey.append(CR);
            
            sb_updateChoiceObjKey.append("        ");
            sb_updateChoiceObjKey.append("updateChoiceObjKeySetThreadLocal = ");
            // The temporary set is wrapped in an unmodifiable view before it is stored in the
            // final field.
            sb_updateChoiceObjKey.append("Collections.unmodifiableSet(_updateChoiceObjKeySetThreadLocal);");
            sb_updateChoiceObjKey.append(CR);

            sb.append(sb_cachekey);
            sb.append(sb_updateChoiceObjKey);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * static 初期子を返します。
     */
    protected String gStaticInitializer() {
        // Output without cluster support has no MBean registration block.
        if (!isCluster) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("static {");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("MBeanServer server = ManagementFactory.getPlatformMBeanServer();");
        sb.append(CR);
        sb.append("            ");
        sb.append("ObjectName objname");
        sb.append(CR);
        sb.append("                ");
        sb.append("= new ObjectName(OBJECTNAME_STR);");
        sb.append(CR);
        sb.append("            ");
        // The isRegistered check avoids registering a second MBean under an ObjectName the
        // platform server already holds, which JMX would reject with an exception.
        sb.append("if (!server.isRegistered(objname)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("server.registerMBean(_instance, objname);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // The generated code only logs a failure, so class initialization goes on when
        // registration is refused or the name is malformed.
        sb.append("} catch (NotCompliantMBeanException ncmbe) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(ncmbe.getMessage());");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * コンストラクタ
     * @return
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();
        // The private constructor means instances come only from getInstance, in either mode.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ");
        sb.append("private ");
        sb.append(getClassname());
        sb.append("() {");
        sb.append(CR);
        // Cluster builds create OBJECTNAME from OBJECTNAME_STR; for a malformed name it stays null
        // and the error is logged.
        if (isCluster) {
            sb.append("        ");
            sb.append("try {");
            sb.append(CR);
            sb.append("            ");
            sb.append("OBJECTNAME = new ObjectName(OBJECTNAME_STR);");
            sb.append(CR);
            sb.append("        ");
            sb.append("} catch (MalformedObjectNameException mone) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.error(\"invalid ObjectName.\", mone);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gGetInstanceMethod() {
        // Chooses the getInstance form for the shared mode; both forms offer an ActionParameter
        // overload.
        if (InstanceMode == Static) {
            return gGetInstanceMethod_static();
        } else if (InstanceMode == Session) {
            return gGetInstanceMethod_session();
        } else {
            logger.error("InstanceMode is ignore value");
            return "";
        }
    }
    /**
     * キャッシュの最大値を返すメソッドを出力します
     * @return キャッシュの最大値を返すメソッド
     */
    protected String gGetMaxCacheSizeMethod() {
        // Emits an accessor for the MAX_CACHE_SIZE constant written by gVariableDefinition1.
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ").append("public int getMaxCacheSize() {").append(CR);
        sb.append("        ").append("return MAX_CACHE_SIZE;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    /**
     * デフォルトサイズを返すメソッドを出力します
     * @return デフォルトサイズを返すメソッド
     */
    protected String gGetDefaultSizeMethod() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ").append("public int getDefaultSize() {").append(CR);
        sb.append("        ").append("return DEFAULT_SIZE;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * 引数のcachekeyからCacheManagerBaseMethodTypeを返すメソッドを出力します
     * @return CacheManagerBaseMethodType
     */
    protected String gGetCacheManagerBaseMethodType() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ").append("@Override").append(CR);
        // Routes a cache key: keys in cachekeySetThreadLocal use THREAD_LOCAL storage and every
        // other key uses EH_CACHE.
        sb.append("    ").append("protected CacheManagerBaseMethodType getCacheManagerBaseMethodType(String cachekey) {").append(CR);
        sb.append("        ").append("if (cachekeySetThreadLocal.contains(cachekey)) {").append(CR);
        sb.append("            ").append("return CacheManagerBaseMethodType.THREAD_LOCAL;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return CacheManagerBaseMethodType.EH_CACHE;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * 更新選択肢キーが引数のケースにCacheManagerBaseMethodTypeを返すメソッドを出力します
     * @return CacheManagerBaseMethodType
     */
    protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ").append("@Override").append(CR);
        // Applies the same routing to update-choice keys, using updateChoiceObjKeySetThreadLocal.
        sb.append("    ").append("protected CacheManagerBaseMethodType getUpdateChoiceObjCacheManagerBaseMethodType(String updateChoiceObjKey) {").append(CR);
        sb.append("        ").append("if (updateChoiceObjKeySetThreadLocal.contains(updateChoiceObjKey)) {").append(CR);
        sb.append("            ").append("return CacheManagerBaseMethodType.THREAD_LOCAL;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return CacheManagerBaseMethodType.EH_CACHE;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    protected String gGetInstanceMethod_static() {
        StringBuilder sb = new StringBuilder();
        // Static mode offers a no-argument getInstance and an ActionParameter overload that
        // ignores its argument, so callers written for Session mode compile unchanged.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), null, null));
        sb.append("    ");
        sb.append("public static ");
        sb.append(getClassname());
        sb.append(" getInstance() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return _instance;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        String[] params =new String[] {
            "p ActionParameter",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), params, null));
        sb.append("    ");
        sb.append(CR);
        sb.append("    ");
        sb.append("public static ");
        sb.append(getClassname());
        sb.append(" getInstance(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return getInstance();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Session mode returns null when p or its request is null. Otherwise it looks up the instance
     * under BaseController.CacheManagerSessionName inside a block synchronized on the session,
     * creating one on first use.
     */
    protected String gGetInstanceMethod_session() {
        StringBuilder sb = new StringBuilder();
        String[] params = new String[] {"p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), params, null));
        sb.append("    ");
        sb.append("public static ");
        sb.append(getClassname());
        sb.append(" getInstance(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("CacheManager _instance = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (p == null || p.request == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return _instance;");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("HttpSession session = p.request.getSession();");
        sb.append(CR);
        sb.append("        ");
        // Synchronizing on the session object stops two concurrent requests of one session from
        // each creating and storing their own instance.
        sb.append("synchronized (session) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("_instance = (CacheManager)session.getAttribute(BaseController.CacheManagerSessionName);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_instance == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_instance = new CacheManager();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // The attribute is set again even when it was found, so the same instance is written back
        // on every call.
        sb.append("session.setAttribute(BaseController.CacheManagerSessionName, _instance);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return _instance;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * モデル定義より要素ビーンを生成します。
     */
    protected String gProcess(Model model) {
        StringBuilder sb = new StringBuilder();

        // Only the model whose id is "seq" and whose package is exactly jp.dravovio.jfc.app.seq
        // gets key-building methods inside CacheManager. The put, remove and clear generators rely
        // on this when they call get<Class>Key without a class prefix for id "seq".
        if ("seq".equals(model.getId())
            && "jp.dravovio.jfc.app.seq".equals(model.getPackage()))
        {
            sb.append(gProcess_get_make_key(model));
            sb.append(gProcess_get_make_key2(model));
        }
        // Membership in modelMap means the model is cached; uncached store models skip get and put
        // but keep remove and clear.
        if (modelMap.containsKey(model.getId())) {
            sb.append(gProcess_get(model));
            sb.append(gProcess_put(model));
        }
        // These are emitted for every store model, cached or not; the generated clearAll calls
        // clear<Class>() for each store model, so the method must exist.
        sb.append(gProcess_remove_pattern1(model));
        sb.append(gProcess_remove_pattern2(model));
        sb.append(gProcess_clear_actionType(model));
        sb.append(gProcess_clear(model));
        return sb.toString();
    }
    
    /**
     * Emits get<Class>Key(<Class> id), which turns a bean into its key string; a null bean gives
     * the empty string.
     */
    protected String gProcess_get_make_key(Model model) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String[] params = new String[] {
            id,
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.makekey"), params, null));
        sb.append("    ");
        sb.append("public final String get");
        sb.append(classname);
        sb.append("Key(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(") {");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("if (");
        sb.append(id);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"\";");
        sb.append(CR);
        sb.append(CR);
        
        String name = null;
        // When reached from gProcess, the package is jp.dravovio.jfc.app.seq, which passes this
        // test, so the inline key code is what gets generated.
        String type = null;
        if (StringUtils.isNotBlank(model.getPackage())
            && model.getPackage().startsWith("jp.dravovio.jfc.app"))
        {
            // formatControlMap is shared by all key parts of this one generated method, so each
            // SimpleDateFormat variable is declared once. isFirstOutput makes only the first part
            // declare _key.
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);            
            Map<String, Boolean> formatControlMap = new HashMap<String, Boolean>();
            boolean isFirstOutput = true;
            for (int i = 0; i < pkeys.length; i++) {
                // Generated keys are left out of the key string, as they are in the String
                // overload built by gProcess_get_make_key2.
                if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model)) {
                        // スキップ
                    continue;
                }
                name = pkeys[i].getName();
                {
                    Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    // A key that is a relation to another model is expanded into that model's
                    // composite key parts instead of being read with its own type; continue then
                    // skips the plain path below.
                    if (relation != null) {
                        Model rmodel = (Model) relation.getIdrefAsIRNode();
                        if (rmodel == null) {
                            rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
                        }
                        String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(
                            project, rmodel);
                        if (_params != null && _params.length > 0) {
                            for (int j = 0; j < _params.length; j++) {
                                String _name = null;
                                // Example: key owner pointing to a model with one key part keeps
                                // the name owner. With parts dept and no it becomes owner_dept and
                                // owner_no, each typed by _params[j][1].
                                if (_params.length == 1) {
                                    _name = name;
                                } else {
                                    _name = name + "_" + _params[j][0];
                                }
                                String _type = _params[j][1];
                                gProcess_get_make_key_body(
                                    id, _name, _type, isFirstOutput, formatControlMap, sb);
                                isFirstOutput = false;
                            }
                        }
                        
                        // When the related model has no composite key parts, nothing is emitted
                        // for this key and isFirstOutput keeps its value.
                        continue;
                    }
                }
                
                // Plain keys take the type resolved by getPkeyType, which selects the wrapping
                // expression in gProcess_get_make_key_body.
                type = AppSchemaUtil.getPkeyType(model, name, pkeys[i].getType(), project);
                gProcess_get_make_key_body(
                    id, name, type, isFirstOutput, formatControlMap, sb);
                isFirstOutput = false;
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("return _key.toString();");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        
        // Packages outside jp.dravovio.jfc.app delegate the key to the helper's
        // getPrimaryKeyAsString, so only the app models get the inline key code above.
        sb.append("        ");
        sb.append("return ");
        sb.append(AppSchemaUtil.getPackagename_app(model, project));
        sb.append(AppSchemaUtil.getHelperClassname(model));
        sb.append(".getPrimaryKeyAsString(").append(id).append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    private void gProcess_get_make_key_body(String id, String name, String type,
        boolean isFirstOutput, Map<String, Boolean> formatControlMap, StringBuilder sb)
    {
        // A missing map entry means the formatter for that type has not yet been declared in this
        // generated method.
        Boolean isDateFormatOutput = formatControlMap.get("isDateFormatOutput");
        Boolean isTimeFormatOutput = formatControlMap.get("isTimeFormatOutput");
        Boolean isDateTimeFormatOutput = formatControlMap.get("isDateTimeFormatOutput");
        
        // Only the first date, time or dateTime part declares its formatter. The expressions
        // appended below use fmt_d, fmt_t and fmt_dt, so the definition line must come first.
        if ("date".equals(type)
            && isDateFormatOutput == null)
        {
                // 同じキーソースではdate型フォーマットの定義宣言重複を避けるため      
            sb.append("        ");
            sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
            sb.append(CR);
            formatControlMap.put("isDateFormatOutput", Boolean.TRUE);
        } else if ("time".equals(type)
            && isTimeFormatOutput == null)
        {
                // 同じキーソースではtime型フォーマットの定義宣言重複を避けるため
            sb.append("        ");
            sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
            sb.append(CR);
            formatControlMap.put("isTimeFormatOutput", Boolean.TRUE);
        } else if ("dateTime".equals(type)
            && isDateTimeFormatOutput == null)
        {
            sb.append("        ");
            sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
            sb.append(CR);
            formatControlMap.put("isDateTimeFormatOutput", Boolean.TRUE);
        }
        // Example with part a of a basic type and part b of type date. The first call declares
        // _key and appends the wrapped getter of a. The second call first writes the date
        // formatter definition, then appends PrimaryKeyUtils.PKEY_SEPARATOR() and fmt_d.format of
        // b's getter.
        if (isFirstOutput) {
            sb.append("        ");
            sb.append("StringBuilder _key = new StringBuilder();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("_key.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("_key.append(");
        // Basic types go through the method that getB2wc_method names for the type, the three date
        // kinds go through their formatter, and any other type is cast to String.
        if (JavaSourceGenerator.isBasicType(type)) {
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else if ("date".equals(type)) {
            sb.append("fmt_d.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else if ("time".equals(type)) {
            sb.append("fmt_t.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else if ("dateTime".equals(type)) {
            sb.append("fmt_dt.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else {
            sb.append("(String)");
            sb.append(id + getterFullMethod(name));
            sb.append(");");
        }
        sb.append(CR);
    }
    /**
     * Emits the overload get<Class>Key(String...), with one String parameter per non-generated key
     * named by createFullPrimaryKeyName, joined in declaration order.
     */
    protected String gProcess_get_make_key2(Model model) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // Unlike gProcess_get_make_key, relation keys are already split here by
        // getPrimaryKeyConsideringCompositeKey, so each part is its own parameter.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        
        String[] params = new String[] {
            id,
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.makekey"), params, null));
        sb.append("    ");
        sb.append("public final String get");
        sb.append(classname);
        sb.append("Key(");
        String name = null;
        int count = 0;
        for (int i = 0; i < pkeys.length; i++) {
            if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model)) {
                    // スキップ
                continue;
            }
            // count, not i, decides the comma, so skipped generated keys leave no leading
            // separator.
            if (count > 0) {
                sb.append(", ");
            }
            name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            sb.append("String");
            sb.append(" ");
            sb.append(name);
            ++count;
        }
        sb.append(") {");
        sb.append(CR);

        // With exactly one key, the parameter is returned as it is, so key a gives return a;. With
        // keys a and b, the body appends a, PKEY_SEPARATOR() and b to a StringBuilder.
        if (pkeys.length == 1) {
            sb.append("        ");
            sb.append("return ");
            sb.append(name);
            sb.append(";");
            sb.append(CR);
        } else {
            boolean isFirstOutput = true;
            for (int i = 0; i < pkeys.length; i++) {
                if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model)) {
                        // スキップ
                    continue;
                }
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            
                if (isFirstOutput) {
                    sb.append("        ");
                    sb.append("StringBuilder _key = new StringBuilder();");
                    sb.append(CR);
                    isFirstOutput = false;
                } else {
                    sb.append("        ");
                    sb.append("_key.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
                sb.append("        ");
                sb.append("_key.append(");
                sb.append(name);
                sb.append(");");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("return _key.toString();");
            sb.append(CR);
        }
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    /**
     * Emits get<Class>(String key), which delegates to the base get with the class literal and the
     * model's quoted cache key.
     */
    protected String gProcess_get(Model model) {
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // A model without primary keys gets no get method; gProcess_put applies the same rule.
        if (pkeys == null) {
            return "";
        }
        String[] params = new String[] {
            "key",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.get"), params, classname));
        sb.append("    ");
        sb.append("public ");
        sb.append(classname);
        sb.append(" get");
        sb.append(classname);
        sb.append("(String key) {");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("return get(key, ").append(classname).append(".class, ");
        sb.append("\"");
        sb.append(createCachekey(model, project));
        sb.append("\");").append(CR);
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
            
        return sb.toString();
    }
    
    /**
     * Emits put<Class>(<Class> id), which stores the bean under the model's cache key, with the
     * entry key computed by get<Class>Key.
     */
    protected String gProcess_put(Model model) {
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        String id = model.getId();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkeys == null) {
            return "";
        }
        String[] params = new String[] {
            "key",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.put"), params, classname));
        sb.append("    ");
        sb.append("public void put");
        sb.append(classname);
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(") {");
        sb.append(CR);
        
        sb.append("        ");
        // The base put receives the bean, the class literal, the cache key and the entry key, in
        // that order.
        sb.append("put(").append(id).append(", ").append(classname).append(".class, \"");
        sb.append(createCachekey(model, project));
        sb.append("\", ");
        // For seq the key method is generated in CacheManager itself, so it is called unqualified.
        // Every other model uses the static method on its helper class in the app package.
        if (!"seq".equals(id)) {
            sb.append(AppSchemaUtil.getPackagename_app(model, project));
            sb.append(AppSchemaUtil.getHelperClassname(model)).append(".");
        }
        sb.append("get");
        sb.append(classname);
        sb.append("Key(");
        sb.append(id);
        sb.append(")");
        sb.append(");").append(CR);
        
        Set<Model> targetModelSet = new LinkedHashSet<Model>();
        if (model.getCache()) {
            targetModelSet.add(model);
        }
        if (StringUtils.isNotBlank(model.getMainmodelidref())) {
            targetModelSet.add((Model)model.getMainmodelidrefAsIRNode());
            ProcessBeanGenerator.addSubModelWithSameParent(model.getMainmodelidref(), model, targetModelSet, project);
        }
        ProcessBeanGenerator.addSubModelWithSameParent(model.getId(), model, targetModelSet, project);
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * Emits remove<Class>(<Class> id), which converts the bean to its key and delegates to the
     * String overload from gProcess_remove_pattern2.
     */
    protected String gProcess_remove_pattern1(Model model) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String[] params = new String[] {
            "key",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
        sb.append("    ");
        sb.append("public void remove");
        sb.append(classname);
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(") {");
        sb.append(CR);
        sb.append("        ");
        sb.append("remove");
        sb.append(classname);
        sb.append("(");
        if (!"seq".equals(id)) {
            sb.append(AppSchemaUtil.getPackagename_app(model, project));
            sb.append(AppSchemaUtil.getHelperClassname(model)).append(".");
        }
        sb.append("get");
        sb.append(classname);
        sb.append("Key(");
        sb.append(id);
        sb.append(")");
        sb.append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    protected String gProcess_remove_pattern2(Model model) {
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        String[] params = new String[] {
            "key",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
        sb.append("    ");
        sb.append("public void remove");
        sb.append(classname);
        sb.append("(String key) {");
        sb.append(CR);
        
        // Collects the caches that removing this key must clear: the model itself if cached, then
        // its main model with the sub-models addSubModelWithSameParent adds for that parent, then
        // those added for the model's own id. The LinkedHashSet drops duplicates and keeps this
        // order.
        Set<Model> targetModelSet = new LinkedHashSet<Model>();
        if (model.getCache()) {
            targetModelSet.add(model);
        }
        if (StringUtils.isNotBlank(model.getMainmodelidref())) {
            targetModelSet.add((Model)model.getMainmodelidrefAsIRNode());
            ProcessBeanGenerator.addSubModelWithSameParent(model.getMainmodelidref(), model, targetModelSet, project);
        }
        ProcessBeanGenerator.addSubModelWithSameParent(model.getId(), model, targetModelSet, project);
        
        for (Model rmodel : targetModelSet) {
            // Only cached models have a cache region to remove from, so an uncached main model or
            // sub-model is skipped.
            if (!rmodel.getCache()) {
                continue;
            }
            sb.append("        ");
            sb.append("remove(key, ");
            sb.append("\"");
            sb.append(createCachekey(rmodel, project));
            sb.append("\"");
            sb.append(");").append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        // Cluster builds add remove<Class>_remote(key, machinename), the form called through the
        // MBean; it runs checkActive on the machine name before removing locally.
        if (isCluster) {
            sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
            sb.append("    ");
            sb.append("public void remove");
            sb.append(classname);
            sb.append(PUBLIC_METHOD_SUFFIX);
            sb.append("(String key, String machinename) {");
            sb.append(CR);
            sb.append(gClusterActiveCheckCode("        "));
            sb.append("        ");
            sb.append("remove" + classname + "(key);");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
       
        return sb.toString();
    }
    protected String gProcess_clear(Model model) {
        StringBuilder sb = new StringBuilder();
        
        String classname = AppSchemaUtil.getClassname(model);
        
        {
            sb.append(CommentGenerator.gComment(
                rman.getValue("cacheman.comment.clear"), null, null));
            sb.append("    ");
            sb.append("public void clear");
            sb.append(classname);
            sb.append("() {");
            sb.append(CR);
            // An uncached model has no cache region to clear, but it still clears its
            // update-choice data through the update variant below.
            if (model.getCache()) {
                sb.append("        ");
                sb.append("clear(").append("\"");
                sb.append(createCachekey(model, project));
                sb.append("\");").append(CR);
            }
            sb.append("        ");
            sb.append("clear");
            sb.append(classname);
            sb.append("_");
            // The (String) cast selects the String-key overload; a bare null would be ambiguous
            // between clear<Class>_update(<Class>) and clear<Class>_update(String). Cluster builds
            // call the _local variant, so this clear does not broadcast to other machines.
            sb.append(ActionType.update);
            if (isCluster) {
                sb.append(PRIVATE_METHOD_SUFFIX);
            }
            sb.append("((String) null);");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        // The _remote form lets another cluster member run this clear once checkActive accepts the
        // machine name.
        if (isCluster) {
            {
                sb.append(CommentGenerator.gComment(
                    rman.getValue("cacheman.comment.clear"), null, null));
                sb.append("    ");
                sb.append("public void clear");
                sb.append(classname);
                sb.append(PUBLIC_METHOD_SUFFIX);
                sb.append("(String machinename) {");
                sb.append(CR);
                sb.append(gClusterActiveCheckCode("        "));
                sb.append("        ");
                sb.append("clear" + classname + "();");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }
        
        return sb.toString();
    }

    protected String gProcess_clear_actionType(Model model) {
        StringBuilder sb = new StringBuilder();
        
        // Six methods per model: a bean-argument variant and a String-key variant for each of
        // insert, update and delete, with the bean form converting to the key.
        sb.append(gProcess_clear_actionType_model(model, ActionType.insert));
        sb.append(gProcess_clear_actionType_model(model, ActionType.update));
        sb.append(gProcess_clear_actionType_model(model, ActionType.delete));
        sb.append(gProcess_clear_actionType_key(model, ActionType.insert));
        sb.append(gProcess_clear_actionType_key(model, ActionType.update));
        sb.append(gProcess_clear_actionType_key(model, ActionType.delete));
        
        return sb.toString();
    }
    /**
     * Builds a static array field ClearUpdateChoiceObjKeyName_<id> from the keys
     * ProcessBeanGenerator lists; an empty list yields = {};. This is the field name the clear
     * code and the ThreadLocal set read on the helper class.
     */
    protected String gProcess_clear_actionType_variable(Model model) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("protected final static String[] ClearUpdateChoiceObjKeyName_" + model.getId());
        List<String> list = ProcessBeanGenerator.getKeyCacheManagerClearUpdateChoiceObj(model, project);
        if (list.size() == 0) {
            sb.append(" = {};");
            sb.append(CR);
            return sb.toString();
        }
        sb.append(" = {");
        sb.append(CR);
        for (String s : list) {
            sb.append("        ");
            sb.append(s);
            sb.append(",");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    /**
     * The object overload converts the bean to its key string, qualified by the helper class
     * except for seq, and forwards to the String overload.
     */
    protected String gProcess_clear_actionType_model(Model model, ActionType actionType) {
        StringBuilder sb = new StringBuilder();

        final String id = model.getId();
        final String classname = AppSchemaUtil.getClassname(model);
        final String[] params = new String[] {
            classname,
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
        sb.append("    ");
        sb.append("public void clear");
        sb.append(classname).append("_").append(actionType);
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(") {");
        sb.append(CR);
        sb.append("        ");
        sb.append("clear");
        sb.append(classname).append("_").append(actionType).append("(");
        if (!"seq".equals(id)) {
            sb.append(AppSchemaUtil.getPackagename_app(model, project));
            sb.append(AppSchemaUtil.getHelperClassname(model)).append(".");
        }
        sb.append("get");
        sb.append(classname);
        sb.append("Key(");
        sb.append(id);
        sb.append(")");
        sb.append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gProcess_clear_actionType_key(Model model, ActionType actionType) {
        StringBuilder sb = new StringBuilder();

        final String classname = AppSchemaUtil.getClassname(model);
        final String[] params = new String[] {
            classname,
        };
        sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
        sb.append("    ");
        // gSynchronizedModifier is placed between public and void, so an override must return an
        // empty string or a modifier with a leading space, such as " synchronized".
        sb.append("public");
        sb.append(gSynchronizedModifier());
        sb.append(" void clear");
        sb.append(classname).append("_").append(actionType);
        sb.append("(String key) {");
        sb.append(CR);
        
        // The clearing body is built once. It goes into the plain method when not clustered, or
        // into the _local method when clustered.
        String clear_code = gProcess_clear_actionType_key_content(
            model, actionType, "", "        ");
        // Cluster example for class Foo and update: clearFoo_update(key) broadcasts
        // clearFoo_update_remote(key, machinename) to the other members and then calls
        // clearFoo_update_local(key). The remote method checks activity and calls
        // clearFoo_update_local, and the local one holds the clearing code.
        if (isCluster) {
            String cacheClearMethod = "clear" + classname
                + "_" + actionType + PRIVATE_METHOD_SUFFIX + "(key)";
            // Nothing is broadcast when the model has no clearing code for this action, but the
            // local call is still emitted.
            if (StringUtils.isNotBlank(clear_code)) {
                    // メソッドにCache Clearがある場合、リモート分キャッシュの消去
                sb.append(gClusterCacheCearCode("clear" + classname
                    + "_" + actionType + PUBLIC_METHOD_SUFFIX + "(key, machinename)", "        "));
            }
            sb.append("        ");
            sb.append(cacheClearMethod).append(";");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            
            sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
            sb.append("    ");
            sb.append("public void clear");
            sb.append(classname).append("_").append(actionType);
            sb.append(PUBLIC_METHOD_SUFFIX);
            sb.append("(String key, String machinename) {");
            sb.append(CR);
            sb.append(gClusterActiveCheckCode("        "));
            sb.append("        ");
            sb.append(cacheClearMethod).append(";");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            
            sb.append(CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), params, null));
            sb.append("    ");
            sb.append("public void clear");
            sb.append(classname).append("_").append(actionType);
            sb.append(PRIVATE_METHOD_SUFFIX);
            sb.append("(String key) {");
            sb.append(CR);
        }        
        // Closes whichever method was opened last: the plain one, or the _local one in cluster
        // builds.
        sb.append(clear_code);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    /** 
     * cache削除を行う基本処理です
     * @param model Model
     * @param actionType 削除タイプ(insert, update, delete)
     * @param instance インスタンス名 (コンテキストによっては、同一クラス内でCacheManagerが有効な場合がある。その時のデフォルト変数名)
     * @param basetab　インデント先頭に付加する文字列 (remoteインターフェースメソッドから呼び出された時、その呼び出し関数のインデント + 4空白)
     * @return
     */
    protected String gProcess_clear_actionType_key_content(
        Model model, ActionType actionType, String instance, String basetab)
    {
        StringBuilder sb = new StringBuilder();

        final String classname = AppSchemaUtil.getClassname(model);
        // storage holds the type number from getStorageType, which is compared with literal values
        // below.
        final int storage = AppSchemaUtil.getStorageType(model.getStorage());
        
        final StorerefModelManager srefman = StorerefModelManager.getInstance();
        
        final Map<String, Set<Modelitem>> copyMap
            = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(
                model, project);

        // Only update and delete on storage type 5 remove the entry itself; insert emits no remove
        // here.
        if (storage == 5 && (actionType == ActionType.update || actionType == ActionType.delete)) {
            // 参照テーブル
            sb.append(basetab);
            // instance is put in front of each call as it stands, so a non-empty value must end
            // with a dot: cman. gives cman.removeFoo(key);. CacheManager itself passes an empty
            // string.
            sb.append(instance);
            sb.append("remove");
            sb.append(classname);
            sb.append("(key");
            sb.append(");");
            sb.append(CR);
        }
        {
            String mainmodelref = model.getMainmodelidref();

            // When the model's own id or its main model id is registered in StorerefModelManager,
            // the code clears every update-choice key listed in the helper's
            // ClearUpdateChoiceObjKeyName_<id> array.
            if (srefman.contains(model.getId())
                || (StringUtils.isNotBlank(mainmodelref) && srefman.contains(mainmodelref)))
            {
                sb.append(basetab);
                sb.append("for (String s : ");
                sb.append(AppSchemaUtil.getHelperClassname(model, project));
                sb.append(".ClearUpdateChoiceObjKeyName_"+ model.getId() + ") {");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append(instance);
                sb.append("clearUpdateChoiceObj(s);");
                sb.append(CR);

                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
            }
        }
        // Related-item cache clearing applies only to insert and update, and only when
        // ProcessBeanGenerator_update_base reports related items for copyMap.
        if (ProcessBeanGenerator_update_base.isClearCache_updateRelatedItem(model, copyMap, project)
            && (actionType == ActionType.insert || actionType == ActionType.update))
        {
            sb.append(ProcessBeanGenerator_update_base.gRunMethodCode_updateRelatedItem_ClearCache(
                model, copyMap, instance, project, "        "));
        }
        
        // Group and category clears come last and do not depend on storage type.
        sb.append(gClearGroupNodes(model, actionType, basetab));
        sb.append(gClearJCategory(model, actionType, basetab));
        return sb.toString();
    }

    protected Object gClearGroupNodes(Model model, ActionType actionType, String basetab) {
        // jgroup clears group nodes only on update and delete, while jfcgroupnode clears them on
        // every action; any other model gets an empty string.
        String code = basetab + "clearGroupNodes();" + CR;
        if ("jgroup".equals(model.getId())
            && (actionType == ActionType.update || actionType == ActionType.delete))
        {
            return code;
        }
        if ("jfcgroupnode".equals(model.getId())) {
            return code;
        }
        return "";
    }

    protected Object gClearJCategory(Model model, ActionType actionType, String basetab) {
        // Only jcategory on update or delete clears the principal category; insert emits nothing.
        String code = basetab + "clearPrincipalCategory();" + CR;
        if ("jcategory".equals(model.getId())
            && (actionType == ActionType.update || actionType == ActionType.delete))
        {
            return code;
        }
        return "";
    }

    /**
     * The constant names double as parts of method names through toString, as in clearFoo_insert.
     */
    protected enum ActionType {
        insert,
        update,
        delete,
    }
    protected String gUpdateChoiceObj() {
        StringBuilder sb = new StringBuilder();
        sb.append(gUpdateChoiceObj_clearAll());
        
        return sb.toString();
    }
    /**
     * Emits clear<MasterClass>(), which calls the master class's static clear(), plus a _remote
     * form in cluster builds; models with storage type 3 get nothing.
     */
    protected String gProcess_clearMaster(Model model) {
        if (AppSchemaUtil.getStorageType(model.getStorage()) == 3) {
                // ファイルストアモデル
            return "";
        }
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = MasterBeanGenerator.getMasterClassname(model);
        
        {
            sb.append(CommentGenerator.gComment(
                rman.getValue("cacheman.comment.clear"), null, null));
            sb.append("    ");
            sb.append("public void clear");
            sb.append(classname);
            sb.append("() {");
            sb.append(CR);
            sb.append("        ");
            // Non-master models with their own masterclassname call that name as written. Others
            // use the project package, .app., the id and the master class name, so package com.x,
            // id pref and class PrefMaster give com.x.app.pref.PrefMaster.clear().
            if (!"master".equals(model.getType())
                && StringUtils.isNotBlank(model.getMasterclassname()))
            {
                sb.append(model.getMasterclassname());
            } else {
                sb.append(project.getPackage());
                sb.append(".app.");
                sb.append(id);
                sb.append(".");
                sb.append(classname);
            }
            sb.append(".clear();");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        // The _remote form runs checkActive on the calling machine name before clearing locally.
        if (isCluster) {
            {
                sb.append("    ");
                sb.append("public void clear");
                sb.append(classname);
                sb.append(PUBLIC_METHOD_SUFFIX);
                sb.append("(String machinename) {");
                sb.append(CR);
                sb.append(gClusterActiveCheckCode("        "));
                sb.append("        ");
                sb.append("clear");
                sb.append(classname);
                sb.append("();");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * The generated clearAll calls super.clearAll(), then clear<Class>() for every store model in
     * project order, then each master clear, and finally clearAllUpdateChoiceObj().
     */
    protected String gUpdateChoiceObj_clearAll() {
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(
            rman.getValue("cacheman.comment.clearAll"), null, null));
        sb.append("    ");
        sb.append("public void clearAll() {");
        sb.append(CR);
        sb.append("        ").append("super.clearAll();").append(CR);
        
        // メソッド生成
        IProjectChoice[] ipc = project != null ? project.getContent() : null;
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    Model model = (Model) ipc[i];
                    if (!AppSchemaUtil.isStoreModel(model)) {
                        // ストアモデルのみを対象とする
                        continue;
                    }
                    sb.append("        ");
                    sb.append("clear");
                    sb.append(AppSchemaUtil.getClassname(model));
                    sb.append("();");
                    sb.append(CR);
                }
            }
        }
        for (String id : masterModelMap.keySet()) {
            Model mmodel = masterModelMap.get(id);
            // This skip must match the storage type 3 test in gProcess_clearMaster, which emits no
            // clear method for those models, so a call here would not compile.
            if (AppSchemaUtil.getStorageType(mmodel.getStorage()) == 3) {
                    // ファイルストアモデル
                continue;
            }
            String mclassname = MasterBeanGenerator.getMasterClassname(mmodel);
            sb.append("        ");
            sb.append("clear");
            sb.append(mclassname);
            sb.append("();");
            sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("clearAllUpdateChoiceObj();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // Cluster builds add clearAll_remote(machinename) for other members to call.
        if (isCluster) {
            sb.append(CommentGenerator.gComment(
                rman.getValue("cacheman.comment.clearAll"), null, null));
            sb.append("    ");
            sb.append("public void clearAll");
            sb.append(PUBLIC_METHOD_SUFFIX);
            sb.append("(String machinename) {");
            sb.append(CR);
            sb.append(gClusterActiveCheckCode("        "));
            sb.append("        ");
            sb.append("clearAll();");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    /**
     * クラスタ内の他マシンのキャッシュを消去するコードを生成します。
     * @param cacheClearMethod リモートで呼び出すメソッド呼び出し式
     * @param basetab インデント先頭に付加する文字列
     * @return 生成コード (cacheClearMethod が空の場合は空文字列)
     */
    protected static String gClusterCacheCearCode(String cacheClearMethod, String basetab) {
        // A blank call expression yields no code, so callers need not check it first.
        if (StringUtils.isBlank(cacheClearMethod)) {
            return "";
        }
        // The generated loop gets each member's MBeanServerConnection for CacheManager.OBJECTNAME,
        // skips members that return none, proxies the connection as CacheManagerMBean and invokes
        // the given call. The call expression can use machinename, which this code sets from
        // getThisMachinename().
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        // Declares the locals clusterman and machinename, so it can be emitted only once per
        // generated method and never in a method that has a machinename parameter.
        sb.append("ClusterManager clusterman = ClusterManagerFactory.getClusterManager();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("String machinename = clusterman.getThisMachinename();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("MBeanServerConnectionFactoryBeanWrapper[] beans");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("= clusterman.getMBeanServerConnectionFactoryBeanWrapperList();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("for (MBeanServerConnectionFactoryBeanWrapper bean : beans) {");
        sb.append(CR);
        
        sb.append(basetab + "    ");
        sb.append("MBeanServerConnection mbsc"
            + " = bean.getMBeanServerConnection(CacheManager.OBJECTNAME);");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("if (mbsc == null) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("CacheManagerMBean cman_mbean");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("= (CacheManagerMBean)MBeanServerInvocationHandler.newProxyInstance(");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("mbsc,");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("CacheManager.OBJECTNAME,");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("CacheManagerMBean.class, false);");
        sb.append(CR);
        
        sb.append(basetab + "    ");
        sb.append("cman_mbean.").append(cacheClearMethod).append(";");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
    /**
     * Hook for subclasses; the empty default leaves the plain clear methods unsynchronized.
     */
    protected String gSynchronizedModifier() {
        return "";
    }

    /**
     * Uses the generated method's machinename parameter; every caller here emits this code at the
     * start of a method that declares String machinename. It also declares clusterman, so it
     * cannot share a method with gClusterCacheCearCode.
     */
    protected static String gClusterActiveCheckCode(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("ClusterManager clusterman = ClusterManagerFactory.getClusterManager();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("clusterman.checkActive(machinename);");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * The cache key is the package text from getPackagename followed directly by the class name,
     * with no separator added here. The same string is used for get, put, remove, clear and the
     * ThreadLocal key set, so they all address one region per model.
     */
    private String createCachekey(Model model, Project project) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppSchemaUtil.getPackagename(model, project));
        sb.append(AppSchemaUtil.getClassname(model));
        return sb.toString();
    }
    
    /**
     * Restores the shared static InstanceMode to Static between generator runs.
     */
    public static void reset() {
        InstanceMode = Static;
    }
}
