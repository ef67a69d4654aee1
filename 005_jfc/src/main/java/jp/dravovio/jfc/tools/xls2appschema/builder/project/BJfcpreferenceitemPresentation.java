/*
 * Registers a Spring component for the jfcpreferenceitem presentation step; process leaves the
 * project unchanged, so this builder contributes no presentation settings and only supplies its
 * own logger.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * このクラスの略称は原則としてB{モデル名}{dataType}とする
 *
 */
@Component("BJfcpreferenceitemPresentation")
public class BJfcpreferenceitemPresentation extends BPresentationBase {
	protected Log log = LogFactory.getLog(BJfcpreferenceitemPresentation.class);

	@Override
	protected Log getLog() {return log;}

	@Override
	public void process(Project project) {


	}
}
