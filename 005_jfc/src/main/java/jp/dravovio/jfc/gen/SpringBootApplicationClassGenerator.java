/*
 * Generates the Spring Boot application class source, named WagbyApplication, in the project's
 * root package. It merges a Velocity template using the same values WebXmlUtils builds for
 * web.xml, plus the package name and class name.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.log4j.Logger;

/**
 * 
 * Spring Bootのアプリケーションクラスを生成する。<br>
 * 
 * 
 */
public class SpringBootApplicationClassGenerator extends JavaSourceGenerator {
	protected static Logger logger = Logger
	    .getLogger(SpringBootApplicationClassGenerator.class);
	
	private boolean isFullBuild;

	public SpringBootApplicationClassGenerator(Project project, boolean isFullBuild) {
		super(project);
		this.isFullBuild = isFullBuild;
	}


	@Override
	public String getClassname() {
		return "WagbyApplication";
	}

	@Override
	public String getSubpackageName() {
		return "";
	}

	@Override
	public String getSubpackageNameAsJavaRule() {
		return "";
	}
	
	@Override
	public String process0() {
		WebXmlUtils wxutils = new WebXmlUtils(project, isFullBuild);
		Map<String, Object> templateMap = wxutils.createTemplateMap();
		// A copy is filled, so the extra keys are added without changing the map WebXmlUtils
		// returned.
		Map<String, Object> templateMap2 = new HashMap<String, Object>(templateMap);
		templateMap2.put("packageName", project.getPackage());
		templateMap2.put("className", getClassname());
		return VelocityUtils.mergeContent("template/javasrc/WagbyApplication.vm", templateMap2);
	}
}
