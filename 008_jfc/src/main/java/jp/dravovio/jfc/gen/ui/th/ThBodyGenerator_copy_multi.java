/*
 * Generates the body of a multi-record copy screen from the multi-record insert generator. It
 * changes only the action type and the file name prefix, and passes every constructor argument
 * straight through.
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

public class ThBodyGenerator_copy_multi extends ThBodyGenerator_insert_multi {
	/**
	 * Hides the parent's field of the same name, so code declared here logs under this class's
	 * name.
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_copy_multi.class.getName());

	public ThBodyGenerator_copy_multi(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		return "copy";
	}

	@Override
	protected String getFilenamePrefix() {
		// Replaces the parent's "insertMulti", keeping copy and insert output files apart.
		return "copyMulti";
	}

}
