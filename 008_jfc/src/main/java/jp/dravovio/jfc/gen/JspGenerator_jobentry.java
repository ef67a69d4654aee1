/*
 * Generates the JSP of a job-entry screen whose request form is built directly here, without the
 * inherited form helpers. gRequestFormBegin writes the form start with hidden SENDACTION and
 * sessionId fields and stores the resolved target in actionref. gRequestFormEnd writes only the
 * closing tag.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class JspGenerator_jobentry extends JspGenerator {
	public JspGenerator_jobentry(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

	@Override
	protected String getActionType() {
		return "";
	}

	/** request用form要素の開始タグを生成する。
	 * @param name 名前
	 * @param actionref 送信先Javaクラスの名前
	 * @param code 送信メソッド
	 * @param style スタイル
	 * @param basetab \tの数
	 * @return 生成したテキスト
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormBegin"));
		if( name == null || name.length() == 0 ){
			// A null or empty name falls back to Job followed by the presentation's idref; for
			// example, idref entry gives the form name Jobentry.
			name = "Job" + this.presentation.getIdref();
		}

		actionref = calcFormActionName(actionref);

		// The target resolved by calcFormActionName is kept in the actionref field.
		this.actionref = actionref;

		// form
		sb.append("<form name=\"").append(name).append("\"")
			.append(" action=\"").append(actionref).append(".do\"").
			append(" method=\"post\"");
		// onSubmit and style are written only when they contain text other than whitespace, so
		// blank values leave the attributes out.
		if( StringUtils.isNotBlank(code) ){
			sb.append(" onSubmit=\"").append(code).append("\"");
		}
		if( StringUtils.isNotBlank(style) ){
			sb.append(" style=\"").append(style).append("\"");
		}
		sb.append(" novalidate>").append(CR)
			.append(basetab).append("  ")
			.append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
		sb.append(basetab).append("  ")
			.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR);
		return sb.toString();
	}

	@Override
	protected String gRequestFormEnd(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormEnd"));
		sb.append("</form>").append(CR);
		return sb.toString();
	}
}
