/*
 * Supplies the uploadUpdate variant of ThGenerator: it reports its action type, returns empty
 * request form begin and end markup, sets the form submit script to call buttonOff and return
 * true, and adds the list-grid upload script to the inherited script references when the action
 * has a message job.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class ThGenerator_uploadUpdate extends ThGenerator {
	/**
	 * コンストラクタ。
	 * 
	 * @param project
	 *            プロジェクト情報。
	 * @param action
	 *            アクション情報。
	 * @param presentation
	 *            プレゼンテーションスキーマの情報。
	 */
	public ThGenerator_uploadUpdate(final Project project, final Action action, final Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "uploadUpdate";
	}

	@Override
	public String gRequestFormBegin(final String name, final String actionref, final String code, final String style, final String basetab) {
		return "";
	}

	@Override
	protected String gRequestFormEnd(final String basetab) {
		return "";
	}

	@Override
	public String getJavaScriptOnFormSubmit() {
		return "buttonOff(); return true;";
	}

	/**
	 * javascriptの参照行を生成する。
	 * 
	 * @return javascriptの参照行
	 */
	@Override
	protected String[] gJavaScriptRef() {
		String[] ret = super.gJavaScriptRef();
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob != null) {
			// The array grows by one so the added script follows every inherited reference; with
			// three inherited entries it lands at index 3.
			String[] sa = new String[ret.length + 1];
			System.arraycopy(ret, 0, sa, 0, ret.length);
			sa[ret.length] = "system/listgridUploadUpdate.js";
			ret = sa;
		}
		return ret;
	}
}
