/*
 * Generates test code for the project described by appschema.xml in the working directory, then
 * removes test files that the run did not produce. main first parses the schema into a Project and
 * moves its basedir under a fixed relative env path. Before generation it records every file under
 * basedir/test, except files inside a models directory, as a path starting at "test". After
 * GenerateTestCode.process runs, every recorded path that is not among the generator's created
 * names is deleted. The snapshot must be taken before generation, or files written by this run
 * would also be compared.
 */
package jp.dravovio.jfc.test.support.testmodel;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.PropertyConfigurator;
import org.xml.sax.SAXException;

public class Main {
	static {
		// Resolved against the working directory, and loaded once when the class is initialised,
		// so logging is configured before main starts.
		PropertyConfigurator.configure(".." + File.separator + ".." + File.separator + "misc" + File.separator
				+ "GenerateTestCode_log4j.properties");
	}

	public static void main(String[] args) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		Project project = null;
		Set<String> tsmJavaFileSet = new HashSet<String>();
		String basedir = null;
		try {
			File f = new File("appschema.xml");
			if (!f.exists()) {
				System.err.println("File not found: " + f.getAbsolutePath());
				return;
			} else {
				project = factory.createProject(f);
				// getBasedir() on the right still returns the schema's own value, so the new
				// basedir is that value prefixed with the env path.
				project.setBasedir(".." + File.separator + "webapps" + File.separator + "wagbydesigner" + File.separator
						+ "WEB-INF" + File.separator + "env" + File.separator + project.getBasedir());
				basedir = project.getBasedir();
				File testdir = new File(project.getBasedir(), "test");

				// collect existing test files (except models); stale ones are deleted after generation
				if (testdir.exists()) {
					// A null extension array lists every file, recursing into subdirectories.
					Collection<File> files = FileUtils.listFiles(testdir, null, true);
					files.stream().filter(file -> file.getAbsolutePath().indexOf(File.separator + "models" + File.separator) < 0)
							.forEach(file -> {
								String fname = file.getAbsolutePath();
								int ptr = fname.indexOf(File.separator + "test" + File.separator);
								if (ptr >= 0) {
									fname = fname.substring(ptr + 1);
									tsmJavaFileSet.add(fname);
								}
							});
				} else {
					testdir.mkdir();
				}

			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			e.printStackTrace();
			// project stays null on a parse failure, so returning here keeps generation from
			// running.
			return;
		}

		GenerateTestCode gentest = new GenerateTestCode(project);
		gentest.process();
		// Files that remain were not regenerated in this run and are deleted. basedir is set
		// whenever appschema.xml was found and read.
		tsmJavaFileSet.removeAll(gentest.getCreatedTsmJavaFilenames());
		// removeAll matches exact strings, so only created names in the same "test/..." form
		// protect a file from deletion.
		if (tsmJavaFileSet.size() > 0 && basedir != null) {
			for (String f : tsmJavaFileSet) {
				File file = new File(basedir + File.separator + f);
				FileUtils.deleteQuietly(file);
			}
		}
	}
}
