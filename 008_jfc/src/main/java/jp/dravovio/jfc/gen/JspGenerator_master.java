/*
 * Generates the JSP of a master list screen: it keeps the list-screen body but names the file
 * after the action and builds its own request form. The form name and its target both default to
 * Master followed by capFirst of the action's idref. On submit, the form runs masterInputCheck
 * before buttonOff.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * マスタ一覧画面のJspファイル生成
 */
public class JspGenerator_master extends JspGenerator_showList {

	/**
	 * コンストラクタ
	 * @param project プロジェクト
	 * @param action 対象のアクション
	 * @param presentation 画面要素
	 */
	public JspGenerator_master(Project project, Action action, Presentation presentation) {
		super(project, action, presentation);
	}

    @Override
    public String getFilename() {
    	// The file name is derived from the action through createProperId rather than from the
    	// presentation.
    	return convertJspFilename(JavaSourceGenerator.createProperId(action));
    }

	@Override
	protected String getActionType() {
		return "master";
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
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab){
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormBegin"));
		// The name gets its default when it is null or empty, but actionref below gets one only
		// when it is null, so an empty actionref produces the target .do.
		if( name == null || name.length() == 0 ){
			name =  "Master" + JavaSourceGenerator.capFirst(action.getIdref());
		}
		if( actionref == null ){
			actionref = "Master" + JavaSourceGenerator.capFirst(action.getIdref());
		}
		// The chosen target is kept in the actionref field.
		this.actionref = actionref;
		sb.append("<form name=\"").append(name).append("\"").
			append(" action=\"").append(actionref + ".do").append("\"").
			append(" method=\"post\" ");
		// The method attribute already ends with a space, so onSubmit follows it without adding
		// one.
		if( code != null &&  code.length() > 0 ){
			sb.append("onSubmit=\"").append(code).append("\"");
		}
		if( style != null &&  style.length() > 0 ){
			sb.append(" style=\"").append(style).append("\"");
		}
		sb.append(" novalidate>").append(CR)
			.append(basetab + "  ")
			.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		sb.append(basetab + "  ")
			.append("<input type=\"hidden\" name=\"sessionId\" ")
			.append("value=\"<jfc:MD5Hash/>\"/>").append(CR);
		return sb.toString();
	}

	/** request用form要素の終了タグを生成する。
	 * @param basetab  \tの数
	 * @return 生成したテキスト
	 */
	@Override
	protected String gRequestFormEnd(String basetab){
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormEnd"));
		sb.append("</form>").append(CR);
		return sb.toString();
	}

	/**
     * formのonSubmit時に呼ばれるJavaScriptを返す。
     * @return Submit時に呼ばれるJavaScript
     */
    @Override
	public String getJavaScriptOnFormSubmit() {
		// Submission is cancelled when masterInputCheck fails; otherwise the buttons are turned
		// off and the form is sent.
		return "if (!masterInputCheck(this)) {return false;}; buttonOff(); return true;";
	}
}
