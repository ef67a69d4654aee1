/*
 * Generates the body of the table-layout multi-record insert screen by extending the matching
 * update generator. It changes only the action type and the file name prefix, and passes every
 * constructor argument straight through to ThBodyGenerator_update_multi_table.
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

public class ThBodyGenerator_insert_multi_table extends ThBodyGenerator_update_multi_table {
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_insert_multi_table.class.getName());

	public ThBodyGenerator_insert_multi_table(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		return "insert";
	}

	@Override
	protected String getFilenamePrefix() {
		// The copy table subclass overrides this again, so only insert screens keep this prefix.
		return "insertMulti";
	}

}
