/*
 * Builds the JAAS login configuration text by merging a Velocity template with one value, the
 * login module class, chosen from the project's environment authentication type. The template path
 * goes to the base ConfigGenerator, and the overrides supply the name app_jaas, the suffix .config
 * and the subpackage conf.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

public class JAASConfigGenerator extends ConfigGenerator {

	public static final String TEMPLATE_FILE_PATH = "template"
			+ File.separator + "app_jaas.config.vm";

	public JAASConfigGenerator(Project project) {
		super(TEMPLATE_FILE_PATH, project);
	}

	@Override
	public String getFileSuffix() {
		return ".config";
	}

	@Override
	public String getFilename() {
		return "app_jaas";
	}

	@Override
	public String getSubpackageName() {
		return "conf";
	}

	@Override
	public String process0() {
		Environment env = (project == null ? null : project.getEnvironment());

		String loginModuleClass = "jp.dravovio.jfc.JFCAppLoginModule";
		// Only the remote_user authentication type switches to the second module. A null project
		// or environment, or any other type, keeps the default.
		if (env != null
				&& AuthType.remote_user.name()
						.equals(env.getAuthenticationType())) {

			loginModuleClass = "jp.dravovio.jfc.JFCAppLoginModule2";

		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("LoginModuleClass", loginModuleClass);

		return VelocityUtils.mergeContent(getTmplateFilename(), map);
	}

}
