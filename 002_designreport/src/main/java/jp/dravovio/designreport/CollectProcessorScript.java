/*
 * Typed collector for CustomizeScriptSource, so processCustomizeFile receives that type without a
 * cast. Relative names longer than 64 characters get a space after their last "/".
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Project;

public class CollectProcessorScript extends CollectProcessor<CustomizeScriptSource> {

	public CollectProcessorScript(Project project, String base, String extension) {
		super(project, base, extension);
	}

	@Override
	public CustomizeScriptSource createCustomizeSource(String fullfilename, String filename) {
		return new CustomizeScriptSource(fullfilename, filename);
	}

	@Override
	public void processCustomizeFile(CustomizeScriptSource cs) {
		String filename = cs.getFilename();
		if (filename.length() > 64) {
			int ptr = filename.lastIndexOf("/");
			// A name with no "/" or only a leading one is left as is.
			if (ptr > 0) {
				filename = filename.substring(0, ptr) + "/ " + filename.substring(ptr + 1);
				cs.setFilename(filename);
			}
		}
	}
}
