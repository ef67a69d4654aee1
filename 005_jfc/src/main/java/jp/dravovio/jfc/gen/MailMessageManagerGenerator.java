/*
 * Generates the Java source of the MyMailMessageManager class in the project's app subpackage by
 * merging a Velocity template with the author, the package names and the class name. process0
 * builds the model map and returns the merged text. The template path is templateDir plus
 * getTemplateFile, so a subclass can override either part.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * Mailメッセージ管理クラス(MyMailMessageManager)のソースコード生成
 * 
 */
public class MailMessageManagerGenerator extends JavaSourceGenerator implements IGeneratorFactory {
    
    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";
    
    /** テンプレートフォルダ */
    protected String templateDir = "template/javasrc/app/";
    
    /**
     * コンストラクタ.
     * @param project スキーマ
     */
    public MailMessageManagerGenerator(Project project) {
        super(project);
    }
    
    public String getClassname() {
        return "MyMailMessageManager";
    }
    
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }

    /**
     * "app" is already a valid Java package segment, so it is returned unchanged.
     */
    public String getSubpackageNameAsJavaRule() {
        return getSubpackageName();
    }
    
    /**
     * The encoding is fixed at UTF-8, whatever encoding the project sets.
     */
    public String getEncoding() {
        return "UTF-8";
    }
    
    /** テンプレートのフルパス */
    protected String getTemplateFilePath() {
        return templateDir + getTemplateFile();
    }
    
    /** テンプレートファイル名 */
    protected String getTemplateFile() {
        return "MailMessageManager.vm";
    }    

    /**
     * Example: package "foo.bar" gives packageName "foo.bar.app", packageBaseName "foo.bar" and
     * className "MyMailMessageManager".
     */
    public String process0() {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("author", project.getAuthor());
        StringBuilder sb = new StringBuilder();
        sb.append( project.getPackage() );
        sb.append( "." );
        sb.append( SUB_PACKAGE_NAME );
        map.put("packageName", sb.toString());
        map.put("packageBaseName", project.getPackage());
        map.put("className", getClassname());
        return VelocityUtils.mergeContent(
                getTemplateFilePath(), map);
    }
}
