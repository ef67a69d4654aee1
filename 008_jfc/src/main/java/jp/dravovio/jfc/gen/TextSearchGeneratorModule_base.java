/*
 * Base for generators that render one Java source file per model from a Velocity template in the
 * text-search template directory. process0 builds a map of project and model values, lets the
 * subclass add its own entries, and merges the map into the template that the subclass names. The
 * output goes into a sub-package derived from "app" and the model.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

public abstract class TextSearchGeneratorModule_base extends JavaSourceGenerator implements IGeneratorFactory {
	public static final String SUB_PACKAGE_NAME = "app";

	protected String templateDir = "template/javasrc/textsearch/";

	protected Model model;

	public TextSearchGeneratorModule_base(Model model, Project project) {
		super(project);
		this.model = model;
	}

	@Override
	public abstract String getClassname();

	@Override
	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, model);
	}

	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, model);
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	protected String getTemplateFilePath() {
		return templateDir + getTemplateFile();
	}

	protected abstract String getTemplateFile();

	@Override
	public String process0() {
		Map<String, Object> map = new HashMap<String, Object>();

		// make content
		createVariableBaseMap(map);
		// Subclass entries are added after the base entries, so a subclass can overwrite any base
		// key, such as className.
		createContentsCode(map);

		// map to template
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
	}

	protected void createVariableBaseMap(Map<String, Object> map) {
		map.put("author", project.getAuthor());
		// The package name is built here as base package + ".app." + model id. For example, base
		// "com.x" and model "order" give "com.x.app.order".
		map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME + "." + model.getId());
		map.put("packageBaseName", project.getPackage());
		map.put("className", getClassname());
		map.put("modelName", model.getId());
		map.put("modelClassName", AppSchemaUtil.getClassname(model));
		// instanceName and modelName both hold the raw model id.
		map.put("instanceName", model.getId());
		map.put("modelPackageName", AppSchemaUtil.getPackagename(model, project));
	}

	protected abstract void createContentsCode(Map<String, Object> map);
}
