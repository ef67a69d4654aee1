/*
 * Generates the Java class MyMailMessageManager in the app subpackage. It does this by merging the
 * Velocity template template/javasrc/app/MailMessageManager.vm with the project's author, package
 * names and the class name. The encoding is fixed to UTF-8 whatever the project specifies.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * メールメッセージ管理クラスを生成する。
 * 
 */
public class MailMessageManagerGenerator extends JavaSourceGenerator
        implements IGeneratorFactory {

    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** テンプレートJavaソースのベースディレクトリ */
    protected String templateDir = "template/javasrc/app/";

    /**
     * コンストラクタ
     * @param project プロジェクトインスタンス
     */
    public MailMessageManagerGenerator(Project project) {
        super(project);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getClassname()
     */
    @Override
    public String getClassname() {
        return "MyMailMessageManager";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageName()
     */
    @Override
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageNameAsJavaRule()
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        return getSubpackageName();
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getEncoding()
     */
    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    /**
     * テンプレートファイルパスを取得する。
     * @return テンプレートファイルパス
     */
    protected String getTemplateFilePath() {
        // templateDir already ends with a slash, so plain concatenation forms the path; a subclass
        // can change either the directory or the file name.
        return (templateDir + getTemplateFile());
    }

    /**
     * テンプレートファイル名を取得する。
     * @return テンプレートファイル名
     */
    protected String getTemplateFile() {
        return "MailMessageManager.vm";
    }

    @Override
    public String process0() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("author", project.getAuthor());
        // For project package "a.b", packageName is "a.b.app", while packageBaseName is "a.b"
        // itself.
        map.put("packageName", (project.getPackage() + '.' + SUB_PACKAGE_NAME));
        map.put("packageBaseName", project.getPackage());
        map.put("className", getClassname());
        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }

}
