/*
 * Renders Velocity templates into output files for a Project. Templates are read from vm/ plus an
 * optional template directory, and the output name is the template directory plus the template
 * path, with $ references evaluated and the .vm suffix removed. The context map is created on the
 * first addContext or generate(path) call and then kept, so entries added once stay for every
 * later template rendered by the same instance.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.core.support.velocity.VelocityTemplateUtils;
import jp.dravovio.jfc.core.support.velocity.VelocityUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Velocityベースのジェネレータ
 */
public class VelocityBasedGenerator extends AppschemaBasedGenerator {

	private static final Logger logger = LogManager.getLogger(VelocityBasedGenerator.class);
	protected String templatePath;
	/**
	 * Null until first use; subclasses add their own entries by overriding initContext, which runs
	 * only then.
	 */
	protected Map<String, Object> context = null;
	protected static final String VELOCITY_TEMPLATE_FILE_EXTENSION = "vm";
	private String templateBaseDir = "vm/";			// テンプレートのベースディレクトリ
	private String templateDir;

	public VelocityBasedGenerator(Project project) {
		this(project, "");
	}

	public VelocityBasedGenerator(Project project, String templateDir) {
		super(project);
		setTemplateDir(templateDir);
	}

	protected void initContext() {
		context = new HashMap<String, Object>();
		context.put("project", project);
		context.put("dollar", "$");
		context.put("Utils", new VelocityTemplateUtils());
	}

	protected void setTemplateDir(String templateDir) {
		// Normalises to forward slashes with one trailing slash, so "a\b" becomes "a/b/"; a blank
		// value becomes "".
		if (StringUtils.isBlank(templateDir)) {
			templateDir = "";
		} else {
			templateDir = templateDir.replace('\\', '/');
			if (!templateDir.endsWith(String.valueOf('/'))) {
				templateDir = templateDir + "/";
			}
		}
		this.templateDir = templateDir;
	}

	protected String getTemplateDir() {
		return this.templateDir;
	}

	public void generate(String path) throws IOException {
		this.templatePath = path;

		// thisFilename and thisFiledir are reset on every call, so they always describe the
		// template now being rendered.
		if (this.context == null) initContext();
		this.context.put("thisFilename", StringUtils.removeEnd(StringUtils.substringAfterLast(getTemplatePath(), "/"), "." + VELOCITY_TEMPLATE_FILE_EXTENSION));
		this.context.put("thisFiledir", StringUtils.substringBeforeLast(getTemplatePath(), "/"));

		generate();
	}

	public void addContext(Map<String, Object> map) {
		// Creating the base context here means entries from initContext come first and the given
		// map can override them.
		if (context == null) {
			initContext();
		}
		context.putAll(map);
	}

	@Override
	protected String getContent() {
		// For example, template directory eclipse and path .classpath.vm read
		// vm/eclipse/.classpath.vm.
		String path = templateBaseDir+getTemplateDir()+getTemplatePath();
		return VelocityUtils.merge(path, context);
	}

	/**
	 * テンプレートのパス
	 */
	protected String getTemplatePath() {
		return templatePath;
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.Generator#getFilename()
	 */
	@Override
	protected String getFilename() {
		// The template directory is part of the output name too, so template eclipse/.classpath.vm
		// names output eclipse/.classpath.
		String filename = getTemplateDir() + getTemplatePath();
		filename = VelocityUtils.evaluate(filename, context);	// 文字列中に $ があればテンプレート展開する
		filename = StringUtils.removeEnd(filename, "." + VELOCITY_TEMPLATE_FILE_EXTENSION);

		return filename;
	}
}
