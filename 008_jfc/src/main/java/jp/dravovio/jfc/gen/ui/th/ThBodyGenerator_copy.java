/*
 * Generates the body of a copy screen by reusing the insert screen generator, changing only the
 * action type it reports. The constructor passes every argument straight to
 * ThBodyGenerator_insert.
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

public class ThBodyGenerator_copy extends ThBodyGenerator_insert {
	/**
	 * Hides the parent's field of the same name, so code declared here logs under this class's
	 * name.
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_copy.class.getName());

	public ThBodyGenerator_copy(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		// The only behavior changed from the insert generator.
		return "copy";
	}

}
