/*
 * Generates the Java source of an InitLoader class as one string built from the AppSchema Project.
 * The class extends XML2DBLoader and lives in the project's initdb sub-package. process0 appends
 * the sections in a fixed order: header with package, imports and class comment; class
 * declaration; logger; the loader methods; the do_execute overloads; the optional text-search and
 * version members; and main. Most sections walk project.getContent(), keep Model entries whose
 * type and AppSchemaUtil.isGenerateInitLoader allow it, and then branch on the model's storage
 * type and sequence storage type. Along the way, filter values from string or zipcode items are
 * gathered into filterSet. The import list is fixed in the constructor, and the version member
 * depends on setJfcVersion being called before process0.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * initdb.InitLoaderのgeneratorクラス.
 * 
 * 
 */
public class InitLoaderGenerator extends JavaSourceGenerator {
    /**
     * Returned by getSubpackageName and getSubpackageNameAsJavaRule, so gHeader writes the package
     * line as the project package followed by ".initdb".
     */
    public static final String SUB_PACKAGE_NAME = "initdb";

    /**
     * Logs from the generator run itself, not from the generated class: warnings for filters on
     * items that are not string or zipcode, for autoid keys lacking useseq, and an error for an
     * unknown sequence storage type.
     */
    protected Logger logger = LogManager.getLogger(InitLoaderGenerator.class.getName());

    /**
     * public void updateSequenceByImportTable_xxx()等を生成する場合の
     * 簡単なフィルタリングのためのset.
     */
    protected Set<String> filterSet;

    /**
     * デフォルトのインポートステートメント.
     */
    protected String[] defaultImportStatement;

    /**
     * XML2DBLoader用のインポートステートメント.
     */
    private static final String[] XML2DBImportStatement = {"java.io.*", "java.util.List", "java.util.ArrayList",
            "java.sql.Connection", "java.sql.Statement", "java.sql.ResultSet", "java.sql.SQLException",
            "javax.xml.parsers.*", "javax.xml.transform.*", "javax.xml.transform.dom.*", "javax.xml.transform.stream.*",
            "org.w3c.dom.*", "org.apache.logging.log4j.Logger", "org.apache.logging.log4j.LogManager",
            "jp.dravovio.jfc.ActionParameter", "jp.dravovio.jfc.JFCUtils", "jp.dravovio.jfc.initdb.*",
            "jp.dravovio.jfc.initdb.conf.Directory", "jp.dravovio.jfc.initdb.conf.Sequence",
            "jp.dravovio.jfc.app.CommonService", "jp.dravovio.jfc.app.IllegalMergeObjectException",
            "jp.dravovio.util.JaxbUtil", "org.springframework.context.ApplicationContext",
            "org.springframework.context.support.FileSystemXmlApplicationContext"};

    /**
     * 全文検索用のインポートステートメント.
     */
    private static final String[] TEXTSEARCHImportStatement = {"jp.dravovio.jfc.textsearch.servlet.*"};

    /**
     * Null until setJfcVersion is called; while null, gVersion emits nothing and the generated
     * class gets no getVersion method.
     */
    private String jfc_version = null;

    /**
     * Velocity template merged by gTextSearch with the variables from createVariableBaseMap.
     */
    static final String TEXT_SEARCH_TEMPLATE_FILE = "template/javasrc/initdb/textsearch.vm";

    /**
     * Constructor.
     * 
     * @param project AppSchemaのProjectクラス
     */
    public InitLoaderGenerator(final Project project) {
        // The superclass constructor must run first, because initDefaultImportStatement reads the
        // project field to look up the jfcflow_setting and jfcportlet models.
        super(project);
        // The import array is built once here. Later changes to the project's models do not reach
        // getDefaultImport for this instance.
        initDefaultImportStatement();
        // Starts empty for each generator instance and grows while the per-model loader methods
        // are generated. As a set, it keeps one copy of each distinct filter string.
        filterSet = new HashSet<>();
    }

    /**
     * デフォルトのインポートステートメントを組み立てる.
     */
    private void initDefaultImportStatement() {
        // The order of this list is the order of the import lines in the generated header: the
        // fixed XML2DBLoader imports first, then the text-search package, then the optional util
        // classes.
        List<String> pkgList = new ArrayList<>();
        for (String s : XML2DBImportStatement) {
            pkgList.add(s);
        }
        // A static flag on JFCAppGenerator, so every generator built in the same run sees the same
        // setting.
        if (JFCAppGenerator.getIsTextSearch()) {
            for (String s : TEXTSEARCHImportStatement) {
                pkgList.add(s);
            }
        }
        // The util class is imported only when the project has a model with this exact id. The
        // package from getPackagename_app is joined to the class name with no separator added
        // here.
        Model model = AppSchemaUtil.getModel(project, "jfcflow_setting");
        if (model != null) {
            String packagename = AppSchemaUtil.getPackagename_app(model, project);
            pkgList.add(packagename + "JfcflowSettingUtil");
        }
        // Same lookup for the jfcportlet model; if the model is absent, no JfcportletUtil import
        // is written.
        model = AppSchemaUtil.getModel(project, "jfcportlet");
        if (model != null) {
            String packagename = AppSchemaUtil.getPackagename_app(model, project);
            pkgList.add(packagename + "JfcportletUtil");
        }
        // The array is stored directly, and getDefaultImport hands out this same instance.
        defaultImportStatement = pkgList.toArray(new String[0]);
    }

    /**
     * 有効なmodel/@type値かを判別.
     * 
     * @param type model/@type値
     * @return 有効なmodel/@type値の場合true．それ以外はfalse
     */
    public boolean isValidType(final String type) {
        // A null type is rejected up front, so models without a type attribute never produce
        // loader code through this check.
        if (type == null) {
            return false;
        }
        // The comparison is exact and case-sensitive: "store" and "master" pass, while "Store" or
        // "" return false.
        if ("store".equals(type) || "master".equals(type)) {
            return true;
        }
        return false;
    }

    @Override
    public String process0() {
        // The loader methods are generated before the header, so filterSet is already filled by
        // the per-model generators when gHeader and the later sections run. Their text is still
        // placed after the class declaration.
        String loader_method = gLoaderMethod();
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gStaticDeclare());
        sb.append(loader_method);
        sb.append(gDoExecute());
        // The text-search block is appended only when the global flag is on and at least one model
        // sets textsearch; with the flag on and no such model, nothing is added.
        if (useTextSearch()) {
            sb.append(gTextSearch());
        }
        sb.append(gVersion());
        sb.append(gMain());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * 全文検索を使用するmodelが存在するかを判別.
     * 
     * @return 全文検索が有効で、対象modelが存在する場合true
     */
    boolean useTextSearch() {
        // Checked first, so the project content is not scanned at all when text search is off.
        if (!JFCAppGenerator.getIsTextSearch()) {
            return false;
        }
        // Content can hold choices other than Model; those are skipped by the instanceof test.
        IProjectChoice[] ipcs = project.getContent();
        for (IProjectChoice ipc : ipcs) {
            if (ipc instanceof Model) {
                Model model = (Model)ipc;
                // Returns on the first model with textsearch set; the rest are not checked.
                if (model.getTextsearch()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 全文検索用のコードをテンプレートから生成する.
     * 
     * @return 全文検索用のコードを生成された文字列
     */
    public String gTextSearch() {
        // A fresh map per call, so values put by one template merge do not leak into another.
        Map<String, Object> map = new HashMap<>();
        createVariableBaseMap(map);
        // The result is whatever VelocityUtils produces for the template with webappname and
        // jfcpackagename set.
        return VelocityUtils.mergeContent(TEXT_SEARCH_TEMPLATE_FILE, map);
    }

    /**
     * テンプレートに渡す基本の変数を設定する.
     * 
     * @param map 変数を格納するmap
     */
    protected void createVariableBaseMap(Map<String, Object> map) {
        // StringUtils.isEmpty is true for both null and "", so either case falls back to "ROOT".
        String webappname = project.getWebappname();
        if (StringUtils.isEmpty(webappname)) {
            webappname = "ROOT";
        }
        map.put("webappname", webappname);
        // The project package is passed as it is, without the initdb suffix used in the package
        // line.
        map.put("jfcpackagename", project.getPackage());
    }

    /**
     * クラス定義を生成する.
     * 
     * @return クラス定義の文字列
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        // The generated class extends XML2DBLoader. The generated methods rely on inherited
        // members from it, such as createConnection, getDocument, getMax, the sequence array and
        // appctx.
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends XML2DBLoader");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * クラスの説明文字列.
     * 
     * @return クラスの説明文字列
     */
    public String getClassExplanation() {
        // Resolved through the resource manager rman; gHeader wraps the text at 72 characters into
        // the class comment.
        return rman.getValue("initloader.comment.explanation");
    }

    /**
     * 対象となるクラスのクラス名.
     * 
     * @return 対象となるクラスのクラス名
     */
    @Override
    public String getClassname() {
        // Hard-coded. The same name appears as literal text in gConstructor, gStaticDeclare,
        // gDoExecute and gMain, so changing it here alone would leave those generated lines naming
        // the old class.
        return "InitLoader";
    }

    /**
     * 対象となるクラスの業務サブ名.
     * 
     * @return 対象となるクラスの業務サブ名
     */
    @Override
    public String getSubpackageName() {
        // Appended after the project package in gHeader's package line.
        return SUB_PACKAGE_NAME;
    }

    /**
     * 対象となるクラスのJavaの命名規則に則った業務サブ名.
     * 
     * @return 対象となるクラスのJavaの命名規則に則った業務サブ名
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        // "initdb" is already a valid Java package segment, so the plain sub-package name is
        // reused with no conversion.
        return getSubpackageName();
    }

    @Override
    public String[] getDefaultImport() {
        // Returns the array built in initDefaultImportStatement, not a copy, so a caller that
        // writes into it changes later headers.
        return defaultImportStatement;
    }

    /**
     * ヘッダ部分を生成する.
     * 
     * @return ヘッダ部分を生成された文字列
     */
    public String gHeader() {
        StringBuilder sb = new StringBuilder();
        // ヘッダ部生成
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
        // The package line is written only when the project has a package. With no package, the
        // generated source starts directly with its imports.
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

        // Each entry becomes one "import x;" line, in the order built by
        // initDefaultImportStatement.
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }
        // Imports everything in the project's app package, alongside the specific model classes
        // imported below.
        sb.append("import " + project.getPackage() + ".app.*;");
        sb.append(CR);
        // useSet is keyed by package and class, so each qualifying model yields one import line.
        // The package string is joined directly to the class name, with no dot added here.
        Set<String> useSet = new HashSet<>();
        // Only models with a valid type that also pass isGenerateInitLoader get an import,
        // matching the models the loader methods refer to.
        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    Model model = (Model)ipc[i];
                    String type = model.getType();
                    if (isValidType(type)) {
                        if (AppSchemaUtil.isGenerateInitLoader(model)) {
                            String packagename = AppSchemaUtil.getPackagename(model, project);
                            // A null or empty package leaves the model unimported; such a class
                            // must already be reachable through the app wildcard or the same
                            // package.
                            if (packagename != null && packagename.length() > 0
                                    && useSet.contains(packagename + AppSchemaUtil.getClassname(model)) == false) {
                                sb.append("import ");
                                sb.append(packagename);
                                sb.append(AppSchemaUtil.getClassname(model));
                                sb.append(";");
                                sb.append(CR);
                                useSet.add(packagename + AppSchemaUtil.getClassname(model));
                            }
                        }
                    }
                }
            }
        }
        // A blank line separates the imports from the class comment.
        sb.append("");
        sb.append(CR);

        // クラスコメント生成
        sb.append("/**");
        sb.append(CR);
        // The first comment line is the project title from AppSchemaUtil.getTitle.
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        // separateLine splits the explanation into lines of at most 72 characters. Each piece is
        // written with the " * " prefix, and a null result writes nothing.
        String comment_str[] = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        // A bare " *" line separates the description from the tags.
        sb.append(" *");
        sb.append(CR);
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("Date:$");
            sb.append(CR);
        }
        // Written even when the author is null, in which case the line reads "@author null".
        sb.append(" * @author " + project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * staticな変数/メソッドの定義を生成する.
     * 
     * @return staticな変数/メソッドの定義を生成した文字列
     */
    protected String gStaticDeclare() {
        StringBuilder sb = new StringBuilder();
        // gLoggerReady comes from the superclass and gets the generated class name, so the
        // generated logger is tied to InitLoader.
        sb.append(gLoggerReady("InitLoader"));
        return sb.toString();
    }

    /**
     * コンストラクタやgetTableclassname()等、InitLoaderのメソッド群を生成する.
     * 
     * @return メソッド群を生成された文字列
     */
    protected String gLoaderMethod() {
        // The generated methods appear in this order. Methods that can come out empty
        // (getObjectclassname, the per-model methods, exportSequenceByExportTable) simply leave no
        // text in the sequence.
        StringBuilder sb = new StringBuilder();
        // Placed first so the private constructor sits at the top of the member list.
        sb.append(gConstructor()); // コンストラクタ
        sb.append(gGetDeployHomePath());
        sb.append(gInit());
        sb.append(gDoTableclassname());
        sb.append(gDoObjectclassname());
        sb.append(gCreateActionParameter());
        sb.append(gUpdateSequenceByImportTable());
        sb.append(gIsAutoSequenceData());
        sb.append(gBeforeImport());
        sb.append(gExportSequenceByExportTable());
        sb.append(gSuccessImport());
        return sb.toString();
    }

    /**
     * コンストラクタを生成する.
     * 
     * @return コンストラクタ部分を生成された文字列
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();
        // The constructor is private, so the generated class is instantiated only by its own
        // static do_execute and main.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"),
                null,
                null));
        sb.append("    ");
        // The name is literal text and must match getClassname for the output to compile.
        sb.append("private InitLoader() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("super();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * getDeployHomePath()とgetDeployHomeDir()を生成する.
     * 
     * @return getDeployHomePath()を生成された文字列
     */
    protected String gGetDeployHomePath() {
        // The path is relative to the working directory of the generated program. For example, a
        // webapp name "shop" yields "../webapps/shop".
        String webappname = AppSchemaUtil.getWebappName(project);
        StringBuilder path = new StringBuilder();
        path.append("../webapps/");
        path.append(webappname);

        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(rman.getValue("initloader." +
                                                          "comment.getdeloyhome"),
                                            null,
                                            null));
        sb.append("    ");
        sb.append("public static String getDeployHomePath() {");
        sb.append(CR);
        sb.append("        ");
        // The path is placed inside a string literal with no escaping, so it is emitted exactly as
        // built above.
        sb.append("return \"").append(path).append("\";").append(CR);
        sb.append("    ");
        sb.append("}").append(CR).append(CR);
        sb.append("    ");
        sb.append("@Override");
        sb.append(CR);
        sb.append("    ");
        sb.append("public String getDeployHomeDir() {");
        sb.append(CR);
        sb.append("        ");
        // getDeployHomeDir adds "/WEB-INF/" to that path, giving "../webapps/shop/WEB-INF/" in the
        // example above.
        sb.append("return getDeployHomePath() + \"/WEB-INF/\";").append(CR);
        sb.append("    ");
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * init()メソッドを生成する.
     * 
     * @return init()メソッドを生成された文字列
     */
    protected String gInit() {
        StringBuilder sb = new StringBuilder();

        // A field of the generated class. The generated init fills it with the parent directory of
        // the configuration file.
        sb.append("    ");
        sb.append("private File configfile_parentdir;");
        sb.append(CR);
        sb.append(CR);

        String msg_param[] = new String[1];
        msg_param[0] = "filename configuration file";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.init"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("protected void init(String filename) throws IllegalStateException {");
        sb.append(CR);
        sb.append("        ");
        // The generated init calls the superclass init before computing the parent directory, so
        // any failure there is thrown before the field is set.
        sb.append("super.init(filename);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // java.io.File.getParentFile returns null when the name has no parent component. So
        // "conf/init.xml" stores "conf", while "init.xml" stores null.
        sb.append("configfile_parentdir = new File(filename).getParentFile();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * public String getTableclassname(String tablename) を生成する.
     * 
     * @return getTableclassname(String tablename)メソッドを生成された文字列
     */
    protected String gDoTableclassname() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        // With no project content, the generated class gets no getTableclassname override at all.
        if (ipc == null) {
            return sb.toString();
        }
        String msg_param[] = new String[1];
        msg_param[0] = "tablename Tablename";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.gettableclassname"),
                                            msg_param,
                                            "String"));
        sb.append("    ");
        sb.append("public String getTableclassname(String tablename) {");
        sb.append(CR);
        sb.append("        ");
        // The generated method asks the superclass first and uses the model mapping only when the
        // superclass returns null.
        sb.append("String tableclassname = super.getTableclassname(");
        sb.append("tablename);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (tableclassname != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return tableclassname;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Counts the emitted if branches, so the chain can be closed correctly below.
        int count = 0;
        // The indent is written once before the loop. Each branch ends with "} else " so the next
        // branch continues on the same line.
        sb.append("        ");
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                String storage = model.getStorage();
                int storagetype = AppSchemaUtil.getStorageType(storage);
                if (isValidType(type)) {
                    if (AppSchemaUtil.isGenerateInitLoader(model)) {
                        // Only models of storage type 0 that are not master get an entry here.
                        // Combined with isValidType, that leaves store models; master models of
                        // storage type 0 go to getObjectclassname instead.
                        if (storagetype == 0 && "master".equals(type) == false) {
                            String packagename = AppSchemaUtil.getPackagename(model, project);
                            String tablename = TablenameGenerator.createTableVariableName(model);
                            // The returned name is the package joined directly to the Relaxer
                            // table class name from AppSchemaUtil.
                            String tableclassname = AppSchemaUtil.getRelaxerTableclassname(model,
                                                                                           project);
                            sb.append("if (JFCAppTablename.");
                            sb.append(tablename);
                            sb.append(".equals(tablename)) {");
                            sb.append(CR);
                            sb.append("            ");
                            sb.append("return \"");
                            sb.append(packagename);
                            sb.append(tableclassname);
                            sb.append("\";");
                            sb.append(CR);
                            sb.append("        ");
                            // With two qualifying models A and B the output reads "if (A) { return
                            // ... } else if (B) { return ... } else  { return null; }", since each
                            // " else " meets the next "if".
                            sb.append("} else ");
                            count++;
                        }
                    }
                }
            }
        }
        // After at least one branch, the dangling "else" needs a block. With none, only a plain
        // "return null;" follows the indent written before the loop.
        if (count > 0) {
            sb.append(" {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append("return null;");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public String getObjectclassname(Directory dir) を生成する.
     * 
     * @return getObjectclassname(Directory dir)を生成された文字列
     */
    protected String gDoObjectclassname() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }
        String msg_param[] = new String[1];
        msg_param[0] = "dir Directory";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.getobjectclassname"),
                                            msg_param,
                                            "String"));
        sb.append("    ");
        sb.append("public String getObjectclassname(Directory dir) {");
        sb.append(CR);
        sb.append("        ");
        // Like getTableclassname, the superclass answer wins whenever it is non-null.
        sb.append("String objclassname = super.getObjectclassname(");
        sb.append("dir);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (objclassname != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return objclassname;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // The directory's table name is compared against the JFCAppTablename constants of each
        // model.
        sb.append("String modelid = dir.getTablename();");
        sb.append(CR);
        sb.append("        ");
        // Set once any branch is written; it decides whether the whole method is emitted.
        boolean exists_hibernate_model = false;
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                String storage = model.getStorage();
                int storagetype = AppSchemaUtil.getStorageType(storage);
                // && binds tighter than ||, so this reads storagetype == 5 || (storagetype == 0 &&
                // master). A store model of type 5 passes, as does a master model of type 0, while
                // a store model of type 0 does not.
                if (storagetype == 5 || storagetype == 0 && "master".equals(type)) {
                    if (isValidType(type)) {
                        if (AppSchemaUtil.isGenerateInitLoader(model)) {
                            String packagename = AppSchemaUtil.getPackagename(model, project);
                            String tablename = TablenameGenerator.createTableVariableName(model);
                            // Unlike getTableclassname, the name returned here is the model's own
                            // class from getClassname, prefixed with its package.
                            String objclassname = AppSchemaUtil.getClassname(model);
                            sb.append("if (JFCAppTablename.");
                            sb.append(tablename);
                            sb.append(".equals(modelid)) {");
                            sb.append(CR);
                            sb.append("            ");
                            sb.append("return \"");
                            sb.append(packagename);
                            sb.append(objclassname);
                            sb.append("\";");
                            sb.append(CR);
                            sb.append("        ");
                            sb.append("} else ");
                            exists_hibernate_model = true;
                        }
                    }
                }
            }
        }
        // Returns "" rather than the partly built text, dropping the comment and signature as
        // well. The generated class then inherits getObjectclassname unchanged.
        if (!exists_hibernate_model) {
            return "";
        }
        sb.append(" {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return null;");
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
     * public String getDirectoryclassname(String tablename) を生成する.
     * 
     * @return getDirectoryclassname(String tablename)メソッドを生成された文字列
     */
    protected String gDoDirectoryclassname() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }
        String msg_param[] = new String[1];
        msg_param[0] = "tablename Tablename";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.gettableclassname"),
                                            msg_param,
                                            "String"));
        sb.append("    ");
        sb.append("public String getDirectoryclassname(String tablename) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("String tableclassname =");
        sb.append(CR);
        sb.append("            ");
        sb.append("TableConfigManager.getInstance().getDirectoryclassname(tablename);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (tableclassname != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return tableclassname;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                if (isValidType(type)) {
                    if (AppSchemaUtil.isGenerateInitLoader(model)) {
                        String packagename = AppSchemaUtil.getPackagename(model, project);
                        String tablename = TablenameGenerator.createTableVariableName(model);
                        String tableclassname = AppSchemaUtil.getRelaxerTableclassname(model,
                                                                                       project);
                        sb.append("if (JFCAppTablename.");
                        sb.append(tablename);
                        sb.append(".equals(tablename)) {");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("return \"");
                        sb.append(packagename);
                        sb.append(tableclassname);
                        sb.append("\";");
                        sb.append(CR);
                        sb.append("        ");
                        sb.append("} else ");
                    }
                }
            }
        }
        sb.append(" {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return null;");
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
     * model毎の public void updateSequenceByImportTable_xxx(Directory dir,
     * String classname) を生成する.
     * 
     * @return updateSequenceByImportTable_xxx(Directory dir, String classname)
     *         を生成された文字列
     */
    protected String gUpdateSequenceByImportTable() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }
        // Collects the per-model methods; each store model adds at most one method.
        StringBuilder bodies = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                // Only "store" models are considered here. Master models never get an
                // updateSequenceByImportTable_ method.
                if (type == null || "store".equals(type) == false) {
                    continue;
                }
                if (AppSchemaUtil.isGenerateInitLoader(model)) {
                    // getPrimaryKeyConsideringCompositeKey may return several keys; a null result
                    // skips the model.
                    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                                                                                            project);
                    if (pkeys == null) {
                        continue;
                    }
                    PrimaryKey pkeyitem = null;
                    // Only the first key that passes isUseAutoid is used. With keys id and no,
                    // both autoid, only id gets sequence handling.
                    for (int j = 0; j < pkeys.length; j++) {
                        // The two-argument overload is used, so a missing useseq is skipped here
                        // without a warning.
                        if (isUseAutoid(model, pkeys[j])) {
                            pkeyitem = pkeys[j];
                            break;
                        }
                    }
                    if (pkeyitem == null) {
                        continue;
                    }
                    String storage = model.getStorage();
                    int storagetype = AppSchemaUtil.getStorageType(storage);
                    // Storage type 3 is skipped explicitly, and the next check skips everything
                    // other than 0 and 5. Only those two storage types reach
                    // gUpdateSequenceByImportTable0.
                    if (storagetype == 3) {
                        continue;
                    }
                    if (storagetype != 0 && storagetype != 5) {
                        continue;
                    }
                    bodies.append(gUpdateSequenceByImportTable0(model, pkeyitem));
                }
            }
        }
        sb.append(bodies.toString());
        // A line break is appended even when no model produced a method.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * pkeyがautoidによる採番対象かを評価する.
     * 
     * @param model AppSchemaのModelクラス
     * @param pkey model配下のmodelitemへの参照オブジェクト
     * @return 有効なautoid用の型で、autoidが指定され、useseqの記述がある場合true.それ以外はfalse.
     */
    protected boolean isUseAutoid(final Model model, final PrimaryKey pkey) {
        // Delegates with the warning turned off.
        return isUseAutoid(model, pkey, false);
    }

    /**
     * pkeyがautoidによる採番対象かを評価する.
     * 
     * @param model AppSchemaのModelクラス
     * @param pkey model配下のmodelitemへの参照オブジェクト
     * @param isWarnUseseqNull pkey
     *            に、useseqの記述がない場合に、警告メッセージをだすかどうか。trueで警告メッセージ出す、falseで警告メッセージ出さない
     * @return 有効なautoid用の型で、autoidが指定され、useseqの記述がある場合true.それ以外はfalse.
     */
    protected boolean isUseAutoid(final Model model,
                                  final PrimaryKey pkey,
                                  final boolean isWarnUseseqNull) {
        // The key's Java type is resolved through AppSchemaUtil from its name and declared type;
        // an unresolvable type disqualifies the key.
        String pkey_type = AppSchemaUtil.getPkeyType(model, pkey.getName(), pkey.getType(), project);
        if (pkey_type == null) {
            return false;
        }
        // The allowed key types are decided by HelperGenerator_beforeBase.isValidAutoidPkeyType,
        // not here.
        if (HelperGenerator_beforeBase.isValidAutoidPkeyType(pkey_type) == false) {
            return false;
        }
        // The key must set autoid to be numbered.
        if (pkey.getAutoid() == false) {
            return false;
        }
        // A key with autoid but no useseq is not numbered. When warning is requested, the model id
        // and key name go into the "value.null.pkeyseq" message.
        if (pkey.getUseseq() == null) {
            if (isWarnUseseqNull) {
                Object[] o = {model.getId(), pkey.getName()};
                logger.warn(rman.getValue("value.null.pkeyseq", o));
            }
            return false;
        }
        return true;
    }

    /**
     * autoidが使用されるmodel.primarykeyのリストを作成.
     * 
     * @param model AppSchemaのModelクラス
     * @param pkeys AppSchemaのModelクラス
     * @return autoidが使用されるmodel.primarykeyのリスト
     */
    protected ArrayList<PrimaryKey>
        getAutoidPrimaryKeyList(final Model model, final PrimaryKey[] pkeys) {
        // Keeps the keys in their original order, which is also the order of the terms in
        // gCheckAutoidPrimaryKey's condition.
        ArrayList<PrimaryKey> autoid_pkey_list = new ArrayList<>();
        for (int i = 0; i < pkeys.length; i++) {
            // Passes true, so every autoid key without useseq is warned about.
            // gIsAutoSequenceData0 and gBeforeImport0 both call this for store models, so the same
            // key can be reported twice in one run.
            if (isUseAutoid(model, pkeys[i], true)) {
                autoid_pkey_list.add(pkeys[i]);
            }
        }
        return autoid_pkey_list;
    }

    /**
     * public void updateSequenceByImportTable_xxx(Directory dir, String
     * classname) を生成する.
     * 
     * @param model AppSchemaのModelクラス
     * @param pkey model配下のmodelitemへの参照オブジェクト
     * @return updateSequenceByImportTable_xxx(Directory dir, String classname)
     *         を生成された文字列
     */
    protected String gUpdateSequenceByImportTable0(final Model model, final PrimaryKey pkey) {
        StringBuilder sb = new StringBuilder();
        // Needed below to choose whether a max lookup is emitted and which typeClass is passed to
        // NEXTVALUE.
        String pkey_type = AppSchemaUtil.getPkeyType(model, pkey.getName(), pkey.getType(), project);
        String id = model.getId();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            // 文字列タイプフィルター算出処理.
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    String filter = mitem.getFilter();
                    if (filter == null || filter.length() <= 0) {
                        continue;
                    }
                    if ("string".equals(mitem.getType())
                        || "zipcode".equals(mitem.getType())) {
                        filterSet.add(filter);
                    } else {
                        logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
                    }
                }
            }
        }
        // Parameter descriptions for the generated Javadoc, each starting with the parameter name.
        String[] msg_param = {"dir " + rman.getValue("initloader.param.dir"),
                "classname " + rman.getValue("initloader.param.classname")};
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.updatesequencebyimporttable0",
                                                          id),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public void updateSequenceByImportTable_");
        // The method name is "updateSequenceByImportTable_" followed by the model id as
        // transformed by capFirst.
        sb.append(capFirst(model.getId()));
        sb.append("(Directory dir, String classname) {");
        sb.append(CR);
        // seqtype chooses between the drop-and-create sequence branch (1) and the
        // CommonService.updateSeq branch (2) below.
        int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
        String sequencename = pkey.getUseseq();

        sb.append("        ");
        sb.append("final String seqname = \"");
        // The useseq value is passed through StringUtil.convertJavaString before it is placed
        // inside the generated string literal.
        sb.append(StringUtil.convertJavaString(sequencename));
        sb.append("\";");
        sb.append(CR);

        // Decides whether the generated method declares and closes a Statement. It is true for
        // every storage type except 5, and for type 5 only when seqtype is 1, because that branch
        // needs a statement to drop and create the sequence.
        boolean useStatement;
        int storagetype = AppSchemaUtil.getStorageType(model.getStorage());
        // For storage type 5, the maximum key comes from HibernateUtil.getMax, so the generated
        // code needs the object class and the property name instead of a table and a column.
        if (storagetype == 5) {
            sb.append("        ");
            sb.append("final String objclassname = getObjectclassname(dir);");
            sb.append(CR);
            sb.append("        ");
            sb.append("final String primaryKeyItemname = \"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getHibernatePropertyName(model,
                                                                                          pkey)));
            sb.append("\";");
            sb.append(CR);
            if (seqtype == 1) {
                useStatement = true;
            } else {
                useStatement = false;
            }
        } else {
            // For other storage types, the generated code names the table through its
            // JFCAppTablename constant and the key column by its proper column name.
            String tablenameVariablename = TablenameGenerator.createTableVariableName(model);
            String primaryKeyColumnname = AppSchemaUtil.getProperColumnName(project, model,
                                                                            pkey.getName());
            sb.append("        ");
            sb.append("final String tablename = JFCAppTablename.");
            sb.append(tablenameVariablename);
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("final String primaryKeyColumnname = \"");
            sb.append(StringUtil.convertJavaString(primaryKeyColumnname));
            sb.append("\";");
            sb.append(CR);
            useStatement = true;
        }

        sb.append(CR);
        sb.append("        ");
        sb.append("Connection conn = null;");
        sb.append(CR);
        // The declaration is emitted under the same condition as the close in the finally block
        // below, so the generated code only references stmt when it has been declared.
        if (useStatement) {
            sb.append("        ");
            sb.append("Statement stmt = null;");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("conn = createConnection();");
        sb.append(CR);
        // For every storage type other than 5, the statement is created right away because the
        // getMax(stmt, ...) call below uses it. For type 5 with seqtype 1, it is created later,
        // just before the sequence is dropped.
        if (storagetype != 5) {
            sb.append("            ");
            sb.append("stmt = conn.createStatement();");
            sb.append(CR);
        }
        sb.append("            ");
        // An exported value for the sequence name takes precedence; the table maximum is consulted
        // only when none exists.
        sb.append("Number seq_data = getExportedSequenceData(seqname);");
        sb.append(CR);
        // String keys get no maximum lookup, so for them seq_data stays null unless a value was
        // exported.
        if ("string".equals(pkey_type) == false) {
            sb.append("            ");
            sb.append("if (seq_data == null) {");
            sb.append(CR);
            sb.append("                ");
            if (storagetype == 5) {
                sb.append("seq_data = jp.dravovio.jfc.app.HibernateUtil.getMax(");
                sb.append(CR);
                sb.append("                        ");
                sb.append("objclassname, primaryKeyItemname);");
            } else {
                sb.append("seq_data = getMax(stmt, tablename, primaryKeyColumnname);");
            }
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);

        // Defaults to long.class. Byte, short, int and long map to their own primitives, while
        // "string" and any unlisted type map to long.class.
        String typeClass = "long.class";
        if ("byte".equals(pkey_type)) {
            typeClass = "byte.class";
        } else if ("short".equals(pkey_type)) {
            typeClass = "short.class";
        } else if ("int".equals(pkey_type)) {
            typeClass = "int.class";
        } else if ("long".equals(pkey_type)) {
            typeClass = "long.class";
        } else if ("string".equals(pkey_type)) {
            typeClass = "long.class";
        }
        // The generated code looks up the Sequence settings by name in the inherited sequence
        // array and falls back to a new default Sequence when none matches.
        if (seqtype == 1) {
            sb.append("            ");
            sb.append("Sequence sequenceitem = null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("for (int i = 0; i < sequence.length ; i++) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("    if (sequence[i].getSeqname().equals(seqname)) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("        sequenceitem = sequence[i];");
            sb.append(CR);
            sb.append("            ");
            sb.append("        break;");
            sb.append(CR);
            sb.append("            ");
            sb.append("    }");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (sequenceitem == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("sequenceitem = new Sequence();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (seq_data == null) {");
            sb.append(CR);
            sb.append("                ");
            // If neither the export nor the table maximum gave a value, the sequence's configured
            // start value is used.
            sb.append("seq_data = sequenceitem.getStartAsLong();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            // Still null means nothing to set, so the generated method returns early; its finally
            // block still closes the statement and connection.
            sb.append("if (seq_data == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            // Storage type 5 deferred statement creation until here, since only this branch needs
            // it.
            if (storagetype == 5) {
                sb.append("            ");
                sb.append("stmt = conn.createStatement();");
                sb.append(CR);
            }
            sb.append("            ");
            // The sequence is dropped and recreated, starting from NEXTVALUE of seq_data for the
            // key type and using the matched Sequence settings.
            sb.append("dropSequence(stmt, seqname);");
            sb.append(CR);
            sb.append("            ");
            sb.append("createSequence(stmt, NEXTVALUE(seq_data.longValue(), " + typeClass
                      + "),");
            sb.append(CR);
            sb.append("                    ");
            sb.append("sequenceitem);");
            sb.append(CR);
            sb.append(CR);
            sb.append("            ");
            // The commit is issued only when the connection is not in auto-commit mode, so the
            // recreated sequence is made durable in both modes.
            sb.append("if (conn.getAutoCommit() == false) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("conn.commit();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        } else if (seqtype == 2) {
            sb.append("            ");
            sb.append("if (seq_data == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("return;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);

            sb.append("            ");
            sb.append("ActionParameter p = createActionParameter();");
            sb.append(CR);
            sb.append("            ");
            sb.append("CommonService.updateSeq(p, seqname,");
            sb.append(CR);
            sb.append("                    ");
            sb.append("NEXTVALUE(seq_data.longValue(), " + typeClass + "), false);");
            sb.append(CR);
        } else {
            logger.error("unknown sequence storage type " + seqtype);
        }
        // Storage type 5 catches Exception in the generated code. The other storage types catch
        // only SQLException, so runtime exceptions escape the generated method.
        if (storagetype == 5) {
            sb.append("        ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("} catch (SQLException e) {");
            sb.append(CR);
        }
        sb.append("        ");
        // Every failure in the try block is logged under this same fixed message.
        sb.append("    logger.error(\"Failed to get max primary key\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        // Matches the conditional declaration above, so stmt is closed exactly when it was
        // declared.
        if (useStatement) {
            sb.append("        ");
            sb.append("    if (stmt != null) {");
            sb.append(CR);
            sb.append("        ");
            sb.append("        try {");
            sb.append(CR);
            sb.append("        ");
            sb.append("            stmt.close();");
            sb.append(CR);
            sb.append("        ");
            sb.append("        } catch (SQLException e) {");
            sb.append(CR);
            sb.append("        ");
            sb.append("            logger.error(\"Failed to close statement\", e);");
            sb.append(CR);
            sb.append("        ");
            sb.append("        }");
            sb.append(CR);
            sb.append("        ");
            sb.append("    }");
            sb.append(CR);
        }
        // The connection is closed last. A failure to close it is logged at debug level, unlike
        // the statement's error level.
        sb.append("            ");
        sb.append("if (conn != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("conn.close();");
        sb.append(CR);
        sb.append("                ");
        sb.append("} catch (SQLException se) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.debug(\"Failed to close connection\", se);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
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
     * model毎の public boolean isAutoSequenceData_xxx(Directory dir, String
     * classname, File f) を生成する.
     * 
     * @return isAutoSequenceData_xxx(Directory dir, String classname, File f)
     *         を生成された文字列
     */
    protected String gIsAutoSequenceData() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }
        // Collects one isAutoSequenceData_ method per qualifying store model.
        StringBuilder bodies = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                // As in gUpdateSequenceByImportTable, only "store" models qualify.
                if (type == null || "store".equals(type) == false) {
                    continue;
                }
                if (AppSchemaUtil.isGenerateInitLoader(model)) {
                    String storage = model.getStorage();
                    int storagetype = AppSchemaUtil.getStorageType(storage);
                    if (storagetype == 3) {
                        continue;
                    }
                    // Only storage types 0 and 5 get a method. Type 3 is skipped above, and any
                    // other type falls through without output.
                    if (storagetype == 0 || storagetype == 5) {
                        bodies.append(gIsAutoSequenceData0(model));
                    }
                }
            }
        }
        sb.append(bodies.toString());
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public boolean isAutoSequenceData_xxx(Directory dir, String classname,
     * File f) を生成する.
     * 
     * @param model AppSchemaのModelクラス
     * @return isAutoSequenceData_xxx(Directory dir, String classname, File f)
     *         を生成された文字列
     */
    protected String gIsAutoSequenceData0(final Model model) {
        // No keys or no autoid keys means no method is generated for this model, so the returned
        // text is empty.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkeys == null) {
            return "";
        }
        ArrayList<PrimaryKey> autoid_pkey_list = getAutoidPrimaryKeyList(model, pkeys);
        if (autoid_pkey_list.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // The same filter collection as in gUpdateSequenceByImportTable0. Because filterSet is a
        // set, repeating it for the same model adds no duplicates, though warnings are logged
        // again.
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            // 文字列タイプフィルター算出処理.
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    String filter = mitem.getFilter();
                    if (filter == null || filter.length() <= 0) {
                        continue;
                    }
                    if ("string".equals(mitem.getType())
                        || "zipcode".equals(mitem.getType())) {
                        filterSet.add(filter);
                    } else {
                        logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
                    }
                }
            }
        }

        String[] msg_param = {"dir " + rman.getValue("initloader.param.dir"),
                "classname " + rman.getValue("initloader.param.classname"),
                "f " + rman.getValue("initloader.param.file")};
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.isautosequencedata0",
                                                          id),
                                            msg_param,
                                            "boolean"));
        sb.append("    ");
        sb.append("public boolean isAutoSequenceData_");
        sb.append(capFirst(model.getId()));
        sb.append("(Directory dir, String classname, File f) {");
        sb.append(CR);
        sb.append("        ");
        // The generated code prefers a parsed Document. When getDocument returns null, it
        // unmarshals straight from the file.
        sb.append("Document doc = getDocument(dir, f);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        // The local variable name comes from the model id via
        // StringUtil.convertJavaVariableString.
        String variablename = StringUtil.convertJavaVariableString(id);
        sb.append("            ");
        sb.append(classname);
        sb.append(" ");
        sb.append(variablename);
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (doc != null)");
        sb.append(CR);
        sb.append("                ");
        sb.append(variablename);
        sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
        sb.append(CR);
        sb.append("            ");
        sb.append("else");
        sb.append(CR);
        sb.append("                ");
        sb.append(variablename);
        sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("if (");
        // Writes the condition "any autoid key is negative" between the parentheses opened and
        // closed around it.
        gCheckAutoidPrimaryKey(model, sb, variablename, autoid_pkey_list);
        sb.append(") {");
        sb.append(CR);
        sb.append("                ");
        sb.append("return true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // Any failure while unmarshalling or reading keys is logged with the file, and the method
        // then returns false.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.warn(\"");
        sb.append(rman.getValue("initloader.comment.failmakedoc"));
        sb.append("\"+f);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return false;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * model毎の public Object beforeImport_xxx(Directory dir, String classname,
     * File f) を生成する.
     * 
     * @return beforeImport_xxx(Directory dir, String classname, File f)
     *         を生成された文字列
     */
    protected String gBeforeImport() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }
        StringBuilder bodies = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                // Unlike the sequence methods, both "store" and "master" models get a
                // beforeImport_ method here.
                if (isValidType(type)) {
                    if (AppSchemaUtil.isGenerateInitLoader(model)) {
                        String storage = model.getStorage();
                        int storagetype = AppSchemaUtil.getStorageType(storage);
                        if (storagetype == 3) {
                            continue;
                        }
                        // Only storage types 0 and 5 produce a method; type 3 and all other types
                        // produce none.
                        if (storagetype == 0 || storagetype == 5) {
                            bodies.append(gBeforeImport0(model));
                        }
                    }
                }
            }
        }
        sb.append(bodies.toString());
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public Object beforeImport_xxx(Directory dir, String classname, File f)
     * を生成する.
     * 
     * @param model AppSchemaのModelクラス
     * @return beforeImport_xxx(Directory dir, String classname, File f)
     *         を生成された文字列
     */
    protected String gBeforeImport0(final Model model) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // Counts the items whose filter is collected (string or zipcode with a non-empty filter);
        // a positive count triggers generation of the filter initialisation code.
        int fcount = 0;
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            // 文字列タイプフィルター算出処理.
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    String filter = mitem.getFilter();
                    if (filter == null || filter.length() <= 0) {
                        continue;
                    }
                    if ("string".equals(mitem.getType())
                        || "zipcode".equals(mitem.getType())) {
                        fcount++;
                        filterSet.add(filter);
                    } else {
                        logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
                    }
                }
            }
        }

        String[] msg_param = {"dir " + rman.getValue("initloader.param.dir"),
                "classname " + rman.getValue("initloader.param.classname"),
                "f " + rman.getValue("initloader.param.file")};
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.beforeimport0",
                                                          id),
                                            msg_param,
                                            "Object"));
        sb.append("    ");
        sb.append("public Object beforeImport_");
        sb.append(capFirst(model.getId()));
        sb.append("(Directory dir, String classname, File f) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("Document doc = getDocument(dir, f);");
        sb.append(CR);
        String variablename = StringUtil.convertJavaVariableString(id);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // The try block below is emitted only when the model has keys and at least one of them
        // uses autoid.
        if (pkeys != null) {
            ArrayList<PrimaryKey> autoid_pkey_list = getAutoidPrimaryKeyList(model, pkeys);
            if (autoid_pkey_list.size() > 0) {
                sb.append("        ");
                sb.append("try {");
                sb.append(CR);
                sb.append("            ");
                sb.append(classname);
                sb.append(" ");
                sb.append(variablename);
                sb.append(";");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (doc != null)");
                sb.append(CR);
                sb.append("                ");

                sb.append(variablename);
                sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
                sb.append(CR);
                sb.append("            ");
                sb.append("else");
                sb.append(CR);
                sb.append("                ");
                sb.append(variablename);
                sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
                sb.append(CR);

                sb.append("            ");
                sb.append("if (");
                // When any autoid key is negative, the generated code passes the object and a
                // fresh ActionParameter to the model helper's beforeImport.
                gCheckAutoidPrimaryKey(model, sb, variablename, autoid_pkey_list);
                sb.append(") {");
                sb.append(CR);

                sb.append("                ");
                sb.append("ActionParameter p = ");
                sb.append("createActionParameter();");
                sb.append(CR);

                sb.append("                ");
                // The helper class name comes from AppSchemaUtil.getHelperClassname4Dicon for this
                // model.
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".beforeImport(");
                sb.append(variablename);
                sb.append(", p);");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);

                // The filter initialisation code from HelperGenerator_filter_init runs after the
                // autoid check, indented one extra level because it sits inside the try block.
                if (fcount > 0) {
                    HelperGeneratorTask hgt = new HelperGenerator_filter_init(project, model);
                    sb.append(hgt.process("    "));
                }

                sb.append("            ");
                // On success, the unmarshalled object is returned, not the document or file.
                sb.append("return ");
                sb.append(variablename);
                sb.append(";");
                sb.append(CR);
                sb.append("        ");
                // On failure, only a warning is logged, and execution reaches the document-or-file
                // return after the try.
                sb.append("} catch (Exception e) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("logger.warn(\"");
                sb.append(rman.getValue("initloader.comment.failmakedoc"));
                sb.append("\"+f);");
                sb.append(CR);
                sb.append("        ");
                // The finally block is emitted empty.
                sb.append("} finally {");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }
        } else if (fcount > 0) {
            sb.append("        ");
            sb.append(classname);
            sb.append(" ");
            sb.append(variablename);
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (doc != null)");
            sb.append(CR);
            sb.append("            ");
            sb.append(variablename);
            sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
            sb.append(CR);
            sb.append("        ");
            sb.append("else");
            sb.append(CR);
            sb.append("            ");
            sb.append(variablename);
            sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
            sb.append(CR);

            HelperGeneratorTask hgt = new HelperGenerator_filter_init(project, model);
            // Here the filter code is produced by the no-argument process, since there is no
            // enclosing try block.
            sb.append(hgt.process());
            sb.append("        ");
            sb.append("return ");
            sb.append(variablename);
            sb.append(";");
            sb.append(CR);
        }

        // Fallback result: the parsed Document when available, otherwise the File itself. It is
        // unreachable in the generated code whenever the branch above has already returned.
        sb.append("        ");
        sb.append("if (doc != null) return doc;");
        sb.append(CR);
        sb.append("        ");
        sb.append("return f;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * autoidが発行されるprimarykeyのいずれかが負値かを評価する条件式を生成する.
     * 
     * @param model AppSchemaのModelクラス
     * @param sb 評価するソースを格納するクラス
     * @param variablename object格納変数名
     * @param autoid_pkey_list autoidが使用されるmodel.primarykeyのリスト
     */
    protected void gCheckAutoidPrimaryKey(final Model model,
                                          final StringBuilder sb,
                                          final String variablename,
                                          final ArrayList<PrimaryKey> autoid_pkey_list) {
        // Builds an expression such as "v.getA() < 0 || NumberUtils.toLong(v.getB()) < 0", with
        // one term per autoid key. The getter text comes from JavaSourceGenerator.getterFullMethod
        // applied to the full key name.
        Iterator<PrimaryKey> autoid_pkey_it = autoid_pkey_list.iterator();
        while (autoid_pkey_it.hasNext()) {
            PrimaryKey autoid_pkey = autoid_pkey_it.next();
            String pkey_type = AppSchemaUtil.getPkeyType(model, autoid_pkey.getName(),
                                                         autoid_pkey.getType(), project);
            // pkey_type is non-null here, because every key in the list passed isUseAutoid, which
            // rejects a null type.
            if (pkey_type.equals("string")) {
                // String keys are converted with commons-lang3 NumberUtils.toLong, which yields 0
                // for text that does not parse. Such a key never counts as negative.
                sb.append("org.apache.commons.lang3.math." + "NumberUtils.toLong(");
            }
            sb.append(variablename);
            sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.createFullPrimaryKeyName(autoid_pkey)));
            if (pkey_type.equals("string")) {
                sb.append(")");
            }
            sb.append(" < 0");
            // The " || " is written only between terms, so a single key produces one comparison.
            if (autoid_pkey_it.hasNext()) {
                sb.append(" || ");
            }
        }
    }

    /**
     * public ActionParameter createActionParameter() を生成する.
     * 
     * @return public ActionParameter createActionParameter() を生成された文字列
     */
    protected String gCreateActionParameter() {
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.actionparameter"),
                                            null,
                                            "ActionParameter"));
        sb.append("    ");
        sb.append("@Override").append(CR);
        sb.append("    ");
        sb.append("public ActionParameter createActionParameter() {").append(CR);
        sb.append("        ");
        sb.append("return ");
        sb.append("ActionParameter.createActionParameter(");
        // The generated parameter is built with "initdb" and the loader's appctx. ActionParameter
        // takes a log4j 1 logger, while the loader's own logger is a log4j 2 one.
        sb.append("org.apache.log4j.Logger.getLogger(getClass()), \"initdb\", appctx);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public void exportSequenceByExportTable(Directory dir, String
     * classname) を生成する.
     * 
     * @return public void exportSequenceByExportTable(Directory dir, String
     *         classname) を生成された文字列
     */
    protected String gExportSequenceByExportTable() {
        StringBuilder sb = new StringBuilder();
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return sb.toString();
        }

        String[] msg_param = {"dir " + rman.getValue("initloader.param.dir"),
                "classname " + rman.getValue("initloader.param.classname")};
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.updatesequencebyimporttable"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public void exportSequenceByExportTable"
                  + "(Directory dir, String classname) {");
        sb.append(CR);
        sb.append("        ");
        // The generated method returns at once when the directory has no table name.
        sb.append("String tablename = dir.getTablename();");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (tablename == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append(CR);

        // Counts the dispatch branches; with none, the whole method is dropped below.
        int count = 0;
        sb.append("        ");
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                // Only models with sequence storage type 1 take part, so the generated method only
                // dispatches models that use the drop-and-create sequence path.
                int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(),
                                                                   model);
                if (seqtype != 1) {
                    continue;
                }
                String tablename0 = TablenameGenerator.createTableVariableName(model);
                // Only "store" models are considered, matching updateSequenceByImportTable.
                if (type == null || "store".equals(type) == false) {
                    continue;
                }
                if (!AppSchemaUtil.isGenerateInitLoader(model)) {
                    continue;
                }

                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                                                                                        project);
                if (pkeys == null) {
                    continue;
                }
                PrimaryKey pkeyitem = null;
                // The key test here requires a resolved type, autoid, a useseq, and either
                // isBasicType or "string". This differs from the isValidAutoidPkeyType check used
                // by isUseAutoid.
                for (int j = 0; j < pkeys.length; j++) {
                    String pkey_type = AppSchemaUtil.getPkeyType(model, pkeys[j].getName(),
                                                                 pkeys[j].getType(), project);
                    if (pkey_type != null && pkeys[j].getAutoid()) {
                        if (pkeys[j].getUseseq() != null) {
                            if (isBasicType(pkey_type) || "string".equals(pkey_type)) {
                                pkeyitem = pkeys[j];
                                break;
                            }
                        }
                    }
                }
                if (pkeyitem == null) {
                    continue;
                }
                String storage = model.getStorage();
                int storagetype = AppSchemaUtil.getStorageType(storage);
                // As elsewhere, only storage types 0 and 5 continue past this point.
                if (storagetype == 3) {
                    continue;
                }
                if (storagetype != 0 && storagetype != 5) {
                    continue;
                }
                // Each matching table dispatches to the inherited three-argument
                // exportSequenceByExportTable, passing the escaped sequence name.
                sb.append("if (JFCAppTablename.");
                sb.append(tablename0);
                sb.append(".equals(tablename)) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("exportSequenceByExportTable");
                sb.append("(dir, classname, \"");
                sb.append(StringUtil.convertJavaString(pkeyitem.getUseseq()));
                sb.append("\");");
                sb.append(CR);
                sb.append("        ");
                sb.append("} else ");
                count++;
            }
        }
        // Returning "" drops the comment and signature too, so the generated class keeps the
        // inherited two-argument method.
        if (count == 0) {
            return "";
        }
        sb.append(" {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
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
     * public static void do_execute(String[] args) 等を生成する.
     * 
     * @return do_execute()メソッド群を生成された文字列
     */
    protected String gDoExecute() {
        // Three overloads are emitted; the shorter ones pass null for the missing listener and
        // context, so all paths end in the three-argument form.
        StringBuilder sb = new StringBuilder();
        String msg_param[] = new String[1];
        msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public static void do_execute(String[] args) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("do_execute(args, null);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        msg_param = new String[2];
        msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
        msg_param[1] = "listener XMLLoaderActionListener";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public static void do_execute(String[] args, XMLLoaderActionListener listener) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("do_execute(args, listener, null);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        msg_param = new String[3];
        msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
        msg_param[1] = "listener XMLLoaderActionListener";
        msg_param[2] = "appctx ApplicationContext";
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public static void do_execute(String[] args, XMLLoaderActionListener listener, ApplicationContext appctx) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("InitLoader loader = new InitLoader();");
        sb.append(CR);
        sb.append("        ");
        // A null listener is allowed and simply not registered.
        sb.append("if (listener != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("loader.addXMLLoaderActionListener(listener);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // The context is stored before execute runs, because the generated createActionParameter
        // reads appctx.
        sb.append("loader.appctx = appctx;");
        sb.append(CR);
        sb.append("        ");
        // do_execute runs the loader in the webapp environment type, while main below uses
        // commandline.
        sb.append("execute(args, loader, null, ExecuteEnvironmentType.webapp);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public String getVersion() を生成する.
     * 
     * @return getVersion()を生成された文字列．jfc_versionが未設定の場合は空文字列
     */
    protected String gVersion() {
        // No version set means no getVersion override in the generated class.
        if (jfc_version == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public String getVersion() {");
        sb.append(CR);
        sb.append("        ");
        // The version is placed in the string literal exactly as set, without escaping.
        sb.append("return \"" + jfc_version + "\";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * public static void main(String[] args) を生成する.
     * 
     * @return main()メソッドを生成された文字列
     */
    protected String gMain() {
        StringBuilder sb = new StringBuilder();
        String msg_param[] = new String[1];
        msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
        sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.main"),
                                            msg_param,
                                            null));
        sb.append("    ");
        sb.append("public static void main(String[] args) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("InitLoader loader = new InitLoader();");
        sb.append(CR);
        Environment env = project.getEnvironment();
        // The HSQLDB listener is registered only for HSQLDB environments, and before the holiday
        // listener, so it comes first in registration order.
        if (DbTypeManager.isHSQLDB(env)) {
            sb.append("        ");
            sb.append("loader.addXMLLoaderActionListener(new HsqldbXMLLoaderActionListener());");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("loader.addXMLLoaderActionListener(new InitJholidayActionListener());");
        sb.append(CR);
        sb.append("        ");
        // main runs with the commandline environment type and no extra listener of its own.
        sb.append("execute(args, loader, null, ExecuteEnvironmentType.commandline);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * テーブルを作成するjfcportletモデルがある場合、インポート成功時の処理を生成する.
     * 
     * @return インポート成功時の処理を生成された文字列
     */
    protected String gSuccessImport() {
        // With no content, the section is empty, not even the trailing line break.
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                // Both conditions are needed: the model id must be exactly "jfcportlet" and it
                // must create its table.
                if ("jfcportlet".equals(model.getId()) && model.getCreatetable()) {
                    sb.append(gSuccessImport_jfcportlet());
                }
            }
        }
        // A line break is appended even when no jfcportlet model matched.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * jfcportlet用のインポート成功時の処理をテンプレートから生成する.
     * 
     * @return インポート成功時の処理を生成された文字列
     */
    protected String gSuccessImport_jfcportlet() {
        Map<String, Object> map = new HashMap<>();
        createVariableBaseMap(map);
        // The template gets the same base variables as the text-search template: webappname and
        // jfcpackagename.
        return VelocityUtils.mergeContent("template/javasrc/initdb/successImport_jfcportlet.vm", map);
    }

    /**
     * Returns the value stored by setJfcVersion, or null if it was never set.
     */
    public String getJfcVersion() {
        return jfc_version;
    }

    /**
     * Must be called before process0 for getVersion to be generated; null turns the member off
     * again.
     */
    public void setJfcVersion(String jfc_version) {
        this.jfc_version = jfc_version;
    }

}
