/*
 * Generates the body of an insert screen by extending the update screen generator. It changes only
 * the reported action type and asks for the new-id message on primary key items, passing every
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

public class ThBodyGenerator_insert extends ThBodyGenerator_update {
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_insert.class.getName());

	public ThBodyGenerator_insert(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		// Also reported as-is by subclasses that do not override it.
		return "insert";
	}

	@Override
	protected boolean isOutputNewidMessageInPrimaryKey() {
		// Inherited by the copy generator, so copy screens show the same primary key message.
		return true;
	}

}
