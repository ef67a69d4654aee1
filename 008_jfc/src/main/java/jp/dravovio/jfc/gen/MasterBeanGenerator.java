/*
 * Base for generators of a Master<Id> bean class for one model. process0 concatenates, in order,
 * the header, class declaration, gBegin, variable definitions, a private constructor, master
 * methods and gEnd. Here the declaration, variables and master methods are empty strings. The flag
 * read once in the constructor has two effects: it decides whether gHeader imports the model's own
 * package, and whether the constructor calls super(). Static helpers build declaration and getter
 * statements for generated code that reads masters, using a fixed package and type for the
 * "jprincipal" model.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マスタBeanクラスを生成する。
 * 
 */
public abstract class MasterBeanGenerator extends JavaSourceGenerator {

    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** モデルオブジェクト */
    protected Model model;

    /** ロガー */
    protected Logger logger = LogManager.getLogger(MasterBeanGenerator.class.getName());

    /** JFC共通マスタテーブルをそのまま使うかのチェックボックス */
    protected boolean useJFCMasterClassFlag = false;

    /**
     * コンストラクタ
     * @param project プロジェクトモデルオブジェクト
     * @param model モデルオブジェクト
     */
    public MasterBeanGenerator(Project project, Model model) {
        super(project);
        this.model = model;
        // Computed once here, so later changes to the model or project do not affect this
        // generator.
        useJFCMasterClassFlag = AppSchemaUtil.isUseJFCMasterClass(model, project);
    }

    /**
     * JFC共通マスタテーブルをそのまま使うかのチェックボックスがONかどうかを返す。
     * @return ONの場合 true、それ以外の場合 false
     */
    protected boolean isUseJFCMasterClassFlag() {
        return useJFCMasterClassFlag;
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#process0()
     */
    @Override
    public String process0() {
        // Order matters: the header carries the package and import statements, so it must precede
        // everything else in the generated file.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gVariableDefinition());
        sb.append(CR);
        // Constructor
        sb.append(gConstructor());
        sb.append(CR);
        //    ---> add data access method for master
        sb.append(gMasterBeanMethod());
        sb.append(gEnd());
        return (sb.toString());
    }

    /**
     * クラスの説明を返す。
     * @return クラスの説明
     */
    public String getClassExplanation() {
        return rman.getValue("master.comment.explanation",
                             SourceGenerator.capFirst(model.getId()));
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getClassname()
     */
    @Override
    public String getClassname() {
        return getClassname(model);
    }

    /**
     * クラス名を取得する。
     * @param model モデルオブジェクト
     * @return クラス名
     */
    public static String getClassname(Model model) {
        // "Master" followed by the model id passed through capFirst. Unlike getMasterClassname, a
        // null model is not handled here.
        StringBuilder sb = new StringBuilder();
        sb.append("Master")
          .append(SourceGenerator.capFirst(
                  model.getId()));
        return sb.toString();
    }

    /**
     * Returns an empty string here, so unless it is overridden, process0 emits nothing between the
     * header's javadoc and gBegin.
     */
    public String gClassDeclaration() {
        return "";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageName()
     */
    @Override
    public String getSubpackageName() {
        // Directory form of the subpackage; getSubpackageNameAsJavaRule gives the form that
        // gHeader writes into the package statement.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, model);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageNameAsJavaRule()
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, model);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getDefaultImport()
     */
    @Override
    public String[] getDefaultImport() {
        // No default imports; gHeader still adds the app package import and, depending on the
        // flag, the model package import.
        return new String[]{};
    }

    /**
     * javaファイルのヘッダ部を出力する
     * {copyright ~ import declaration}
     * @return java source header part.
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        boolean useCVSFlag = project.getUseCVS();
        // With the CVS flag on, an $Id:$ block comment comes first, and a @version line with
        // $Revision:$ and $Date:$ is added further down.
        if (useCVSFlag) {
            sb.append("/*").append(CR)
              .append(" * $Id:$").append(CR)
              .append(" */").append(CR)
              .append("").append(CR);
        }
        // Without a project package, no package statement is written, and the app import below
        // then drops its prefix as well.
        if (project.getPackage() != null) {
            sb.append("package ")
              .append(project.getPackage()).append(".").append(getSubpackageNameAsJavaRule())
              .append(";").append(CR)
              .append("").append(CR);
        }
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                sb.append("import ").append(ary[i]).append(";").append(CR);
            }
        }
        // The model's package is imported only when the common master class is not used. The
        // package name is concatenated directly before "*", as it is before the class name in
        // getRetValueMasterClassname0, so a non-empty value ends with a dot.
        if (!isUseJFCMasterClassFlag()) {
            String packagename = AppSchemaUtil.getPackagename(model, project);
            if (packagename != null && packagename.length() > 0) {
                sb.append("import ").append(packagename).append("*;").append(CR);
            }
        }
        sb.append("import ")
          .append((project.getPackage() != null) ? project.getPackage() + "." : "").append(SUB_PACKAGE_NAME).append(".*")
          .append(";").append(CR)
          .append("").append(CR)
          .append("/**").append(CR)
          .append(" * " + AppSchemaUtil.getTitle(project)).append(CR);
        // The class explanation is split by StringUtil.separateLine with 72, and each piece
        // becomes one " * " javadoc line; a null result adds none.
        String[] comment_str =
                StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                    sb.append(" * ").append(comment_str[i]).append(CR);
            }
        }
        sb.append(" *").append(CR);
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ")
              .append("$Date:$").append(CR);
        }
        sb.append(" * @author " + project.getAuthor()).append(CR);
        sb.append(" */").append(CR)
          .append("").append(CR);
        return sb.toString();
    }

    /**
     * コンストラクタ部分を出力する。
     * {constructor description ~ method definition part}
     * @return コンストラクタ
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(
            rman.getValue("java.comment.constructor"),
            null, null));
        // The constructor is private, so the generated class cannot be instantiated from outside
        // it. With the flag on, the body becomes a separate super(); line; otherwise it is written
        // as an empty "{}".
        sb.append("    ").append("private ")
          .append(getClassname()).append("() {");
        if (isUseJFCMasterClassFlag()) {
            sb.append(CR)
              .append("        ")
              .append("super();").append(CR)
              .append("    ");
        }
        sb.append("}").append(CR);
        return (sb.toString());
    }

    /**
     * マスタクラス名を取得する。
     * @param model モデルオブジェクト
     * @return マスタクラス名（modelがnullの場合は空文字列）
     */
    public static String getMasterClassname(Model model) {
        // Returns an empty string for a null model instead of failing.
        String classname = "";
        if (model != null) {
            classname = "Master" + SourceGenerator.capFirst(model.getId());
        }
        return classname;
    }

    /**
     * 構造体をとる場合の戻り値のMasterクラス名（配列）文字列を返す。
     * @param model モデルオブジェクト
     * @param project プロジェクトオブジェクト
     * @return Masterクラス名（配列）文字列
     */
    public static String getRetValueMasterClassnameArray(
            Model model, Project project) {

        // Uses the fixed variable name code_m. For example, if getPackagename gives "a.b." and
        // getClassname gives "Foo", the result is "a.b.Foo[] code_m".
        return getRetValueMasterClassname0(model, project, "code_m", true);
    }

    /**
     * 構造体をとる場合の戻り値のMasterクラス名（配列）文字列を返す。
     * @param model モデルオブジェクト
     * @param project プロジェクトオブジェクト
     * @param varname 変数名
     * @return Masterクラス名（配列）文字列
     */
    public static String getRetValueMasterClassnameArray(
            Model model, Project project, String varname) {

        return getRetValueMasterClassname0(model, project, varname, true);
    }

    /**
     * 構造体をとる場合の戻り値のMasterクラス名文字列を返す。
     * @param model モデルオブジェクト
     * @param project プロジェクトオブジェクト
     * @param varname 変数名
     * @param isArray 配列かどうか（true：配列、false：単体）
     * @return Masterクラス名文字列
     */
    public static String getRetValueMasterClassname0(
            Model model, Project project, String varname, boolean isArray) {

        String mpackagename =
                AppSchemaUtil.getPackagename(model, project);
        String mclassname0 =
                AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();
        // Package and class name are joined with no separator, so the package value carries its
        // own trailing dot.
        sb.append(mpackagename + mclassname0);
        if (isArray) {
            sb.append("[]");
        }
        sb.append(" ").append(varname);
        return sb.toString();
    }

    /**
     * 全てのマスタを取得するゲッター文字列を返す。
     * @param model モデルオブジェクト
     * @param project プロジェクトモデルオブジェクト
     * @param p_varname 変数名
     * @param tab ステートメント前に付けるタブ
     * @return ゲッターステートメント
     */
    public static String getGetterStatement4Masters(
            Model model, Project project, String p_varname, String tab) {

        String mpackagename = null;
        String declare_stmt = null;
        // The "jprincipal" model uses a fixed package and the generic Master array type instead of
        // names looked up through AppSchemaUtil.
        if ("jprincipal".equals(model.getId())) { // for JFC only
            mpackagename = "jp.dravovio.jfc.app.";
            declare_stmt = "jp.dravovio.jfc.model.master.Master[] code_m";

        } else {
            mpackagename = AppSchemaUtil.getPackagename_app(model, project);
            declare_stmt = getRetValueMasterClassnameArray(model, project);
        }

        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        // The result is tab + declaration + " =", then CR, then tab plus four spaces and a call
        // such as pkg.MasterFoo.getMasters(p); ending in CR.
        sb.append(declare_stmt)
          .append(" =").append(CR)
          .append(tab).append("    ")
          .append(mpackagename)
          .append(getClassname(model))
          .append(".getMasters(")
          .append(p_varname).append(");").append(CR);
        return sb.toString();
    }

    /**
     * マスタのコードを１つ取得するゲッター文字列を返す。
     * @param model モデルオブジェクト
     * @param project プロジェクトモデルオブジェクト
     * @param code_varname コード変数名
     * @param p_varname 変数名
     * @param tab ステートメント前に付けるタブ
     * @return ゲッターステートメント
     */
    public static String getGetterStatement4MasterCode(
            Model model, Project project, String code_varname,
            String p_varname, String tab) {

        String mpackagename = null;
        String declare_stmt = null;
        if ("jprincipal".equals(model.getId())) { // for JFC only
            mpackagename = "jp.dravovio.jfc.app.";
            declare_stmt = "jp.dravovio.jfc.model.master.Master code_m";

        } else {
            mpackagename = AppSchemaUtil.getPackagename_app(model, project);
            declare_stmt = getRetValueMasterClassname0(model, project, "code_m", false);
        }

        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        // Same shape as getGetterStatement4Masters, but with a single Master declaration and a
        // getMaster(code, p) call that takes the code variable first.
        sb.append(declare_stmt)
          .append(" =").append(CR)
          .append(tab).append("    ")
          .append(mpackagename)
          .append(getClassname(model))
          .append(".getMaster(")
          .append(code_varname).append(", ")
          .append(p_varname).append(");").append(CR);
        return sb.toString();
    }

    /**
     * ゲッターメソッドを追加生成する文字列を返す。
     * @return ゲッターメソッド
     */
    protected String gGetterMethod() {
        StringBuilder sb = new StringBuilder();

        String mid = model.getId();
        String mpackagename = AppSchemaUtil.getPackagename(model, project);
        String mclassname = AppSchemaUtil.getMasterClassname(model);
        String mclassname0 = AppSchemaUtil.getClassname(model);
        // Default location of the master class: the project package, then app, then the model id,
        // with a trailing dot.
        String mtpackagename =
            project.getPackage() + ".app." + mid + ".";
        // A master class name that already contains a dot is used as it is, without the app.<id>.
        // prefix.
        if (mclassname.indexOf(".") >= 0) {
            mtpackagename = "";
        }

        // getMasters method (for multi-record)
        String[] msg_param = new String[1];
        msg_param[0] = "p ActionParameter";
        Object[] o = { model.getDescription() };
        sb.append(CommentGenerator.gComment(
                rman.getValue("jfcdataaccessmanager.comment.getMasterCode", o),
                msg_param,
                "An array of Master"));
        // The generated getMasters calls getInstance(p) on the master class and casts getData() to
        // an array of the model's class before returning it.
        sb.append("    ").append("public static jp.dravovio.jfc.model.master.Master[] getMasters").append("(")
            .append("ActionParameter p").append(") {").append(CR)
        .append("        ").append(mtpackagename).append(mclassname)
            .append(" master = ").append(CR)
        .append("            ").append(mtpackagename).append(mclassname).append(CR)
        .append("                ").append(".getInstance(p);").append(CR)
        .append("        ").append(mpackagename + mclassname0)
            .append("[] code_m =").append(CR)
        .append("            ").append("(").append(mpackagename + mclassname0)
            .append("[])").append(CR)
        .append("                ").append("master.getData();").append(CR)
        .append("        ").append("return code_m;").append(CR)
        .append("    ").append("}").append(CR)
        .append(CR);

        // getMaster method (for single-record)
        msg_param = new String[2];
        msg_param[0] = "code Integer";
        msg_param[1] = "p ActionParameter";
        sb.append(CommentGenerator.gComment(
                rman.getValue("jfcdataaccessmanager.comment.getMasterCode", o),
                msg_param,
                "Master"));
        sb.append("    ").append("public static jp.dravovio.jfc.model.master.Master getMaster").append("(")
            .append("Integer code, ActionParameter p").append(") {").append(CR)
        .append("        ").append(mtpackagename).append(mclassname)
            .append(" master = ").append(CR)
        .append("            ").append(mtpackagename).append(mclassname).append(CR)
        .append("                ").append(".getInstance(p);").append(CR)
        .append("        ").append(mpackagename + mclassname0)
            .append(" code_m =").append(CR)
        .append("            ").append("(").append(mpackagename + mclassname0)
            .append(")").append(CR)
        .append("                ").append("((code != null) ? master.getData(code.intValue()) : null);").append(CR)
        .append("        ").append("return code_m;").append(CR)
        .append("    ").append("}").append(CR)
        .append(CR);

        return sb.toString();
    }

    /**
     * 変数定義部を生成して返す。
     * @return 変数定義部
     */
    protected String gVariableDefinition() {
        // Empty in this class, so process0 adds only CR between gBegin and the constructor.
        return "";
    }

    /**
     * マスタBeanクラスメソッドを記述する文字列を返す。
     * @return マスタBeanクラスメソッド
     */
    protected String gMasterBeanMethod() {
        // Empty in this class, so process0 goes straight from the constructor to gEnd.
        return "";
    }
}
