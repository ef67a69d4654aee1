/*
 * Base for generators driven by a single Project: the Project given at construction supplies the
 * base directory and encoding that the Generator superclass asks for, and subclasses can read it
 * too.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AppschemaBasedGenerator extends Generator {

	private static final Logger logger = LogManager.getLogger(AppschemaBasedGenerator.class);
	protected final Project project;

	public AppschemaBasedGenerator(Project project) {
		this.project = project;
	}

	@Override
	protected String getBasedir() {
		return project.getBasedir();
	}

	@Override
	protected String getEncoding() {
		return project.getEncoding();
	}
}
