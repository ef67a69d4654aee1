/*
 * Names one output document and fills it by handing a template and a value map to the Excel report
 * generator. The target file is fixed at construction, and setValues may be called to write it.
 */
package jp.dravovio.jfc.tools.spec;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.excel.poi.ReportGeneratorImpl;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public class SpecFile {
	private static ResourceManager rman = ResourceManagerFactory
			.getInstance("spec");

	private File file;

	public SpecFile(String filename) {
		file = new File(filename);
	}

	public void setValues(File template, Map<String, Object> valmap) {

		// A missing template only prints a message, and no output file is written.
		if (!template.exists()) {
			System.err.println(rman.getValue("fail.tempaltefile.read",
					new Object[] { template.getName() }));
			return;
		}

		ReportGeneratorImpl fgen = new ReportGeneratorImpl();

		try {
			// The generator writes the output file from the template and valmap. Its I/O and
			// generation errors are printed, not rethrown, so the caller's loop carries on with
			// the next document.
			fgen.generate(template, file, valmap);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ReportGeneratorException e) {
			e.printStackTrace();
		}

	}

	public String getFilename() {
		return file.getName();
	}

}
