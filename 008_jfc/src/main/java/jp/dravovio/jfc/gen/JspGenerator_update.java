/*
 * Generates the form open and close tags for update-type JSP pages by overriding JspGenerator
 * hooks. gRequestFormBegin returns an empty string for condition forms of update-list actions and
 * for confirm pages whose presentation idref starts with "update" or "insert". Otherwise it builds
 * a dijit Form that posts to the resolved action, adds the hidden SENDACTION and sessionId fields,
 * and stores the resolved actionref on the instance. gRequestFormEnd applies the same confirm-page
 * check, so a suppressed opening tag is not followed by a closing one.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_update extends JspGenerator {
	public JspGenerator_update(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "update";
	}

	/**
	 * formを開始されるタグを作成する
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style
			, String basetab) {

		// Condition forms on an update list produce no form, e.g. name "conditionSearch" with
		// getUpdatelist() true returns "".
		boolean isReadonlyCondition = action.getUpdatelist() && name != null && name.startsWith("condition");
		if(isReadonlyCondition) return "";

		String idref = presentation.getIdref();
		String filename = presentation.getFilename();
		if(filename != null && filename.startsWith("confirm")) {
			// idref is read without a null check, so a presentation whose filename starts with
			// "confirm" must have an idref.
			if(idref.startsWith("update") || idref.startsWith("insert")) {
				return "";
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab);

		sb.append(gComment("gRequestFormBegin"));

		// A null or empty name defaults to the action type plus capFirst of the action idref; if
		// capFirst returns "Customer", the name becomes "updateCustomer".
		if((name == null) || (name.length() == 0)) {
			name = getActionType() + capFirst(getActionIdref());
		}
		actionref = calcFormActionName(actionref);

		// The resolved name replaces whatever the inherited actionref field held before.
		this.actionref = actionref;

		boolean isMultiPartFlag = action.getMultipart();
		// The same name is used as both id and name of the form element.
		sb.append("<form data-dojo-type=\"dijit/form/Form\" id=\"").append(name).append("\"");
		sb.append(" name=\"").append(name).append("\"");

		if(isMultiPartFlag) {
			sb.append(" enctype=\"multipart/form-data\"");
		}
		sb.append(CR);

		sb.append(basetab).append("  ");
		// A resolved actionref of "updateCustomer" posts to "updateCustomer.do".
		sb.append("action=\"").append(actionref).append(".do\" method=\"post\"");

		if(code != null && code.length() > 0) {
			sb.append(" onSubmit=\"").append(code).append("\"");
		}
		if(style != null && style.length() > 0) {
			sb.append(" style=\"").append(style).append("\"");
		}
		// novalidate turns off the browser's built-in validation for this form.
		sb.append(" novalidate>").append(CR);

		sb.append(basetab).append("  ");
		sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		sb.append(basetab).append("  ");
		sb.append("<input type=\"hidden\" name=\"sessionId\" ");
		// The sessionId value is produced by the jfc:MD5Hash tag when the JSP is rendered, not
		// when it is generated.
		sb.append("value=\"<jfc:MD5Hash/>\"/>");
		sb.append(CR);

		// searchList forms copy the incoming jfc_use_cb request parameter into a hidden field
		// through c:out, so its value is posted again with the form.
		if(actionref != null && actionref.startsWith("searchList")) {
			sb.append(basetab).append("  ");
			sb.append("<input type=\"hidden\" name=\"").append("jfc_use_cb").append("\""
				).append(" value=\"<c:out value='${param[\"").append("jfc_use_cb"
				).append("\"]}'/>\"/>").append(CR);
		}
		if(action.getWizard()) {
			gWizardHiddenPageAttribute(basetab, sb);
		}
		// The hook runs last, so anything a subclass appends follows the hidden fields and wizard
		// attributes.
		gRequestFormBegin_optional(name, actionref ,code ,style, basetab, sb);
		return sb.toString();
	}

	/**
	 * Empty by default; subclasses override it to append extra markup to sb.
	 */
	protected void gRequestFormBegin_optional(String name, String actionref, String code, String style
			, String basetab, StringBuilder sb) {
	}

	/**
	 * formを閉じるタグを生成する
	 */
	@Override
	protected String gRequestFormEnd(String basetab) {
		String idref = presentation.getIdref();
		String filename = presentation.getFilename();
		// Mirrors the confirm-page check in gRequestFormBegin, but not its condition-name check,
		// which depends on a form name this method does not receive.
		if(filename != null && filename.startsWith("confirm")) {
			if(idref.startsWith("update") || idref.startsWith("insert")) {
				return "";
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append(gComment("gRequestFormEnd"));
		sb.append("</form>").append(CR);
		return sb.toString();
	}

}
