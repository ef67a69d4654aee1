/*
 * Stand-in for the native document-to-text extractor (a commercial JNI library that no public
 * registry serves). It handles plain text files only: the file is read as UTF-8 and written to
 * the stream in the encoding named by the settings. Office and PDF formats are not decoded.
 */
package jp.co.antenna.dmc.v4;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DMCnativeV4 {

	private DMCnativeV4() {
	}

	/** Writes the text of the file to out, encoded as info's group name (UTF-8 if none). */
	public static void getTextStreamV4(File file, OutputStream out, DMCTextInfoV4 info) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Charset charset = info.groupName == null ? StandardCharsets.UTF_8 : Charset.forName(info.groupName);
		out.write(text.getBytes(charset));
	}
}
