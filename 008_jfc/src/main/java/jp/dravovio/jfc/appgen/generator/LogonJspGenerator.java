/*
 * Writes webpage/system/logon.jsp by copying a fixed template file unchanged, and registers a
 * system title resource at construction. The remote-user template variant is chosen when
 * pre-authentication is valid, and the page uses the web encoding rather than the project
 * encoding.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.File;
import java.io.IOException;

import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * /webpage/system/logon.jsp を生成するクラス
 *
 */
public class LogonJspGenerator extends AppschemaBasedGenerator {

	public LogonJspGenerator(Project project) {
		super(project);

		// resourceへの登録
		String content = AppSchemaUtil.getTitle(project) + " "
				+ StringUtils.defaultIfBlank(rman.getValue("message.logon"), "Logon");
		// The title is the application title, a space and the logon message, or "Logon" when that
		// message is blank; it is stored under a key built for model __jfc_system.
		String rkey = JFCAppResourceGenerator.createModelResourceKey("__jfc_system", "title", content);
		JFCAppResourceGenerator.put(rkey, content);
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.Generator#getFilename()
	 */
	@Override
	protected String getFilename() {
		return "webpage/system/logon.jsp";
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.Generator#getEncoding()
	 */
	@Override
	protected String getEncoding() {
		return JavaSourceGenerator.getWebEncoding(project);
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.Generator#generate()
	 */
	@Override
	public void generate() {
		try {
			// Wrapping the checked IOException in RuntimeException means callers of this override
			// need not declare it.
			super.generate();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * このjspはVelocityによるタグ展開はしない。
	 */
	@Override
	protected String getContent() {
		String template = "template/logon.jsp";
		// Only a valid pre-authentication setting switches to the __remoteUser variant; otherwise
		// the plain template is used.
		if (AppSchemaUtil.isValidPreAuthentication(project.getEnvironment())) {
			template = "template/logon.jsp__remoteUser";
		}
		try {
			// The template path is relative to the working directory and is read as UTF-8; a read
			// failure surfaces as RuntimeException.
			return FileUtils.readFileToString(new File(template), Charsets.UTF8.name());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
