/*
 * Walks each immediate subdirectory of ../repository/trunk, relative to the working directory, and
 * rewrites every .txt file there with system/@lastupdated set to an empty string, printing
 * progress to standard output.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.PropertiesUtil;

public class UnlockUnlimitedDeveloper {
    public void process() {
	File base = new File(".." + File.separator + "repository" + File.separator + "trunk");
	if (!base.isDirectory()) {
	    System.err.println("No repository is found, " + base.getAbsolutePath());
	    return;
	}

	// Files lying directly in trunk, and anything below the first level of subdirectories, are
	// never visited.
	File[] folders = base.listFiles();
	for (File folder : folders) {
	    if (folder.isDirectory()) {
		File[] modeldefs = folder.listFiles();
		for (File modeldef : modeldefs) {
		    if (modeldef.getName().endsWith(".txt")) {
			change(modeldef);
		    }
		}
	    }
	}
    }

    private void change(File src) {
	System.out.print("changing " + src.getAbsolutePath() + " ... ");

	Properties prop = PropertiesUtil.readProperties(src);
	prop.setProperty("system/@lastupdated", "");
	// The properties are written back to the same file they were read from.
	PropertiesUtil.writeProperties(prop, src);

	System.out.println("done.");
    }
}
