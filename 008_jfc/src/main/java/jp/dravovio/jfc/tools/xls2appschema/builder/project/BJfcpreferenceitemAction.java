/*
 * Action builder for the jfcpreferenceitem entity, with only a logger supplied to the base class.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BJfcpreferenceitemAction")
public class BJfcpreferenceitemAction extends BActionBase {
	protected Logger log = LogManager.getLogger(BJfcpreferenceitemAction.class);

	@Override
	protected Logger getLog() {
		return log;
	}

	/**
	 * The body is empty, so running this builder leaves the project unchanged.
	 */
	@Override
	public void process(Project project) {
	}

}
