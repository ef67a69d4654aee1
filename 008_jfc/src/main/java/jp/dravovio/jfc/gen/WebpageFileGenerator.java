package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

/**
 * Writes a file of the framework's own screens, template/webpage/PATH, as webpage/PATH: the bodies
 * of the common screens that every definition holds (their presentations have an empty body panel,
 * system/NAME_body.jsp), the pages that the framework's controllers return, and the log settings
 * whose system log the system-log screen reads, and the images that the pages name (img/), copied as
 * they stand.
 */
public class WebpageFileGenerator extends ConfigGenerator {

	public static final String TEMPLATE_DIR = "template" + File.separator + "webpage";

	/** The file's path under webpage/, e.g. "system/showAboutApp_body.jsp". */
	private final String path;

	public WebpageFileGenerator(String path, Project project) {
		super(TEMPLATE_DIR + File.separator + path, project);
		this.path = path;
	}

	@Override
	public void process() {
		if (!path.endsWith(".png")) {
			super.process();
			return;
		}
		try {
			Path image = Paths.get(project.getBasedir(), getSubpackageName(), new File(path).getName());
			Files.createDirectories(image.getParent());
			Files.copy(Paths.get(tmplatefilename), image, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getFileSuffix() {
		String name = new File(path).getName();
		return name.substring(name.lastIndexOf('.'));
	}

	@Override
	public String getFilename() {
		String name = new File(path).getName();
		return name.substring(0, name.lastIndexOf('.'));
	}

	@Override
	public String getSubpackageName() {
		String dir = new File(path).getParent();
		return "webpage" + (dir != null ? File.separator + dir : "");
	}

	@Override
	public String getEncoding() {
		return JavaSourceGenerator.getWebEncoding(project);
	}

	@Override
	public String process0() {
		FileTemplateManager tplman = new FileTemplateManager(tmplatefilename, getEncoding());
		if (!tplman.isValid()) {
			return "";
		}
		return tplman.getResult();
	}
}
