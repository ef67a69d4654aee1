/*
 * Renders package-info.vm for a model's package, passing only packageName, to produce the
 * package-level annotation file.
 */
package jp.dravovio.jfc.gen.model;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * パッケージ情報アノテーションを出力します
 * 
 */
public class PackageInfoGenerator extends ModelGeneratorBase {

	public PackageInfoGenerator(Project project, Model model) {
		super(project, model);
	}
	
	@Override
	public String process0() {
		Map<String, Object> map = new HashMap<>();
		map.put("packageName", getPackageNameAsJavaRule());
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
	}
	
	@Override
	public String getClassname() {
		// Returns the output file name rather than a class name, since the result is a
		// package-info file.
		return "package-info.java";
	}
	
	@Override
	protected String getTemplateFile() {
		return "package-info.vm";
	}
}
