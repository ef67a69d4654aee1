/*
 * Collector that wraps each matching file as a CustomizeJavaSource bound to the project. When the
 * class name exceeds 32 characters, it inserts a space after the last "." of the relative file
 * name.
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Project;

public class CollectProcessorJava extends CollectProcessor {

	public CollectProcessorJava(Project project, String base, String extension) {
		super(project, base, extension);
	}

	@Override
	public CustomizeSource createCustomizeSource(String fullfilename, String filename) {
		return new CustomizeJavaSource(getProject(), fullfilename, filename);
	}

	@Override
	public void processCustomizeFile(CustomizeSource cs) {
		// クラス名の長さが32を超えている場合にはファイル名の最後の"."を". "に置き換える
		String filename = cs.getFilename();
		// The cast holds because createCustomizeSource here always builds a CustomizeJavaSource.
		// The length test uses the class name, not the path.
		String classname = ((CustomizeJavaSource)cs).getClassname();
		if (classname.length() > 32) {
			int ptr = filename.lastIndexOf(".");

			// "src/main/java/jp/dravovio/hws/table/TObject.java" ⇒
			// "src/main/java/jp/dravovio/hws/table/TObject. java"
			filename = filename.substring(0, ptr) + ". " + filename.substring(ptr + 1);
			cs.setFilename(filename);
		}
	}	
}
