/*
 * Generates the body of a multi-record insert screen by extending the multi-record update
 * generator. It changes only the action type and the file name prefix, and passes every
 * constructor argument straight through.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_insert_multi extends ThBodyGenerator_update_multi {
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_insert_multi.class.getName());

	public ThBodyGenerator_insert_multi(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		return "insert";
	}

	@Override
	protected String getFilenamePrefix() {
		// Copy subclasses override this again, so only insert screens keep this prefix.
		return "insertMulti";
	}

}
