/*
 * Presentation builder for the jfcpreferenceitem entity, whose process method does nothing to the
 * project.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BJfcpreferenceitemPresentation")
public class BJfcpreferenceitemPresentation extends BPresentationBase {
	protected Logger log = LogManager.getLogger(BJfcpreferenceitemPresentation.class);

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	public void process(Project project) {
	}
}
