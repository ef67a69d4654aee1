/*
 * Collector that wraps each matching file as a CustomizeJSSource. For relative names longer than
 * 64 characters, it inserts a space after the last "/".
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Project;

public class CollectProcessorJS extends CollectProcessor {

	public CollectProcessorJS(Project project, String base, String extension) {
		super(project, base, extension);
	}

	@Override
	public CustomizeSource createCustomizeSource(String fullfilename, String filename) {
		return new CustomizeJSSource(fullfilename, filename);
	}

	@Override
	public void processCustomizeFile(CustomizeSource cs) {
		// ファイル名の長さが64を超えている場合には最後の"/"を"/ "に置き換える
		// ※ ファイル名の長さが64以下であれば対応不要
		String filename = cs.getFilename();
		if (filename.length() > 64) {
			int ptr = filename.lastIndexOf("/");
			// ptr > 0 leaves a name unchanged when it has no "/" or only a leading one.
			if (ptr > 0) {
				// "action/backdoor/HTMLupload.js" ⇒ "action/backdoor/ HTMLupload.js"
				filename = filename.substring(0, ptr) + "/ " + filename.substring(ptr + 1);
				cs.setFilename(filename);
			}
		}
	}	

}
