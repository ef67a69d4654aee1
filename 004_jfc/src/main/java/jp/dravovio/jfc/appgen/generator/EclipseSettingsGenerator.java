/*
 * Builds one shared template context from the project settings and renders a fixed set of Eclipse
 * project files through a template-based generator rooted at "eclipse". The context holds the web
 * application name, the context root, an extra classpath include pattern and the quoted Tomcat
 * start options. The context is added once, before any template is rendered, so every template
 * sees the same values.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Eclipseプロジェクトのファイルを作成する。
 */
public class EclipseSettingsGenerator {
	/** プロジェクト情報 */
	protected final Project project;

	/**
	 * コンストラクタ。
	 * <p>
	 * 
	 * @param project プロジェクト情報
	 */
	public EclipseSettingsGenerator (Project project) {

		this.project = project;
	}

	/**
	 * 各種ファイルを作成する。
	 * <p>
	 * 
	 * @throws IOException
	 */
	public void generate () throws IOException {

		VelocityBasedGenerator generator = new VelocityBasedGenerator(project, "eclipse");
		Map<String, Object> context = new HashMap<String, Object>();

		context.put("eclipseProjectName", "Wagby-9.4.0");
		context.put("contextName", AppSchemaUtil.getWebappName(project));
		String contextRoot = AppSchemaUtil.getWebappName(project);
		// For a ROOT deployment only the context root becomes "/". The contextName entry still
		// carries the web application name.
		if (project.getEnvironment().getIsROOTdeployment()) {
			contextRoot = "/";
		}
		context.put("contextRoot", contextRoot);

		// classpath追加
		if (project.getPackage().startsWith("jp.") == false) {
			String topLevelDomain = StringUtils.substringBefore(project.getPackage(), ".");
			// org.eclipse.wst.common.component

			context.put("classpathentryIncludings", "|" + topLevelDomain + "/**/*");
		} else {
			context.put("classpathentryIncludings", "");
		}

		// Tomcat起動オプションを引用符付きで1行ずつ並べる
		StringBuilder sb = new StringBuilder();
		// The options are trimmed and split on runs of spaces. For example, "-Xms512m  -Xmx1g"
		// yields "\"-Xms512m\"\n\"-Xmx1g\"\n". A blank option string splits into one empty
		// element, which the blank check skips, so the result is empty.
		String[] options = project.getEnvironment().getTomcatOption().trim().split(" +");
		for (String option : options) {
			if (StringUtils.isBlank(option)) {
				continue;
			}
			sb.append("\"").append(option).append("\"");
			sb.append("\n");
		}
		// The builder object itself is stored, and Velocity renders it through toString.
		context.put("options", sb);

		generator.addContext(context);

		generator.generate(".classpath.vm");
		generator.generate(".project.vm");
		generator.generate(".settings/.jsdtscope.vm");
		generator.generate(".settings/launchConfiguration.txt.vm");
		generator.generate(".settings/org.eclipse.jdt.core.prefs.vm");
		generator.generate(".settings/org.eclipse.wst.common.component.vm");
		generator.generate(".settings/org.eclipse.wst.common.project.facet.core.xml.vm");
		generator.generate(".settings/org.eclipse.wst.jsdt.ui.superType.container.vm");
		generator.generate(".settings/org.eclipse.wst.jsdt.ui.superType.name.vm");
		generator.generate(".settings/org.eclipse.wst.ws.service.policy.prefs.vm");
		generator.generate(".settings/org.eclipse.wst.validation.prefs.vm");
	}
}
