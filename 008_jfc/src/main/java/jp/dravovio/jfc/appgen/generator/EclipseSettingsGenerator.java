/*
 * Writes the Eclipse settings files for the generated web application. It fills one context from
 * the Project before any rendering, then renders ten templates from the eclipse template directory
 * with a single VelocityBasedGenerator, so every template sees the same values.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Eclipse用プロジェクト設定ファイルを作成する。
 *
 * 作成対象のファイルは下記の通り。
 *     .classpath
 *     .project
 *     .settings/.jsdtscope
 *     .settings/launchConfiguration.txt
 *     .settings/org.eclipse.jdt.core.prefs
 *     .settings/org.eclipse.wst.common.component
 *     .settings/org.eclipse.wst.common.project.facet.core.xml
 *     .settings/org.eclipse.wst.jsdt.ui.superType.container
 *     .settings/org.eclipse.wst.jsdt.ui.superType.name
 *     .settings/org.eclipse.wst.validation.prefs
 *
 */
public class EclipseSettingsGenerator {

	protected final Project project;

	public EclipseSettingsGenerator(Project project) {
		this.project = project;
	}

	public void generate() throws IOException {
		VelocityBasedGenerator generator = new VelocityBasedGenerator(project, "eclipse");

		Map<String, Object> context = new HashMap<String, Object>();
		context.put("eclipseProjectName", "Wagby-9.3.1");
		context.put("contextName", AppSchemaUtil.getWebappName(project));
		// The context root is the webapp name, or "/" when the environment asks for ROOT
		// deployment; contextName keeps the webapp name in both cases.
		String contextRoot = AppSchemaUtil.getWebappName(project);
		if (project.getEnvironment().getIsROOTdeployment()) {
			contextRoot = "/";
		}
		context.put("contextRoot", contextRoot);

		if (!project.getPackage().startsWith("jp.")) {
			String topLevelDomain = StringUtils.substringBefore(project.getPackage(), ".");
			context.put("classpathentryIncludings", "|" + topLevelDomain + "/**/*");
		} else {
			context.put("classpathentryIncludings", "");
		}

		StringBuilder sb = new StringBuilder();
		// The trimmed string is split on runs of spaces, so " -Xms256m  -Xmx512m" gives two
		// options, each written quoted on its own line. An empty string gives one blank piece,
		// which is skipped and leaves the builder empty.
		String[] options = project.getEnvironment().getTomcatOption().trim().split(" +");
		for (String option : options) {
			if (StringUtils.isBlank(option)) continue;
			sb.append("\"").append(option).append("\"");
			sb.append("\n");
		}

		context.put("options", sb);
		// The values go in before rendering so that each template below sees them; the same
		// context is then kept across all ten generate calls.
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
		generator.generate(".settings/org.eclipse.wst.validation.prefs.vm");
	}
}
