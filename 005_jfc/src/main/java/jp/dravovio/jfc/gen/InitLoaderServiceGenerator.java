/*
 * Produces the source of the InitLoaderService class in the project's app subpackage by merging a
 * Velocity template with values from the project. process0 first registers a Spring bean
 * definition named initLoaderService for that class in the shared
 * SpringApplicationContextContainer. The definition has an errorManager property that refers to
 * the bean of that name. process0 then builds the template context and returns the merged text.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

public class InitLoaderServiceGenerator extends JavaSourceGenerator implements IGeneratorFactory {

    /** 生成するファイルを置くサブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** リソースのベースフォルダ */
    protected String templateDir = "template/javasrc/" + SUB_PACKAGE_NAME + "/";

    /**
     * コンストラクタ
     * @param project
     */
    public InitLoaderServiceGenerator(Project project) {
        super(project);
    }

    /**
     * 作成するクラス名
     */
    public String getClassname() {
        return "InitLoaderService";
    }

    /**
     * 生成するファイルを置くサブディレクトリ
     */
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }
    /*
     * (非 Javadoc)
     *
     * @see jp.dravovio.jfc.gen.SourceGenerator#getSubpackageNameAsJavaRule()
     */
    public String getSubpackageNameAsJavaRule() {
        // The subpackage "app" is already a valid Java package segment, so it is returned
        // unchanged.
        return getSubpackageName();
    }

    /**
     * ソース出力にかかわるencoding
     * @return UTF-8
     */
    public String getEncoding() {
        return "UTF-8";
    }

    /*
     * テンプレートファイルの有り処
     */
    protected String getTemplateFilePath() {
        // Resolves to template/javasrc/app/InitLoaderService.vm.
        return 	templateDir + getTemplateFile();
    }


    /*
     * テンプレートのファイル名
     */
    protected String getTemplateFile() {
        return "InitLoaderService.vm";	//固有のVelocityテンプレート
    }

    /**
     * メイン処理
     */
    public String process0() {

        //ApplicationContextにサービスのBean定義を登録する
        String packageName = project.getPackage() + "." + SUB_PACKAGE_NAME;
        final String className = getClassname();
        ApplicationContextBean bean = new ApplicationContextBean("initLoaderService",
                packageName + "." + className, true);

        bean.addProperty("errorManager", new ApplicationContextBean.ReferenceElement("errorManager"));
        // The bean is registered as a side effect of process0, before the template is merged.
        SpringApplicationContextContainer.addApplicationContextBean(bean);

        // These keys become the variable names the Velocity template can read; cacheType is taken
        // from AppSchemaUtil.getCacheType(project).
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project", project);
        map.put("author", project.getAuthor());
        map.put("packageName", packageName);
        map.put("packageBaseName", project.getPackage());
        map.put("className", className);
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        map.put("cacheType", cacheType);

        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }
}
