/*
 * Generates application.properties for Spring Boot by merging a Velocity template with the values
 * WebXmlUtils builds. The output goes under webpage/WEB-INF/classes as a UTF-8 file named
 * "application" with the suffix ".properties.UTF8".
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

public class SpringBootApplicationPropertiesGenerator extends SourceGenerator {
	public static final String ENCODE = "UTF8";

	private boolean isFullBuild;

	public SpringBootApplicationPropertiesGenerator(Project project, boolean isFullBuild) {
		super(project);
		this.isFullBuild = isFullBuild;
	}

	/**
	 * UTF8で作成する
	 * 
	 * @return Charset Code
	 */
	@Override
	public String getEncoding() {
		return ENCODE;
	}

	@Override
	public String getFileSuffix() {
		return ".properties." + getEncoding();
	}

	public String getFilename() {
		return "application";
	}

	public String getSubpackageName() {
		// Built with the platform's separator, so the path works on both Windows and Unix.
		return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
	}

	/**
	 * 生成処理を実行する。
	 */
	@Override
	public void process() {
		String content = process0();
		String filename = getFilename();
		String subpackagename = getSubpackageName();

		// A null merge result writes no file.
		if (content != null) {
			// 作成ソースファイルを出力
			createSource(content, filename, subpackagename, false);
		}
	}
	public String process0() {
		WebXmlUtils wxutils = new WebXmlUtils(project, isFullBuild);
		Map<String, Object> templateMap = wxutils.createTemplateMap();
		return VelocityUtils.mergeContent("template/application.properties.vm", templateMap);
	}
}
