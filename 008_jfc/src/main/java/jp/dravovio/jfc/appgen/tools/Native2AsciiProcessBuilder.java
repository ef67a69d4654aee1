/*
 * Converts a UTF-8 resource file to an ASCII escaped file by running the JDK native2ascii tool as
 * a child process. The result goes into the target folder under the source name with a trailing
 * ".UTF8" removed. A failed start, an interrupted wait or a nonzero exit code ends as an
 * IllegalStateException.
 */
package jp.dravovio.jfc.appgen.tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.core.util.StringUtils;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Native2AsciiProcessBuilder {

	private static final Logger logger = LogManager.getLogger(Native2AsciiProcessBuilder.class);

	public void convert(File resource, File toDir) {

		List<String> command = new ArrayList<String>();
		command.add(this.native2ascii());
		command.add("-encoding");
		command.add("UTF8");
		command.add(resource.getAbsolutePath());
		// "messages.properties.UTF8" becomes toDir/messages.properties; a name without the suffix
		// is kept unchanged.
		String toFile = StringUtils.removeEnd(resource.getName(), ".UTF8");
		command.add(new File(toDir, toFile).getAbsolutePath());

		ProcessBuilder processBuilder = new ProcessBuilder(command);
		// Error output joins standard output, so the child never blocks on a pipe that is not read.
		processBuilder.redirectErrorStream(true);
		try {
			Process process = processBuilder.start();
			int ret;
			try {
				// The joined output is logged at info level.
				logger.info(IOUtils.toString(process.getInputStream()));
				// The output has already been read to its end here, so waiting for the exit code
				// cannot stall on a full pipe.
				ret = process.waitFor();
			} finally {
				IOUtils.closeQuietly(process.getOutputStream());
				IOUtils.closeQuietly(process.getInputStream());
				IOUtils.closeQuietly(process.getErrorStream());
			}
			// A nonzero exit is reported with the code and the source file.
			if (ret != 0) {
				throw new IllegalStateException("native2ascii exited with code " + ret + ": " + resource);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Looks in java.home/bin first, then in java.home/../bin; the second path is returned without
	 * a check, so if it is absent too the process start fails and convert throws.
	 */
	private String native2ascii() {

		File native2ascii = new File(System.getProperty("java.home") + "/bin/native2ascii");
		if (native2ascii.exists()) {
			return native2ascii.getAbsolutePath();
		}
		return new File(System.getProperty("java.home") + "/../bin/native2ascii").getAbsolutePath();
	}
}
