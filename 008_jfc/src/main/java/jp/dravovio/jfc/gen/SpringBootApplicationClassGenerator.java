/*
 * Generates the source of a Spring Boot main class from a Velocity template. process0 takes the
 * template map that WebXmlUtils builds for the project and build mode, copies it, and adds the
 * package name, class name and database setting. It then merges the result with the main-class
 * template, giving a class with a fixed name in the project's root package.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SpringBoot用のmainクラス生成
 */
public class SpringBootApplicationClassGenerator extends JavaSourceGenerator {

    /** ロガー */
    protected static Logger logger = LogManager.getLogger(SpringBootApplicationClassGenerator.class);

    /**
     * Passed to WebXmlUtils so the template data matches a full or incremental build.
     */
    private boolean isFullBuild;
    
    /**
     * @param project プロジェクト
     * @param isFullBuild フルビルドか差分ビルドか
     */
    public SpringBootApplicationClassGenerator(Project project, boolean isFullBuild) {
        super(project);
        
        this.isFullBuild = isFullBuild;
    }
    
    @Override
    public String getClassname() {
        // 固定のクラス名
        return "WagbyApplication";
    }
    
    @Override
    public String getSubpackageName() {
        // ルートパッケージに出力
        return "";
    }
    
    @Override
    public String getSubpackageNameAsJavaRule() {
        // ルートパッケージからの相対パスはないので空
        return "";
    }

    @Override
    public String process0() {
        WebXmlUtils wxutils = new WebXmlUtils(project, isFullBuild);
        Map<String, Object> templateMap = wxutils.createTemplateMap();
        
        // A HashMap copy, so the keys added next go only into this generator's map.
        Map<String, Object> templateMap2 = new HashMap<String, Object>(templateMap);
        templateMap2.put("packageName", project.getPackage());
        templateMap2.put("className", getClassname());
        templateMap2.put("database", AppSchemaUtil.getDatabase(project.getEnvironment()));
        
        return VelocityUtils.mergeContent("template/javasrc/WagbyApplication.vm", templateMap2);
    }
}
