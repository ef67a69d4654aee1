/*
 * Configures JSP generation for the upload-update action. The page gets no form tags, a submit
 * handler that calls buttonOff() and lets the submit continue, and two Java imports. One extra
 * script reference is appended when the action has a message job.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_uploadUpdate extends JspGenerator {
	public JspGenerator_uploadUpdate(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "uploadUpdate";
	}

	/**
	 * このアクションではformの開始タグを出力しない
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style
			, String basetab) {
		return "";
	}

	/**
	 * このアクションではformの終了タグを出力しない
	 */
	@Override
	protected String gRequestFormEnd(String basetab) {
		return "";
	}

	@Override
	public String getJavaScriptOnFormSubmit() {
		return "buttonOff(); return true;";
	}

	@Override
	protected String[] getImportList() {
		return new String[] {
			"jp.dravovio.jfc.DbUploadUpdateRunnableMonitor",
			"jp.dravovio.jfc.JFCUtils"
		};
	}

	@Override
	protected String[] gJavaScriptRef() {
		String[] ret = super.gJavaScriptRef();

		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if(messagejob!=null) {
			// The array grows by one, so the list-grid script comes after the parent's references
			// in the same order. Without a message job, the parent's array is returned unchanged.
			String[] sa = new String[ret.length + 1];
			System.arraycopy(ret, 0, sa, 0, ret.length);
			sa[ret.length] = "system/listgridUploadUpdate.js";
			ret = sa;
		}

		return ret;
	}
}
