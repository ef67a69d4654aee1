/*
 * Mobile showList page generator that inherits the update generator's view and form markup,
 * reports its action type as showList, and submits with a handler that calls buttonOff() and
 * returns true.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_showList extends MobileJspGenerator_update {

	public MobileJspGenerator_showList(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "showList";
	}

	@Override
	public String getJavaScriptOnFormSubmit() {
		return "buttonOff(); return true;";
	}
}
