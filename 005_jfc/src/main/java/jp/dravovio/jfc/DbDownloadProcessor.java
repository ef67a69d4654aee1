/*
 * Contract for download writers: they take rows as string arrays or object lists, and close
 * finishes the output.
 */
package jp.dravovio.jfc;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public interface DbDownloadProcessor {
	boolean isEnableObjectWrite();

	void write(String[] data) throws IOException;

	void write(List<Serializable> data) throws IOException;

	void close() throws IOException;
}
