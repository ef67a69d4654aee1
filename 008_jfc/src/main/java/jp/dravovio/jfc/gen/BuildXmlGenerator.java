/*
 * Builds the text of an Ant build file for a generated application by filling a template with
 * values read from the project schema object. process0 loads the template and registers
 * substitution values for encodings, database options, Tomcat and Dojo settings, jar and manifest
 * lists, InitLoader paths and JSP compilation. It then walks the project's Model entries: addTask
 * appends Relaxer, javac and DDL fragments to shared per-type buffers, and addTarget groups model
 * ids for the customize targets. After the walk, those buffers become dependency lists split into
 * chunks of MAX_ITEM_NUM, and hook collections for Oracle and Tomcat 5.5 are written last. A
 * static flag, set and cleared by static methods, decides whether one template block is commented
 * out.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Buildtask;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Jarfile;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Manifest;
import jp.dravovio.jfc.gen.appschema.Manifestlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertyfile;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ant ビルドスクリプトジェネレータ.
 */
public class BuildXmlGenerator extends ConfigGenerator {
    /**
     * Largest number of dependencies one generated relaxer_<type> target holds. When a type has
     * this many names or more, createNamelist splits them into numbered targets and
     * createAllTarget0 names each of them. For example, 45 store models give relaxer_store1 (20),
     * relaxer_store2 (20) and relaxer_store3 (5). Exactly 20 gives only relaxer_store1. Both
     * methods apply the same rule, so the names always agree.
     */
    public static final int MAX_ITEM_NUM = 20;

    /** 作成ファイル名 (拡張子なし). */
    private String filename;

    /** 文字コード. */
    private String enc;

    /**
     * javac タスクパラメータ.
     */
    private String javacTaskParam;
    
    /**
     * InitLoader version 4 あるいはそれ以降かを判定するフラグ.
     */
    private boolean initLoaderV4Flag = false;
    
    /**
     * Static, so it is shared by every instance. Once setAdjustFilePathCaseFlagOn has run, each
     * later process0 leaves the check_necessary_condition block uncommented until reset clears the
     * flag again.
     */
    private static boolean adjustFilePathCase = false;

    /**
     * コンストラクタ.
     * 
     * @param dirname 作成ディレクトリ名
     * @param filename 作成ファイル名(拡張子に.xmlは含まない)
     * @param project jfcappschemaオブジェクト
     */
    public BuildXmlGenerator(String dirname, String filename,
                             Project project) {
        // The output path is the directory, the platform separator, the bare name and ".xml". For
        // example, dirname "out" and filename "build" give out/build.xml on a Unix-like system,
        // while the filename field keeps only "build" for getFilename.
        super(dirname + File.separator + filename + ".xml", project);
        this.filename = filename;
        // The encoding is read once here from the project and is registered later as the
        // "encoding" template value.
        this.enc = JavaSourceGenerator.getEncoding(project);
    }

    /**
     * 生成ファイルサフィックスの取得.
     * 
     * @return ".xml" のように string で返す。 (不要の場合は、"" を返すこと)
     */
    @Override
    public String getFileSuffix() {
        // Matches the ".xml" the constructor appends to the output path.
        return ".xml";
    }

    /**
     * 生成ファイル名を取得. ファイル生成時に使用.
     * 
     * @return ファイル名
     */
    @Override
    public String getFilename() {
        return filename;
    }

    /**
     * パッケージsubdir名を取得.
     * 
     * @return サブパッケージ名
     */
    @Override
    public String getSubpackageName() {
        // Always empty for this generator.
        return "";
    }

    /**
     * build.xmlコード生成.
     * 
     * @return build.xmlテキスト
     */
    @Override
    public String process0() {
        // The template comes from the tmplatefilename field. If the manager reports it invalid,
        // the method returns an empty string before any value is registered.
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        if (!tplman.isValid()) {
            return "";
        }

        // orgTargetsSet is a HashSet, so identical target texts are kept once and their output
        // order is not fixed. The hook collections are LinkedLists, which keep the order of
        // addition. Each collection is written by getCode at the end under its own template key.
        Collection<String> orgTargetsSet = new HashSet<String>();      // 修正・追加ターゲット
        Collection<String> hookDoRelaxerSet = new LinkedList<String>(); // do_relaxer hook
        Collection<String> hookDoRelaxerJfcSet = new LinkedList<String>(); // do_relaxer_jfc hook
        Collection<String> hookDoRelaxerJfcRngSet = new LinkedList<String>(); // do_relaxer_jfc_rng hook
        Collection<String> hookUntarTomcatSet = new LinkedList<String>(); // untar_tomcat hook
        Collection<String> hookAfterAllSet = new LinkedList<String>(); // after_all hook
        Collection<String> hookAfterAllDiffSet = new LinkedList<String>(); // after_all_diff hook

        // The source entry is the first path segment of packagedir, split on File.separator. For
        // example, "com/x/y" with separator "/" gives "com". When the separator is absent or sits
        // at position 0, the value stays "jp".
        int i = packagedir.indexOf(File.separator);
        String srcentry = "jp";
        if (i > 0) {
            srcentry = packagedir.substring(0, i);
        }

        String webencoding = JavaSourceGenerator.getWebEncoding(project);

        String jfcappname = project.getName();

        tplman.addContent("jfcappname", jfcappname);
        tplman.addContent("packagedir", packagedir);
        tplman.addContent("package", packagename);
        tplman.addContent("srcentryname", srcentry);
        tplman.addContent("encoding", enc);
        tplman.addContent("webencoding", webencoding);
        tplman.addContent("debugcompile",
                          Boolean.toString(project.getDebugcompile()));
        tplman.addContent("relaxerversion", project.getRelaxer());

        String schematype = project.getRelaxSchemaType();
        String suffix = null;
        // Only the exact value "NG" selects the rng suffix. Any other value, null included,
        // selects rxm, because the comparison is made on the constant.
        if ("NG".equals(schematype)) {
            suffix = "rng";
        } else {
            suffix = "rxm";
        }

        tplman.addContent("relaxschemasuffix", suffix);

        Environment env = project.getEnvironment();
        tplman.addContent("database", DbTypeManager.getType(env));

        // for HSQLDB
        if (DbTypeManager.isConnectionInterface(env)
                || !DbTypeManager.isHSQLDB(env)) {
            // The HSQLDB values are switched on only when the database is HSQLDB and the
            // connection-interface setting is off. Otherwise all four keys are registered as empty
            // strings so their placeholders resolve to nothing.
            tplman.addContent("usedb.hsqldb", "");
            tplman.addContent("databasetype.relaxer_store_jdbc_op", "");
            tplman.addContent("databasetype.relaxer_master_jdbc_op", "");
            tplman.addContent("databasetype.jdbcoption", "");
        } else {
            // In the HSQLDB case, the do.initdb property is added and the same unique-constraint
            // option goes to all three Relaxer JDBC option keys.
            tplman.addContent("usedb.hsqldb",
                              "    <property name=\"do.initdb\" value=\"true\"/>");
            tplman.addContent("databasetype.relaxer_store_jdbc_op",
                              "-jdbc.unique.constraints:table");
            tplman.addContent("databasetype.relaxer_master_jdbc_op",
                              "-jdbc.unique.constraints:table");
            tplman.addContent("databasetype.jdbcoption",
                              "-jdbc.unique.constraints:table");
        }

        // for Oracle Database
        if (DbTypeManager.isDatabaseType(env, "oracle")) {
            // For Oracle, one replaceUSQL target is added and called from three hooks. do_relaxer
            // passes replace_dir ${relaxgen}/${targetdir}. The two jfc hooks share one antcall
            // text that passes ${relaxgen}/${installdir}/${targetname}.
            orgTargetsSet.add(createReplaceUSQLTarget());
            String replaceDir = "${relaxgen}/${targetdir}";
            hookDoRelaxerSet.add(createReplaceUSQLTask(replaceDir));
            replaceDir = "${relaxgen}/${installdir}/${targetname}";
            String replaceCode = createReplaceUSQLTask(replaceDir);
            hookDoRelaxerJfcSet.add(replaceCode);
            hookDoRelaxerJfcRngSet.add(replaceCode);

        } else if (DbTypeManager.isDatabaseType(env, "db2")) {

            // These calls come after the HSQLDB block. For a database other than HSQLDB, that
            // block has already registered the same three keys as empty strings.
            tplman.addContent("databasetype.relaxer_store_jdbc_op",
                              "-jdbc.primarykey.notnull -jdbc.unique.notnul -jdbc.timestamp.settimestamp");
            tplman.addContent("databasetype.relaxer_master_jdbc_op",
                              "-jdbc.primarykey.notnull -jdbc.unique.notnul -jdbc.timestamp.settimestamp");
            tplman.addContent("databasetype.jdbcoption",
                              "-jdbc.primarykey.notnull -jdbc.unique.notnul -jdbc.timestamp.settimestamp");

        }

        tplman.addContent("hibernate_dialect", DbTypeManager.getHibernateDialect(env));

        // hibernate_schema is registered only when the environment yields a Database entry. A
        // blank schema is registered as an empty string.
        Database db = AppSchemaUtil.getDatabase(env);
        if (db != null) {
            String schema = db.getHibernateSchema();
            if (StringUtils.isNotBlank(schema)) {
                tplman.addContent("hibernate_schema", schema);
            } else {
                tplman.addContent("hibernate_schema", "");
            }
        }

        String deployname = AppSchemaUtil.getWebappName(project);
        // tomcatVersion stays empty when there is no environment. Every Tomcat, Dojo, javac and
        // memory key below is registered only when env is non-null.
        String tomcatVersion = "";
        if (env != null) {
            String tomcat_dir = env.getTomcatdir();
            tplman.addContent("tomcat_dir", tomcat_dir);
            String tomcat_pac = env.getTomcatpac();
            tplman.addContent("tomcat_pac", tomcat_pac);
            String dojo_extract_dir = env.getDojoExtractDir();
            tplman.addContent("dojo_extract_dir", dojo_extract_dir);
            String dojo_pac = env.getDojopac();
            tplman.addContent("dojo_pac", dojo_pac);
            String dojo_webpage_dir = env.getDojoWebpageDir();
            tplman.addContent("dojo_webpage_dir", dojo_webpage_dir);
            tomcatVersion = env.getTomcat();
            // A Tomcat version beginning with "5.5", such as "5.5.28", adds two things: an untar
            // hook that calls untar_tomcat_compat and copies the property files, and the
            // untar_tomcat_compat target itself.
            if (tomcatVersion.startsWith("5.5")) {
                StringBuilder untarbuf = new StringBuilder();
                untarbuf.append("    ").append("<antcall target=\"untar_tomcat_compat\"/>").append(CR);
                untarbuf.append("    ").append("<copy todir=\"${workdir}/${TOMCAT_DIRECTORY}/common/classes\">").append(CR);
                untarbuf.append("      ").append("<fileset dir=\"${workdir}/tomcat_opt/common/classes\"").append(CR);
                untarbuf.append("      ").append("         includes=\"*.properties\"/>").append(CR);
                untarbuf.append("    ").append("</copy>");
                hookUntarTomcatSet.add(untarbuf.toString());
                orgTargetsSet.add(createUntarTomcatCompat());
            }
            // Only build tasks named "javac" are used, keyed by their param. A later entry with
            // the same param replaces the earlier value. Because this is a HashMap, the order of
            // the written attributes is not fixed.
            Map<String, String> javacTaskParamMap = new HashMap<String, String>();
            Buildtask[] buildtasks = AppSchemaUtil.getBuildtask(env);
            if (buildtasks != null && buildtasks.length > 0) {
                for (int j = 0; j < buildtasks.length; j++) {
                    if ("javac".equals(buildtasks[j].getName())) {
                        javacTaskParamMap.put(buildtasks[j].getParam(), buildtasks[j].getValue());
                    }
                }
            }
            StringBuilder javacbuf = new StringBuilder();
            for (Map.Entry<String, String> entry : javacTaskParamMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each entry becomes one attribute line indented by eleven spaces. For example,
                // param "nowarn" with value "on" gives `           nowarn="on"` followed by CR.
                javacbuf.append("    ").append("       ").append(key).append("=\"" + value + "\"").append(CR);
            }
            // Kept in a field because javacTask, reached later through addTask during the model
            // loop, appends this text to every javac element. It must therefore be set before that
            // loop. Without an environment, the field keeps whatever value it already had.
            javacTaskParam = javacbuf.toString();
            tplman.addContent("javactaskparam", javacTaskParam);
            tplman.addContent("javacmaxmemory", env.getJavacMaxMemory());
            tplman.addContent("javadocmaxmemory", env.getJavadocMaxMemory());
            tplman.addContent("jvmMaxPermSize", env.getJvmMaxPermSize());
            tplman.addContent("javactarget", env.getJavacTarget());
            tplman.addContent("javacsource", env.getJavacSource());
            SetClasspathGenerator.addContentMemorySetting(tplman, env);
        }

        tplman.addContent("deployname", deployname);

        String jspc_destdir_appname = null;
        // A root deployment uses "_" as the jspc destination directory name. Any other deployment
        // uses its webapp name.
        if (AppSchemaUtil.isRootDeployment(project)) {
            jspc_destdir_appname = "_";
        } else {
            jspc_destdir_appname = deployname;
        }
        tplman.addContent("jspc_destdir_appname", jspc_destdir_appname);

        // jarfilelist
        tplman.addContent("jarfilelist", createJarfilelist(project.getJarfilelist()));
        // All three jar-related values come from the same jarfilelist. When that list or its
        // content is null, each builder logs an error and yields an empty string.
        tplman.addContent("manifestlist",
                          createManifestlist(project.getManifestlist(),
                                             project.getJarfilelist()));
        tplman.addContent("jarincludelist",
                          createJarfileIncludeList(project.getJarfilelist()));

        Initloader initloader = AppSchemaUtil.getInitloader(env);
        
        String version = project.getVersion();
        // The InitLoader layout applies only when the project version, read through
        // StringUtil.doubleValue, is at least 4.0 and the environment has an Initloader. In this
        // branch the _v4 markers receive the XML comment delimiters and the _v3 markers are empty.
        // The fallback block below does the reverse.
        if (StringUtil.doubleValue(version) >= 4.0 && initloader != null) {
            String basePath = initloader.getBasePath();
            String name = AppSchemaUtil.getInitLoaderBasePathLastName(env);
            tplman.addContent("initloader_home", "${package_webinf}/" + name);
            tplman.addContent("initloader_bin", "${basedir}/bin");
            tplman.addContent("initloader_param", "-c ${initloader_home}/conf/initdb.xml -d ${initloader_home}");
            tplman.addContent("initloader_begin_comment_v4", "<!--");
            tplman.addContent("initloader_end_comment_v4", "-->");
            tplman.addContent("initloader_begin_comment_v3", "");
            tplman.addContent("initloader_end_comment_v3", "");

            // 未指定なら basePath、相対パスなら ${devhome}/${packagename}/bin 基準
            String importParentPath = initloader.getImportParentPath();
            // The import directory falls back to the base path when it is unset or blank. A
            // relative result is placed under ${devhome}/${packagename}/bin. For example, "data"
            // becomes "${devhome}/${packagename}/bin/data", while "/opt/data" is kept as is on a
            // Unix-like system.
            if (importParentPath == null || importParentPath.trim().length() == 0) {
                importParentPath = basePath;
            }
            if (!new File(importParentPath).isAbsolute()) {
                importParentPath = "${devhome}/${packagename}/bin/" + importParentPath;
            }

            String exportDirectoryPrefix = initloader.getExportDirectoryPrefix();

            tplman.addContent("import_dir", importParentPath);
            tplman.addContent("import_dir_prefix", exportDirectoryPrefix);

            // This is an instance field that process0 never clears. Once it is true on an
            // instance, the fallback block below is skipped and InitLoader.jar is excluded on
            // every later call to that instance.
            initLoaderV4Flag = true;
        }
        // Layout used below version 4 or without an Initloader: the command directory serves as
        // both home and bin, no parameters are passed, and the import directory is the command
        // export folder with prefix "export_".
        if (!initLoaderV4Flag) {
            tplman.addContent("initloader_home", "${devhome}/${packagename}/command");
            tplman.addContent("initloader_bin", "${initloader_home}");
            tplman.addContent("initloader_param", "");
            tplman.addContent("initloader_begin_comment_v4", "");
            tplman.addContent("initloader_end_comment_v4", "");
            tplman.addContent("initloader_begin_comment_v3", "<!--");
            tplman.addContent("initloader_end_comment_v3", "-->");

            tplman.addContent("import_dir", "${devhome}/${packagename}/command/export");
            tplman.addContent("import_dir_prefix", "export_");
        }

        // The names map holds the six model types plus "dtd". The code map holds the six types
        // plus "javac" and "create_ddl". addTask reads these entries with get, so only these
        // pre-created keys can be used.
        Map<String, List<String>> nameMap = new HashMap<String, List<String>>(); // 名前リスト
        nameMap.put("store", new ArrayList<String>());

        nameMap.put("presentation", new ArrayList<String>());
        nameMap.put("condition",    new ArrayList<String>());
        nameMap.put("list",         new ArrayList<String>());
        nameMap.put("total",        new ArrayList<String>());
        nameMap.put("master",       new ArrayList<String>());
        nameMap.put("dtd",          new ArrayList<String>());

        Map<String, StringBuilder> codeMap = new HashMap<String, StringBuilder>(); // コード
        codeMap.put("store", new StringBuilder());
        codeMap.put("presentation", new StringBuilder());
        codeMap.put("condition",    new StringBuilder());
        codeMap.put("list",         new StringBuilder());
        codeMap.put("total",        new StringBuilder());
        codeMap.put("master",       new StringBuilder());
        codeMap.put("javac", new StringBuilder());
        codeMap.put("create_ddl", new StringBuilder());

        // Filled by addTarget, mapping each group id to the set of model ids built under it. It is
        // read by createCustomizeTarget.
        Map<String, Set<String>> targetMap = new HashMap<String, Set<String>>();

        // Collects the relaxer_dtd__ targets that addTask writes for store models using Relaxer.
        StringBuilder dtdbuf = new StringBuilder();

        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int j = 0; j < ipc.length; j++) {
                if (ipc[j] instanceof Model) {
                    Model model = (Model)ipc[j];
                    // These two ids get a Hibernate DDL export before the useRelax and reserved
                    // check. They therefore get it even when the check below skips them.
                    if ("jfcreminder".equals(model.getId())
                            || "jcategory".equals(model.getId())) {
                        createUntargetedModelDDL(model.getId(),
                                                 codeMap.get("create_ddl"));
                    }
                    // A model without useRelax, or one of type "reserved", adds neither tasks nor
                    // a target group.
                    if (!model.getUseRelax()
                            || "reserved".equals(model.getType())) {
                        continue;
                    }

                    addTask(model, codeMap, nameMap, dtdbuf);
                    addTarget(model, targetMap);
                }
            }
        }

        // createAllTarget and createNamelist read the same names map with the same MAX_ITEM_NUM
        // split, so the numbered names in relaxer_all match the targets defined.
        tplman.addContent("relaxer_all",                    createAllTarget(nameMap));
        tplman.addContent("relaxer_store_model",            codeMap.get("store").toString());
        tplman.addContent("relaxer_presentation_model",     codeMap.get("presentation").toString());
        tplman.addContent("relaxer_condition_model",        codeMap.get("condition").toString());
        tplman.addContent("relaxer_list_model",             codeMap.get("list").toString());
        tplman.addContent("relaxer_total_model",            codeMap.get("total").toString());
        tplman.addContent("relaxer_master_model",           codeMap.get("master").toString());
        tplman.addContent("javac",                          codeMap.get("javac").toString());
        tplman.addContent("relaxer_store_namelist",         createNamelist(nameMap, "store"));
        tplman.addContent("relaxer_presentation_namelist",  createNamelist(nameMap, "presentation"));
        tplman.addContent("relaxer_condition_namelist",     createNamelist(nameMap, "condition"));
        tplman.addContent("relaxer_list_namelist",          createNamelist(nameMap, "list"));
        tplman.addContent("relaxer_total_namelist",         createNamelist(nameMap, "total"));
        tplman.addContent("relaxer_master_namelist",        createNamelist(nameMap, "master"));
        tplman.addContent("relaxer_dtd_namelist",           createNamelist(nameMap, "dtd"));
        tplman.addContent("relaxer_customize_target",       createCustomizeTarget(targetMap)); 
        tplman.addContent("relaxer_dtd", dtdbuf.toString());
        tplman.addContent("create_ddl", codeMap.get("create_ddl").toString());

        StringBuilder jc = new StringBuilder();
        String appname = AppSchemaUtil.getWebappName(project);
        String webenc = JavaSourceGenerator.getWebEncoding(project);
        // The JSP compile tasks come from the webpage folder under the project base directory as
        // it stands on disk when this runs.
        jc.append(createJspCompileTaskTomcat5(appname, webenc));
        tplman.addContent("jspcompiletask", jc.toString());
        
        StringBuilder sb0= new StringBuilder();
        // With the version 4 InitLoader layout, an exclude line for InitLoader.jar is added.
        // Otherwise the key is registered empty.
        if (initLoaderV4Flag) {
        	sb0.append("          ").append("<exclude name=\"InitLoader.jar\"/>").append(CR);
        }
        tplman.addContent("jspcompiletask_initLoaderV4", sb0.toString());

        StringBuilder sb1= new StringBuilder();
        // For an application named exactly "ROOT", the compiled JSP output is moved into
        // work/Catalina/localhost/_. Any other name gets an empty value.
        if ("ROOT".equals(appname)) {
        	sb1.append("    ").append("<move todir=\"${basedir}/work/Catalina/localhost/_\">").append(CR);
        	sb1.append("      ").append("<fileset dir=\"${jspc.destdir}\"/>").append(CR);
        	sb1.append("    ").append("</move>").append(CR);
        }
        tplman.addContent("jspcompiletask_finish_rootcase", sb1.toString());
        
        // The static flag decides whether the check_necessary_condition block is wrapped in an XML
        // comment (flag off) or left active (flag on).
        if (!adjustFilePathCase) {
        	tplman.addContent("check_necessary_condition.comment.start", "    <!--");
        	tplman.addContent("check_necessary_condition.comment.end", "    -->");
        } else {
        	tplman.addContent("check_necessary_condition.comment.start", "");
        	tplman.addContent("check_necessary_condition.comment.end", "");
        }
        

        // Every hook and extra target is joined by getCode with CR after each entry. An empty
        // collection yields an empty string, so its placeholder expands to nothing.
        tplman.addContent("org_targets", getCode(orgTargetsSet));
        tplman.addContent("hook_do_relaxer", getCode(hookDoRelaxerSet));
        tplman.addContent("hook_do_relaxer_jfc", getCode(hookDoRelaxerJfcSet));
        tplman.addContent("hook_do_relaxer_jfc_rng", getCode(hookDoRelaxerJfcRngSet));
        tplman.addContent("hook_untar_tomcat", getCode(hookUntarTomcatSet));
        tplman.addContent("hook_after_all", getCode(hookAfterAllSet));
        tplman.addContent("hook_after_all_diff", getCode(hookAfterAllDiffSet));

        return tplman.getResult();
    }

    /**
     * Writes a Hibernate schema export for a model under the fixed jp/dravovio/jfc/model
     * directory. It is used for models that get no Relaxer target.
     */
    protected void createUntargetedModelDDL(String modelId, StringBuilder sb) {

        // For example, modelId "jcategory" yields mapping_file jcategory.hbm.xml, model_dir
        // jp/dravovio/jfc/model/jcategory and ddl_file jcategory.ddl, followed by a blank line.
        // The model's own package setting is not consulted.
        sb.append("    ").append("<antcall target=\"do_hibernateSchemaExport\">").append(CR);
        sb.append("      ").append("  <param name=\"mapping_file\" value=\"" + modelId + ".hbm.xml\"/>").append(CR);
        sb.append("      ").append("  <param name=\"model_dir\" value=\"jp/dravovio/jfc/model/" + modelId + "\"/>").append(CR);
        sb.append("      ").append("  <param name=\"ddl_file\" value=\"" + modelId + ".ddl\"/>").append(CR);
        sb.append("    ").append("</antcall>").append(CR).append(CR);
    }

    /**
     * タスクを追加.
     * 
     * @param model model 要素ノード
     * @param codeMap 種別 => コード
     * @param nameMap 種別 => ターゲット名リスト
     * @param dtdbuf dtd ターゲットコード
     */
    private void addTask(Model model, 
                         Map<String, StringBuilder> codeMap,
                         Map<String, List<String>> nameMap,
                         StringBuilder dtdbuf) {
        // Dispatches on the model type. Each type appends to its own builder and name list in the
        // shared maps, which process0 writes out after all models are seen.
        String id = model.getId();
        String type = model.getType();

        StringBuilder sbc = null;
        List<String> namelist = null;
        String modelpackagename = model.getPackage();
        boolean needsSchemaCompile = false; 
        // A model with no type adds nothing at all, not even the javac element that store models
        // otherwise always get.
        if (type == null) {
            return;
        }

        if ("store".equals(type)) {
            String storage = model.getStorage();
            // The storage type code from AppSchemaUtil is passed to relaxerBaseTask and tested
            // below. Its value of 5 alone selects the Hibernate DDL export.
            int storagetype = AppSchemaUtil.getStorageType(storage);

            // A store model builds Relaxer and DTD targets only when its noUseRelaxer flag is
            // false. Its DDL export and javac element do not depend on that flag.
            if (!model.getNoUseRelaxer()) {
            	needsSchemaCompile = true;
            }
            if (needsSchemaCompile) {
                // for Relaxer
                sbc = codeMap.get("store");
                String store_option;
                // The option is an Ant property reference, left for Ant to expand. Models using
                // the Relaxer JDBC option get the jdbc set, and all others get the none set.
                if (AppSchemaUtil.isUseRelaxerJdbcOption(model)) {
                    store_option = "${relaxer_store_jdbc_op}";
                } else {
                    store_option = "${relaxer_store_none_op}";
                }
                // The name recorded in the list must equal the "relaxer__" prefix plus id that
                // relaxerBaseTask uses. Otherwise relaxer_all and the namelist targets would
                // depend on a target that does not exist.
                sbc.append(relaxerBaseTask(modelpackagename, id, store_option, storagetype));
                
                namelist = nameMap.get("store");
                namelist.add("relaxer__" + id);
            	// The DTD target uses the four-argument overload with prefix "relaxer_dtd__" and
            	// option "-dtd". Its name goes to the "dtd" list, which createNamelist writes but
            	// relaxer_all does not include.
            	dtdbuf.append(relaxerBaseTask(modelpackagename, "relaxer_dtd__", id, "-dtd"));

                namelist = nameMap.get("dtd");
                namelist.add("relaxer_dtd__" + id);
			}
                        
            // for Buildxml
            if (storagetype == 5) {
                // With a model package, the export passes mapping_file, model_dir (the package
                // turned into a path) and ddl_file. Without one, it passes only schema_id. Both
                // forms end with a blank line.
                if (AppSchemaUtil.isGenerateBuildXmlCreateDdl(model)) {
                    sbc = codeMap.get("create_ddl");
                    sbc.append("    ").append("<antcall target=\"do_hibernateSchemaExport\">").append(CR);
                    if (modelpackagename != null) {
                        String _packagedir = JavaSourceGenerator.convPackage2FilePath(modelpackagename);
                        sbc.append("      ").append("<param name=\"mapping_file\" value=\"").append(id).append(".hbm.xml\"/>").append(CR);
                        sbc.append("      ").append("<param name=\"model_dir\" value=\"").append(_packagedir).append("\"/>").append(CR);
                        sbc.append("      ").append("<param name=\"ddl_file\" value=\"").append(id).append(".ddl\"/>").append(CR);
                    } else {
                        sbc.append("      ").append("<param name=\"schema_id\" value=\"").append(id).append("\"/>").append(CR);
                    } 
                    sbc.append("    ").append("</antcall>").append(CR);
                    sbc.append(CR);
                }

            }
        } else if ("presentation".equals(type)) {
            if (!model.getNoUseRelaxer()) {
				needsSchemaCompile = true;
			}
            if (needsSchemaCompile) {
                sbc = codeMap.get("presentation");
                sbc.append(relaxerBaseTask(modelpackagename, id, "${relaxer_presentation_op}"));
                namelist = nameMap.get("presentation");
                namelist.add("relaxer__" + id);
			}
        } else if ("condition".equals(type)) {
            if (!model.getNoUseRelaxer()) {
				needsSchemaCompile = true;
			}
            if (needsSchemaCompile) {
                sbc = codeMap.get("condition");
                sbc.append(relaxerBaseTask(modelpackagename, id, "${relaxer_condition_op}"));

                namelist = nameMap.get("condition");
                namelist.add("relaxer__" + id);
			}
        } else if ("list".equals(type)) {
            if (!model.getNoUseRelaxer()) {
				needsSchemaCompile = true;
			}
            if (needsSchemaCompile) {
                sbc = codeMap.get("list");
                sbc.append(relaxerBaseTask(modelpackagename, id, "${relaxer_list_op}"));

                namelist = nameMap.get("list");
                namelist.add("relaxer__" + id);
			}
        } else if ("total".equals(type)) {
            if (!model.getNoUseRelaxer()) {
				needsSchemaCompile = true;
			}
            if (needsSchemaCompile) {
                sbc = codeMap.get("total");
                sbc.append(relaxerBaseTask(modelpackagename, id, "${relaxer_total_op}"));

                namelist = nameMap.get("total");
                namelist.add("relaxer__" + id);
			}
        } else if ("master".equals(type)) {
            // Master models build their Relaxer target regardless of noUseRelaxer, choosing the
            // jdbc or none option the same way store models do.
            sbc = codeMap.get("master");
            String master_option;
            if (AppSchemaUtil.isUseRelaxerJdbcOption(model)) {
                master_option = "${relaxer_master_jdbc_op}";
            } else {
                master_option = "${relaxer_master_none_op}";
            }
            sbc.append(relaxerBaseTask(modelpackagename, id, master_option));

            namelist = nameMap.get("master");
            namelist.add("relaxer__" + id);
        }
        // Every store model gets a javac element here, whatever its storage type or noUseRelaxer
        // flag.
        if ("store".equals(type)) {
            StringBuilder sbj = codeMap.get("javac");
            sbj.append(javacTask(id));
        }
    }

    /**
     * ターゲット生成.
     * 
     * @param modelpackagename 作業パッケージ名
     * @param id id
     * @param option relaxer option
     * @return target コード
     */
    private String relaxerBaseTask(String modelpackagename, String id,
                                   String option) {
        // Uses the default "relaxer__" prefix and passes no storage type.
        return relaxerBaseTask(modelpackagename, "relaxer__", id, option);
    }

    /**
     * ターゲットコード生成.
     * 
     * @param modelpackagename ターゲットパッケージ
     * @param id id
     * @param option オプション
     * @param storagetype ストレージ種別
     * @return target コード
     */
    private String relaxerBaseTask(String modelpackagename, String id,
                                   String option, int storagetype) {
        // Uses the default "relaxer__" prefix and keeps the given storage type.
        return relaxerBaseTask(modelpackagename, "relaxer__", id, option,
                               storagetype);
    }

    /**
     * ターゲットコード生成.
     * 
     * @param modelpackagename ターゲットパッケージ
     * @param prefix ターゲット名の prefix
     * @param id id
     * @param option オプション
     * @return ターゲットコード
     */
    private String relaxerBaseTask(String modelpackagename, String prefix,
                                   String id, String option) {
        // Passes -1 as the storage type.
        return relaxerBaseTask(modelpackagename, prefix, id, option, -1);
    }

    /**
     * ターゲットコード生成.
     * 
     * @param modelpackagename ターゲットパッケージ
     * @param prefix ターゲット名の prefix
     * @param id id
     * @param option オプション
     * @param storagetype ストレージ種別
     * @return ターゲットコード
     */
    private String relaxerBaseTask(String modelpackagename, String prefix,
                                   String id, String option, int storagetype) {
        StringBuilder sb = new StringBuilder();
        String _packagedir = packagedir;
        String _packagename = packagename;
        // Without a model package, the target path is derived from the application package plus
        // "model" and the id. For example, packagename "com.a", packagedir "com/a" and id "order"
        // give targetpath com.a.model.order and targetdir com/a/model/order, with "/" as the
        // separator in every case.
        if (modelpackagename != null) {
            _packagename = modelpackagename; // 実際に Relaxer を動かすときのパッケージ
            _packagedir = JavaSourceGenerator.convPackage2FilePath(modelpackagename);
        } else {
            _packagename = packagename + ".model." + id;
            _packagedir = packagedir + "/model/" + id;
        }
        sb.append(CR);
        // Each target depends on "init" and calls do_relaxer, passing the directory, package, id
        // and option as params. The do_relaxer hooks registered in process0 run inside that
        // target.
        sb.append("  ").append("<target name=\"" + prefix + id + "\" depends=\"init\">").append(CR);
        sb.append("    ").append("<antcall target=\"do_relaxer\">").append(CR);
        sb.append("      ").append("<param name=\"targetdir\" value=\"").append(_packagedir + "\"/>").append(CR);
        sb.append("      ").append("<param name=\"targetpath\" value=\"").append(_packagename + "\"/>").append(CR);
        sb.append("      ").append("<param name=\"targetname\" value=\"" + id + "\"/>").append(CR);
        sb.append("      ").append("<param name=\"option\" value=\"").append(option).append("\"/>").append(CR);
        sb.append("    ").append("</antcall>").append(CR);
        sb.append("  ").append("</target>").append(CR);
        return sb.toString();
    }

    /**
     * javac コード生成.
     * 
     * @param id id
     * @return javac コード
     */
    private String javacTask(String id) {
        StringBuilder sb = new StringBuilder();

        // パッケージ名取得
        Model model = AppSchemaUtil.getModel(project, id);
        if (model == null) {
            return "";
        }

        String packagedir;

        if (model.getPackage() == null) {
            packagedir = "${fullpackagedir}/model/" + id + "*";
        } else {
            packagedir = model.getPackage().replace('.', '/');
        }

        sb.append(CR);
        sb.append("    ").append("<javac srcdir=\"${package_src}\"").append(CR);
        sb.append("    ").append("       destdir=\"${classdir}\"").append(CR);
        sb.append("    ").append("       includes=\"" + packagedir + "/*.java\"").append(CR);
        sb.append("    ").append("       deprecation=\"yes\"").append(CR);
        sb.append("    ").append("       encoding=\"UTF-8\"").append(CR);
        sb.append("    ").append("       classpathref=\"jars\"").append(CR);
        sb.append("    ").append("       debug=\"${debugcompile}\"").append(CR);
        sb.append("    ").append("       fork=\"yes\"").append(CR);
        sb.append("    ").append("       target=\"${javac.target}\"").append(" source=\"${javac.source}\"").append(CR);
        sb.append("    ").append("       memoryMaximumSize=\"${javac.maxmemory}\"").append(CR);
        // Adds the per-project javac attributes built in process0. When that field was never set,
        // the element ends after the fixed attributes.
        if (javacTaskParam != null) {
            sb.append(javacTaskParam);
        }
        sb.append("    ").append("/>").append(CR);
        return sb.toString();
    }

    /**
     * 文字列最終のカンマとスペースを除去.
     * 
     * @param s 対象文字列
     * @return 除去後の文字列
     */
    private String removeLastComm(String s) {
        // Strips a single trailing ", ". For example, "relaxer_ready, relaxer_store, " becomes
        // "relaxer_ready, relaxer_store". Anything else is returned unchanged, and null stays
        // null.
        if (s == null) return null;
        if (s.endsWith(", ")) {
            s = s.substring(0, s.length() - ", ".length());
        }
        return s;
    }

    /**
     * ターゲット集合に追加.
     * 
     * @param model model要素ノード
     * @param targetMap target => 属する relaxer 本体ターゲット集合
     */
    private void addTarget(Model model, Map<String, Set<String>> targetMap) {
        String id = model.getId();
        String idref = id;
        String type = model.getType();
        // Master models and models that do not use Relaxer belong to no group.
        if ("master".equals(type)) {
            return;
        }
        if (model.getNoUseRelaxer()) {
            return;
        }
        // A presentation whose idref resolves to a Model takes on that model's type and id, so it
        // is grouped by what the referenced model points to.
        if ("presentation".equals(type)) {
            IRNode node = model.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model)node;
                type = model.getType();
                idref = model.getId();
            }
        }

        // For presentation, list and total, the group is the idref of the model now in hand. For
        // example, presentation P referring to list L whose idref is S lands in group S. If P's
        // reference is not a Model, P's own idref is used, and it may be null.
        if ("presentation".equals(type)  || "list".equals(type) || "total".equals(type)) {
            idref = model.getIdref();
        }

        // A condition without an idref is grouped by the part of its id before "_c". For example,
        // "order_c1" goes into the group "order". An id without "_c" is its own group.
        if ("condition".equals(type)) {
            idref = model.getIdref();
            if (idref == null || idref.length() == 0) {
                idref = model.getId();
                if (idref.indexOf("_c") >= 0) {
                    // indexOf finds the first "_c", so "a_cart_c2" gives group "a", not "a_cart".
                    idref = idref.substring(0, idref.indexOf("_c"));
                }
            }
        }

        // A store model keeps its own id as the group. A null group key is stored like any other
        // but is skipped by createCustomizeTarget.
        Set<String> set = targetMap.get(idref);
        if (set == null) {
            set = new HashSet<String>();
            targetMap.put(idref, set);
        }
        // The id added is always the original model's id, captured before any switch to a
        // referenced model.
        set.add(id);
    }

    /**
     * relaxer_all ターゲット作成.
     * 
     * @param nameMap name => namelist
     * @return ターゲットコード
     */
    private String createAllTarget(Map<String, List<String>> nameMap) {
        StringBuilder sb = new StringBuilder();
        // Dependencies start with relaxer_ready and follow the fixed order store, presentation,
        // list, total, condition, master. The dtd list is not included. With only three store
        // models, the result is depends="relaxer_ready, relaxer_store".
        sb.append("  ").append("<target name=\"relaxer_all\" depends=\"relaxer_ready, ");
        sb.append(createAllTarget0(nameMap, "store"));
        sb.append(createAllTarget0(nameMap, "presentation"));
        sb.append(createAllTarget0(nameMap, "list"));
        sb.append(createAllTarget0(nameMap, "total"));
        sb.append(createAllTarget0(nameMap, "condition"));
        sb.append(createAllTarget0(nameMap, "master"));
        // With no models at all, the text is "relaxer_ready, ", which trims to "relaxer_ready".
        return removeLastComm(sb.toString()) + "\"/>";
    }

    /**
     * Returns the target name or names for one type, each followed by ", ". It returns an empty
     * string for an empty or missing list.
     */
    private String createAllTarget0(Map<String, List<String>> nameMap, String key) {
        List<String> list = nameMap.get(key);
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        int size = list.size();

        if (size < MAX_ITEM_NUM) {
            sb.append("relaxer_" + key + ", ");
            return sb.toString();
        }
        int postfix = 1;
        for (int i = 0; i < size; i+=MAX_ITEM_NUM) {
            sb.append("relaxer_" + key).append(postfix++).append(", ");
        }
        return sb.toString();
    }

    /**
     * nameリスト取得.
     * 
     * @param nameMap key : name, value : target 名リスト
     * @param key key 文字列
     * @return key targetname リスト (MAX_ITEM_NUM 個以上の場合は分割)
     */
    private String createNamelist(Map<String, List<String>> nameMap, String key) {
        // Writes one or more target elements whose depends list holds the given names, joined by a
        // comma with no space.
        List<String> list = nameMap.get(key);
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean multiFlag = false; 

        int size = list.size();

        if (size >= MAX_ITEM_NUM) {
            multiFlag = true;
        }

        int postfix = 1;
        for (int i = 0; i < size; i++) {
            // Every MAX_ITEM_NUM-th name starts a new target and closes the previous one, so each
            // target holds at most that many names.
            if (i % MAX_ITEM_NUM == 0) {
                if (i > 0) {
                    sb.append("\"/>");
                    sb.append(CR);
                }
                sb.append("  ");
                sb.append("<target name=\"relaxer_" + key);
                if (multiFlag) {
                    sb.append(postfix++); // 目標個数が MAX_ITEM_NUM 個以上
                }
                sb.append("\" depends=\"");
            } else {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        // The last target is still open after the loop, because targets are only closed when the
        // next one starts. Here it gets its closing and a line break. For two store names a and b,
        // the result is `  <target name="relaxer_store" depends="a,b"/>` followed by CR.
        if (!sb.toString().endsWith("\"/>")) {
            sb.append("\"/>").append(CR);
        }
        return sb.toString();
    }
    
    /**
     * カスタマイズ用のターゲットを作成.
     * 
     * @param targetMap 依存リスト
     * @return ターゲットコード
     */
    private String createCustomizeTarget(Map<String, Set<String>> targetMap) {
        StringBuilder sb = new StringBuilder();
        // Writes one relaxer_<group>_all target per group, depending on relaxer_ready and on
        // relaxer__<id> for each member. Map and set iteration orders are not fixed.
        for (Map.Entry<String, Set<String>> entry : targetMap.entrySet()) {
            String targetname = entry.getKey();
            if (targetname == null) continue;

            sb.append("  ");
            sb.append("<target name=\"relaxer_" + targetname + "_all\" depends=\"");

            // create depends
            sb.append("relaxer_ready, ");
            StringBuilder sb0 = new StringBuilder();
            for (String s : entry.getValue()) {
                sb0.append("relaxer__" + s + ", ");
            }
            String s0 = sb0.toString();
            // The set is never empty, because addTarget always adds an id when it creates a set.
            // The trim therefore only removes the trailing ", ".
            sb.append(s0.substring(0, s0.length() - ", ".length()));

            sb.append("\"/>").append(CR);
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Joins the entries in iteration order, ending each one with CR.
     */
    private String getCode(Collection<String> collection) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = collection.iterator(); it.hasNext();) {
            sb.append(it.next()).append(CR);
        }
        return sb.toString();
    }

    /**
     * jarfileリスト部分を作成する. <pathelement location="xxx.jar"/> の
     * 行を作成する。
     * generate 属性を持つjarfile要素を除く。
     * 
     * @param jarfilelist jarfilelist要素ノード
     */
    protected String createJarfilelist(Jarfilelist jarfilelist) {
        if (jarfilelist == null) {
            logger.error(rman.getValue("value.null.jarfilelist"));
            return "";
        }
        Jarfile[] jarfiles = jarfilelist.getJarfile();

        if (jarfiles == null) {
            logger.error(rman.getValue("value.null.jarfilelist.content"));
            return "";
        }

        // The TreeSet sorts and removes duplicate jar names. Entries with the generate flag are
        // left out. The other two sets only decide the directory prefix.
        Set<String> generateset = new TreeSet<String>();
        Set<String> commonset = new HashSet<String>();
        Set<String> envset = new HashSet<String>();

        for (int i = 0; i < jarfiles.length; i++) {
            Jarfile jarfile = jarfiles[i];
            if (!jarfile.getGenerate()) {
                generateset.add(jarfile.getContent());
                // common is checked before env, both here and when writing, so a jar marked common
                // anywhere takes ${lib.common} even if also marked env.
                if (jarfile.getCommon()) {
                    commonset.add(jarfile.getContent());
                } else if (jarfile.getEnv()) {
                    envset.add(jarfile.getContent());
                }
            }
        }
        int size = generateset.size();
        if (size == 0) return "";

        StringBuilder sb = new StringBuilder();
        String content;
        for (Iterator<String> it = generateset.iterator(); it.hasNext();) {
            content = it.next();
            sb.append("      ");
            sb.append("<pathelement location=\"");
            
            if (commonset.contains(content)) {
                sb.append("${lib.common}/");
            } else if (envset.contains(content)) {
                sb.append("${lib.env}/");
            } else {
                sb.append("${lib}/");
            }
            
            sb.append(content).append("\"/>");
            // Line breaks separate entries, but none follows the last. For example, a.jar marked
            // common and b.jar unmarked give `      <pathelement
            // location="${lib.common}/a.jar"/>`, CR, `      <pathelement
            // location="${lib}/b.jar"/>`.
            if (--size > 0) {
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * jarfileリスト部分を作成する. jar名はカンマで区切って表示. includes の値として使う
     * generate 属性あるいは compileonly 属性を持つjarfile要素を除く。
     * 
     * @param jarfilelist jarfilelist要素ノード
     */
    protected String createJarfileIncludeList(Jarfilelist jarfilelist) {
        if (jarfilelist == null) {
            logger.error(rman.getValue("value.null.jarfilelist"));
            return "";
        }
        Jarfile[] jarfiles = jarfilelist.getJarfile();

        if (jarfiles == null) {
            logger.error(rman.getValue("value.null.jarfilelist.content"));
            return "";
        }

        // Sorted and deduplicated. A jar with the generate or compileonly flag is left out. The
        // names are joined with ", ", e.g. "a.jar, b.jar".
        Set<String> set = new TreeSet<String>();
        for (int i = 0; i < jarfiles.length; i++) {
            Jarfile jarfile = jarfiles[i];
            if (!jarfile.getGenerate() && !jarfile.getCompileonly()) {
                set.add(jarfile.getContent());
            }
        }
        int size = set.size();
        if (size == 0) return "";

        StringBuilder sb = new StringBuilder();
        String content;
        for (Iterator<String> it = set.iterator(); it.hasNext();) {
            content = it.next();
            sb.append(content);
            if (--size > 0) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * マニフェスト部分を作成する.
     * 
     * @param manifestlist manifestlist要素ノード
     * @param jarfilelist jarfileリスト
     */
    protected String createManifestlist(Manifestlist manifestlist, 
                                        Jarfilelist jarfilelist) {
        if (jarfilelist == null) {
            logger.error(rman.getValue("value.null.jarfilelist"));
            return "";
        }
        Jarfile[] jarfiles = jarfilelist.getJarfile();

        if (jarfiles == null) {
            logger.error(rman.getValue("value.null.jarfilelist.content"));
            return "";
        }
        // Every manifest name listed in any jarfile's mf attribute. The separators are comma and
        // space, so "x, y z" gives x, y and z. Duplicates collapse, and the iteration order is not
        // fixed.
        Set<String> manifestNameSet = new HashSet<String>(); // 必要になるマニフェスト名のリスト

        StringTokenizer st;
        for (int i = 0; i < jarfiles.length; i++) {
            Jarfile jarfile = jarfiles[i];
            String mf = jarfile.getMf();
            if (mf == null || mf.length() <= 0) {
                continue;
            }

            // jarfile内でカンマ・スペース両方記述された場合は両方 separate する
            st = new StringTokenizer(mf ,", ");
            while (st.hasMoreTokens()) {
                manifestNameSet.add(st.nextToken());
            }
        }

        // manifestlistを取得
        Manifest[] manifests = null;
        // The manifest list is only checked when some manifest is needed. When none is needed,
        // manifests stays null, the loop below never runs, and the result is empty.
        if (manifestNameSet.size() > 0) {
            if (manifestlist == null) {
                logger.error(rman.getValue("value.null.manifestlist"));
                return "";
            }
            manifests = manifestlist.getManifest();
            if (manifests.length == 0) {
                logger.error(rman.getValue("value.null.manifestlist.content"));
                return "";
            }
        }

        String name;
        Manifest manifest = null;

        // manifest タスク作成
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = manifestNameSet.iterator(); it.hasNext();) {
            name = it.next();
            // Linear search by exact name. manifest is reset to null at the end of each pass, so a
            // name with no match is logged and skipped rather than reusing the previous manifest.
            for (int i = 0; i < manifests.length; i++) {
                if (name.equals(manifests[i].getName())) {
                    manifest = manifests[i];
                    break;
                }
            }
            if (manifest == null) {
                logger.error(rman.getValue("value.null.manifest", name));
                continue;
            }
            // properties をコピー
            Propertyfile[] props = manifest.getPropertyfile();
            if (props != null) {
                String pname;
                String rname;
                String dir;
                for (int i = 0; i < props.length; i++) {
                    pname = props[i].getContent();
                    rname = props[i].getRename();
                    dir = props[i].getDir();
                    // A non-empty dir gets a trailing "/" if it lacks one, e.g. "conf" becomes
                    // "conf/". An empty or missing dir means the file name is used as given.
                    if (dir != null && dir.length() > 0) {
                        if (!dir.endsWith("/")) {
                            dir += "/";
                        }
                    } else {
                        dir = "";
                    }
                    // Without a rename, the file keeps its own name inside ${workmanifest}.
                    if (rname == null || rname.length() == 0) {
                        rname = pname;
                    }
                    sb.append("    ");
                    sb.append("<copy file=\"");
                    sb.append(dir + pname);
                    sb.append("\"").append(CR);
                    sb.append("    ");
                    sb.append("      tofile=\"${workmanifest}/");
                    sb.append(rname).append("\" overwrite=\"yes\">").append(CR);
                    sb.append("    ");
                    sb.append("</copy>").append(CR);
                }
            }
            // jar タスク作成
            sb.append("    ");
            // One jar per manifest name, written to ${dirs.base}/<name>.jar from ${workmanifest},
            // with the manifest file ${workmanifest}/<name>.manifest.
            sb.append("<jar jarfile=\"${dirs.base}/");
            sb.append(name).append(".jar\" basedir=\"${workmanifest}\"").append(CR);
            if (props != null && props.length > 0) {
                sb.append("    ");
                sb.append("     includes=\"");
                String rname = null;
                // Every name but the last is appended with a comma inside the loop, and the last
                // is appended after it. For example, files a (renamed x) and b give
                // includes="x,b". Without property files, no includes attribute is written.
                for (int i = 0; i < props.length; i++) {
                    rname = props[i].getRename();
                    if (rname == null || rname.length() == 0) {
                        rname = props[i].getContent();
                    }
                    if (rname != null && rname.length() > 0 && i < props.length - 1) {
                        sb.append(rname);
                        sb.append(",");
                    }
                }
                if (rname != null && rname.length() > 0) {
                    sb.append(rname);
                }
                sb.append("\"").append(CR);
            }

            sb.append("    ");
            sb.append("     manifest=\"${workmanifest}/");
            sb.append(name).append(".manifest\"/>").append(CR);

            // After the jar element, each copied property file is deleted from ${workmanifest},
            // under the same renamed name used when copying.
            if (props != null) {
                String rname;
                for (int i = 0; i < props.length; i++) {
                    rname = props[i].getRename();
                    if (rname == null || rname.length() == 0) {
                        rname = props[i].getContent();
                    }
                    if (rname != null && rname.length() > 0) {
                        sb.append("    ");
                        sb.append("<delete file=\"${workmanifest}/");
                        sb.append(rname).append("\"/>").append(CR);
                    }
                }
            }

            manifest = null;
        }
        return sb.toString();
    }

    /**
     * jsp コンパイルタスク作成.
     * webpage 配下のディレクトリのうち JSP を含むものごとに javac タスクを作成し、
     * 最後にトップディレクトリ全体の javac タスクを作成する。
     * 
     * @param jfcappname アプリケーション名
     * @param encoding ソースエンコーディング
     * @return コード
     */
    protected String createJspCompileTaskTomcat5(String jfcappname,
    											 String encoding) {
        StringBuilder sb = new StringBuilder();
        // When webpage is missing or not a directory, list() returns null and the loop below is
        // skipped.
        String target_dir = project.getBasedir() + File.separator +
                "webpage";
        File webpage_dir = new File(target_dir);
        String[] contents = webpage_dir.list();

        // One javac task per first-level webpage directory that directly holds a .jsp file. JSPs
        // only in deeper subdirectories are compiled by the top-directory task at the end. With no
        // webpage folder yet, only that top-directory task is written.
        for (int i = 0; contents != null && i < contents.length; i++) {
            String filename = contents[i];
            File file = new File(target_dir + File.separator + filename);
            // Plain files and the customize, img, css and WEB-INF directories are never given
            // their own task.
            if (!file.isDirectory()
                    || "customize".equals(filename)
                    || "img".equals(filename)
                    || "css".equals(filename)
                    || "WEB-INF".equals(filename)) {
                continue;
            }

            String[] contents2 = file.list();
            if (contents2 == null || contents2.length < 1) {
                continue;
            }

            boolean hasJspFile = false;
            for (int j = 0; j < contents2.length; j++) {
                if (contents2[j].endsWith(".jsp")) {
                    hasJspFile = true;
                    break;
                }
            }
            if (!hasJspFile) {
                continue;
            }

            // ディレクトリ名 (jspc の出力ディレクトリ名に変換)
            String dirname = convertProperJspcDirectoryName(filename);

            sb.append("    ").append("<echo message=\"compile ").append(filename).append(" jsp...\"/>").append(CR);
            sb.append("    ").append("<javac srcdir=\"${jspc.destdir}\"").append(CR);
            sb.append("    ").append("       destdir=\"${jspc.destdir}\"").append(CR);
            sb.append("    ").append("       encoding=\"").append("UTF-8").append("\"").append(CR);
            sb.append("    ").append("       classpathref=\"jspc.classpath\"").append(CR);
            sb.append("    ").append("       debug=\"${debugcompile}\"").append(CR);
            sb.append("    ").append("       fork=\"true\"").append(CR);
            sb.append("    ").append("       memoryMaximumSize=\"${javac.maxmemory}\">").append(CR);
            // The include pattern and the depend target both use the converted name, so this task
            // compiles only the classes generated under that directory at any depth below
            // ${jspc.destdir}.
            sb.append("      ").append("<include name=\"**/" + dirname + "/");
            sb.append("*.java\"/>").append(CR);
            sb.append("      ").append("<depend targetdir=\"${jspc.destdir}/**/" + dirname + "\"/>").append(CR);
            sb.append("    ").append("</javac>").append(CR);
            sb.append(CR);

        }

        // トップディレクトリ
        sb.append("    ").append("<echo message=\"compile top directory");
        sb.append(" jsp...\"/>").append(CR);
        sb.append("    ").append("<javac srcdir=\"${jspc.destdir}\"").append(CR);
        sb.append("    ").append("       destdir=\"${jspc.destdir}\"").append(CR);
        sb.append("    ").append("       encoding=\"").append("UTF-8").append("\"").append(CR);
        sb.append("    ").append("       classpathref=\"jspc.classpath\"").append(CR);
        sb.append("    ").append("       debug=\"${debugcompile}\"").append(CR);
        sb.append("    ").append("       fork=\"true\"").append(CR);
        sb.append("    ").append("       memoryMaximumSize=\"${javac.maxmemory}\">").append(CR);
        sb.append("      ").append("<include name=\"**/");
        sb.append("*.java\"/>").append(CR);
        sb.append("    ").append("</javac>").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * jspc のディレクトリ名に変換 ("_" を "_005f" に置換).
     */
	protected String convertProperJspcDirectoryName(String s) {
        // replaceAll treats "_" as a regular expression, but it is a plain character, so each
        // underscore is replaced. For example, "a_b_c" becomes "a_005fb_005fc".
        s = s.replaceAll("_", "_005f");
        return s;
	}

    /**
     * USQL.java 置換ターゲットを生成.
     * 
     * @return コード
     */
    protected String createReplaceUSQLTarget() {
        StringBuilder sb = new StringBuilder();
        // The replaceUSQL target rewrites the setTIMESTAMPProperty method of each USQL.java under
        // ${replace_dir}. The first fixcrlf runs before the match so line endings in the file
        // agree with the token text. The last one sets them to lf.
        sb.append("  ").append("<!-- Replace USQL for Oracle Database -->").append(CR);
        sb.append("  ").append("<target name=\"replaceUSQL\" description=\"Replace USQL.java file for Oracle Database\">").append(CR);
        sb.append("    ").append("<fixcrlf srcDir=\"${replace_dir}\" includes=\"**/USQL.java\" />").append(CR);
        sb.append("    ").append("<replace dir=\"${replace_dir}\" includes=\"**/USQL.java\" summary=\"Yes\">").append(CR);
        // The token is matched literally, so its indentation and line breaks must equal the
        // generated method text exactly. Otherwise the replace finds nothing and the file keeps
        // its original method.
        sb.append("      ").append("<replacetoken><![CDATA[").append(CR);
        sb.append("    public static void setTIMESTAMPProperty(").append(CR);
        sb.append("        ResultSet rs,").append(CR);
        sb.append("        String name,").append(CR);
        sb.append("        String path,").append(CR);
        sb.append("        Element element").append(CR);
        sb.append("    ) throws SQLException {").append(CR);
        sb.append("        String data = rs.getString(name);").append(CR);
        sb.append("        if (rs.wasNull()) {").append(CR);
        sb.append("            return;").append(CR);
        sb.append("        }").append(CR);
        sb.append("        if (data != null) {").append(CR);
        sb.append("            data.replace(' ', 'T');").append(CR);
        sb.append("        }").append(CR);
        sb.append("        setProperty(name, path, element, data);").append(CR);
        sb.append("    }").append(CR);
        sb.append("]]></replacetoken>").append(CR);
        // The replacement reads the column through getTimestamp and its toString instead of
        // getString. The null checks and the setProperty call are kept as in the token.
        sb.append("      ").append("<replacevalue><![CDATA[    public static void setTIMESTAMPProperty(").append(CR);
        sb.append("        ResultSet rs,").append(CR);
        sb.append("        String name,").append(CR);
        sb.append("        String path,").append(CR);
        sb.append("        Element element").append(CR);
        sb.append("    ) throws SQLException {").append(CR);
        sb.append("        //String data = rs.getString(name);").append(CR);
        sb.append("        String data = null;").append(CR);
        sb.append("        Timestamp ts = rs.getTimestamp(name);").append(CR);
        sb.append("        if (ts != null) {").append(CR);
        sb.append("          data = ts.toString();").append(CR);
        sb.append("        }").append(CR);
        sb.append("        if (rs.wasNull()) {").append(CR);
        sb.append("            return;").append(CR);
        sb.append("        }").append(CR);
        sb.append("        if (data != null) {").append(CR);
        sb.append("            data.replace(' ', 'T');").append(CR);
        sb.append("        }").append(CR);
        sb.append("        setProperty(name, path, element, data);").append(CR);
        sb.append("    }]]></replacevalue>").append(CR);
        sb.append("    ").append("</replace>").append(CR);
        sb.append("    ").append("<fixcrlf eol=\"lf\" srcDir=\"${replace_dir}\" includes=\"**/USQL.java\"/>").append(CR);
        sb.append("  ").append("</target>").append(CR);
        return sb.toString();
    }

    /**
     * USQL.java 置き換えタスクを作成
     * 
     * @param replaceDir 置き換えディレクトリ
     * @return コード
     */
    protected String createReplaceUSQLTask(String replaceDir) {
        StringBuilder sb = new StringBuilder();
        // Emits a call to replaceUSQL with replace_dir set. process0 uses it for the do_relaxer
        // and jfc hooks with two different directories.
        sb.append("    ").append("<antcall target=\"replaceUSQL\">").append(CR);
        sb.append("      ").append("<param name=\"replace_dir\" value=\"" + replaceDir + "\"/>").append(CR);
        sb.append("    ").append("</antcall>").append(CR);
        return sb.toString();
    }

    /**
     * tomcat v 5.5 ターゲットを生成.
     * 
     * @return コード
     */
    protected String createUntarTomcatCompat() {
        StringBuilder sb = new StringBuilder();
        sb.append("  ").append("<!-- tomcat compat for jdk1.4(1.3) -->").append(CR);
        // Ant runs this target only when the oldjdk property is set. It gunzips the compat archive
        // in ${dirs.base}, untars it into ${workdir} and deletes the tar.
        sb.append("  ").append("<target name=\"untar_tomcat_compat\" if=\"oldjdk\">").append(CR);

        sb.append("    ").append("<gunzip src=\"${dirs.base}/${tomcat_pac}-compat.tar.gz\"/>").append(CR);
        sb.append("    ").append("<untar  src=\"${dirs.base}/${tomcat_pac}-compat.tar\" dest=\"${workdir}\"/>").append(CR);
        sb.append("    ").append("<delete file=\"${tomcat_pac}-compat.tar\"/>").append(CR);
        sb.append("  ").append("</target>");

        return sb.toString();
    }

    /**
     * <code>jfctoppackagedir</code>を作成.
     * 
     * @return コード
     */
    protected String getJfctpdir() {
        // A single indented property line setting jfctoppackagedir to "jp", with no trailing line
        // break.
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("<property name=\"jfctoppackagedir\" value=\"jp\"/>");
        return sb.toString();
    }

    /**
     * <code>jfctoppackagedir</code>を作成.
     * 
     * @return コード
     */
    protected String getJfctpdirScp(boolean isPreservelastmodified) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // Three copies into ${package_src}/${jfctoppackagedir}: from ${srcgen}, then ${relaxgen},
        // then the jfctoppackagedir directory itself. All use overwrite, so a file present in
        // several sources ends up as the last copy's version. Only the first two tolerate errors.
        sb.append("<copy todir=\"${package_src}/${jfctoppackagedir}\" overwrite=\"yes\" failonerror=\"false\"");
        if (isPreservelastmodified) {
            sb.append(" preservelastmodified=\"yes\"");
        }
        sb.append(">").append(CR);
        sb.append("      ");
        sb.append("<fileset dir=\"${srcgen}/${jfctoppackagedir}\" includes=\"**/*.java **/*.properties\"/>").append(CR);
        sb.append("    ");
        sb.append("</copy>").append(CR);
        sb.append("    ");
        sb.append("<copy todir=\"${package_src}/${jfctoppackagedir}\" overwrite=\"yes\" failonerror=\"false\"");
        if (isPreservelastmodified) {
            sb.append(" preservelastmodified=\"yes\"");
        }
        sb.append(">").append(CR);
        sb.append("      ");
        sb.append("<fileset dir=\"${relaxgen}/${jfctoppackagedir}\" includes=\"**/*.java **/*.properties\"/>").append(CR);
        sb.append("    ");
        sb.append("</copy>").append(CR);
        sb.append("    ");
        sb.append("<copy todir=\"${package_src}/${jfctoppackagedir}\" overwrite=\"yes\"");
        if (isPreservelastmodified) {
            sb.append(" preservelastmodified=\"yes\"");
        }
        sb.append(">").append(CR);
        sb.append("      ");
        sb.append("<fileset dir=\"${jfctoppackagedir}\" includes=\"**/*.java **/*.properties\"/>").append(CR);
        sb.append("    ");
        sb.append("</copy>");
        return sb.toString();
    }

    /**
     * <code>jfctoppackagedir</code>を作成.
     * 
     * @return コード
     */
    protected String getJfctpdirCRTW() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // The first copy has no overwrite attribute and tolerates errors. The second copy
        // overwrites from the jfctoppackagedir directory. Both keep modification times and copy
        // only files matching ${allrelaxschema}.
        sb.append("<copy todir=\"${package_src}/${jfctoppackagedir}\" preservelastmodified=\"yes\" failonerror=\"false\">").append(CR);
        sb.append("      ");
        sb.append("<fileset dir=\"${srcgen}/${jfctoppackagedir}\" includes=\"${allrelaxschema}\"/>").append(CR);
        sb.append("    ");
        sb.append("</copy>").append(CR);
        sb.append("    ");
        sb.append("<copy todir=\"${package_src}/${jfctoppackagedir}\" overwrite=\"yes\" preservelastmodified=\"yes\">").append(CR);
        sb.append("      ");
        sb.append("<fileset dir=\"${jfctoppackagedir}\" includes=\"${allrelaxschema}\"/>").append(CR);
        sb.append("    ");
        sb.append("</copy>");
        return sb.toString();
    }

    /**
     * <code>jfctoppackagedir</code>を作成.
     * 
     * @return コード
     */
    protected String getJfctpdirJavadoc() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // The title and footer attributes use XML entities so the markup stays valid inside the
        // attribute value.
        sb.append("<javadoc packagenames=\"${jfctoppackagedir}.*\"").append(CR);
        sb.append("    ");
        sb.append("         classpathref=\"jars\"").append(CR);
        sb.append("    ");
        sb.append("         encoding=\"UTF-8\"").append(CR);
        sb.append("    ");
        sb.append("         sourcepath=\"${package_src}\"").append(CR);
        sb.append("    ");
        sb.append("         destdir=\"${docdir}\"").append(CR);
        sb.append("    ");
        sb.append("         author=\"true\"").append(CR);
        sb.append("    ");
        sb.append("         version=\"true\"").append(CR);
        sb.append("    ");
        sb.append("         use=\"true\"").append(CR);
        sb.append("    ");
        sb.append("         windowtitle=\"database API Guide\"").append(CR);
        sb.append("    ");
        sb.append("         doctitle=\"&lt;h1&gt; API Guide  &lt;/h1&gt;\"").append(CR);
        sb.append("    ");
        sb.append("         bottom=\"&lt;i&gt;Copyright &#169; 2001- Sample Software &lt;/i&gt;\">").append(CR);
        sb.append("    ");
        sb.append("</javadoc>");
        return sb.toString();
    }

    /**
     * <code>jfctoppackagedir</code>を作成.
     * 
     * @return コード
     */
    protected String getJfctpdirZipfileset() {
        StringBuilder sb = new StringBuilder();
        // An Ant pattern covering every file below ${jfctoppackagedir}, with no indentation or
        // line break.
        sb.append("${jfctoppackagedir}/**/*");
        return sb.toString();
    }

	/**
	 * Yields a single indented XML comment line followed by CR, and no task.
	 */
	protected String createJspCompileTaskDummy() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("<!-- Unknown Tomcat version is specified. -->").append(CR);
        return sb.toString();
	}

    /**
     * check_necessary_condition のコメントアウトを解除するフラグを立てる.
     */
	public static void setAdjustFilePathCaseFlagOn() {
		// Static, so it affects every instance until reset is called.
		adjustFilePathCase = true;
	}

    /**
     * フラグを初期化する.
     */
    public static void reset() {
        // Restores the default, under which process0 comments out the check_necessary_condition
        // block.
        adjustFilePathCase = false;
    }
}
