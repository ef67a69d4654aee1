/*
 * Stand-in for the settings object of a native document-to-text extractor (a commercial library
 * with a JNI part, not served by any public registry). It keeps the settings
 * TextPorterTextExtractor passes: byte order, default language and the output encoding.
 */
package jp.co.antenna.dmc.v4;

public class DMCTextInfoV4 {

	int bigEndian;

	String defLangName;

	String groupName;

	/** Sets the byte order of the output (1: big endian). */
	public void getbBigEndian(int bigEndian) {
		this.bigEndian = bigEndian;
	}

	/** Sets the language assumed for the document. */
	public void getDefLangName(String defLangName) {
		this.defLangName = defLangName;
	}

	/** Sets the encoding of the extracted text. */
	public void getGroupName(String groupName) {
		this.groupName = groupName;
	}
}
