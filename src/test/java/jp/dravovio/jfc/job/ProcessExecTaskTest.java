package jp.dravovio.jfc.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ProcessExecTask runs an OS command and returns what it wrote to its standard output.
 */
class ProcessExecTaskTest {

	/** A command that writes much to its error stream still runs to its end. */
	@Test
	void commandWritingMuchToItsErrorStreamRunsToTheEnd(@TempDir Path dir) throws Exception {
		Path script = dir.resolve("noisy.sh");
		Files.write(script, "head -c 1000000 /dev/zero >&2\necho done\n".getBytes(StandardCharsets.UTF_8));
		ProcessExecTask task = new ProcessExecTask();
		task.setCmd("sh " + script);
		assertEquals("done\n", assertTimeoutPreemptively(Duration.ofSeconds(30), () -> task.execute(null)));
	}
}
