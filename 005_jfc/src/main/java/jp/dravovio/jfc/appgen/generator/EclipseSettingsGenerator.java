/*
 * Writes the Eclipse project files for the generated web application by filling a context map from
 * the Project settings and rendering a fixed series of Velocity templates from the eclipse
 * template set. The same context is shared by every template, so it must be complete before the
 * first generate call.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Eclipse環境のセッティングを生成します。
 * 
 *
 */
public class EclipseSettingsGenerator {
  
  /** Project */
  protected final Project project;
  
  /**
   * コンストラクタ
   * @param project Project
   */
  public EclipseSettingsGenerator(Project project) {
    this.project = project;
  }
  
  /**
   * 設定ファイルを生成します。
   * @throws IOException 入出力例外
   */
  public void generate() throws IOException {
      
    VelocityBasedGenerator generator = new VelocityBasedGenerator(project, "eclipse");
    
    /*
     * 設定
     */
    
    Map<String, Object> context = new HashMap<String, Object>();
    
    // Eclipseのプロジェクト名
    context.put("eclipseProjectName", "Wagby-8.5.6");
    // dataSourceMockContext.xmlのhref
    context.put("contextName", AppSchemaUtil.getWebappName(project));
    
    // dynamicWebProjectのcontext-root
    String contextRoot = AppSchemaUtil.getWebappName(project);
    // With ROOT deployment, the context root becomes / while contextName keeps the webapp name.
    if (project.getEnvironment().getIsROOTdeployment()) {
      contextRoot = "/";
    }
    context.put("contextRoot", contextRoot);

    // classpathentryタグのinclude
    // パッケージ名がjp.で始まらない場合は、そのトップレベルパッケージをincludeに追加する
    if (!project.getPackage().startsWith("jp.")) {
      String topLevelDomain =
          StringUtils.substringBefore(project.getPackage(), ".");
      context.put("classpathentryIncludings", "|" + topLevelDomain + "/**/*");
    } else {
      context.put("classpathentryIncludings", "");
    }
    
    // Tomcatのオプション
    StringBuilder sb = new StringBuilder();
    // Trimming first and splitting on runs of spaces drops surrounding whitespace; for example, "
    // -Xmx512m  -Da=1 " becomes two entries, each quoted on its own line.
    String[] options = project.getEnvironment().getTomcatOption().trim().split(" +");
    for (String option : options) {
      // A blank option string trims to "", and splitting it gives one empty entry, which is
      // skipped here.
      if (StringUtils.isBlank(option)) continue;
      sb.append("\"").append(option).append("\"");
      sb.append("\n");
    }
    context.put("options", sb);
    
    // The context is added before any template is rendered, so every file sees the same values.
    generator.addContext(context);
    
    /*
     * 生成
     */
    generator.generate(".classpath.vm");
    generator.generate(".project.vm");
    generator.generate(".settings/.jsdtscope.vm");
    generator.generate(".settings/launchConfiguration.txt.vm");
    generator.generate(".settings/org.eclipse.jdt.core.prefs.vm");
    generator.generate(".settings/org.eclipse.wst.common.component.vm");
    generator.generate(".settings/org.eclipse.wst.common.project.facet.core.xml.vm");
    generator.generate(".settings/org.eclipse.wst.jsdt.ui.superType.container.vm");
    generator.generate(".settings/org.eclipse.wst.jsdt.ui.superType.name.vm");
    generator.generate(".settings/org.eclipse.wst.validation.prefs.vm");
  }

}
