/*
 * Collector that wraps each matching file as a CustomizeJRXMLSource and makes no per-file
 * adjustment.
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Project;

public class CollectProcessorJRXML extends CollectProcessor {

	public CollectProcessorJRXML(Project project, String base, String extension) {
		super(project, base, extension);
	}

	@Override
	public CustomizeSource createCustomizeSource(String fullfilename, String filename) {
		return new CustomizeJRXMLSource(fullfilename, filename);
	}

}
