/*
 * Generates show-action mobile pages, delegating the form's opening and closing markup to a
 * desktop JspGenerator_show built from the same project, action and presentation, instead of the
 * mobile view wrapping used for update pages.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_show extends MobileJspGenerator {

	private boolean outputFormFlag = false;

	protected JspGenerator_show jspGeneratorShow;

	public MobileJspGenerator_show(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
		// Created once in the constructor so that both form methods share the same delegate.
		jspGeneratorShow = new JspGenerator_show(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "show";
	}

	protected void setRequestFormBegin( boolean outputForm ) {
		outputFormFlag = outputForm;
	}

	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {
		return jspGeneratorShow.gRequestFormBegin(name, actionref, code, style, basetab);
	}

	@Override
	protected String gRequestFormEnd(String basetab) {
		return jspGeneratorShow.gRequestFormEnd(basetab);
	}

}
