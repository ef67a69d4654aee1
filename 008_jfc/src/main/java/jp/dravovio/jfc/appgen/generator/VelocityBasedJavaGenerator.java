/*
 * Maps a Velocity output name to a Java source path and a class name, using no template directory.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Javaファイル出力を目的とするVelocityBasedGenerator
 *
 */
public class VelocityBasedJavaGenerator extends VelocityBasedGenerator {

	public VelocityBasedJavaGenerator(Project project) {
		super(project);
	}

	public String getClassName() {
		String className = StringUtils.removeEnd(getFilename(), ".java");
		return className.replace("/", ".");
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.VelocityBasedGenerator#getFilename()
	 */
	@Override
	protected String getFilename() {
		String filename = super.getFilename();		// ファイル名のパターンを適用済み

		// Every dot becomes a slash, so com.example.Foo gives com/example/Foo.java; getClassName
		// reverses this back to com.example.Foo.
		filename = filename.replace(".", "/");
		filename = filename + ".java";

		return filename;
	}
}
