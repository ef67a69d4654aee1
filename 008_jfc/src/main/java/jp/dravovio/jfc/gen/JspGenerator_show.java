/*
 * Generates the JSP of a detail screen whose request form is off by default. A caller must call
 * setRequestFormBegin(true) before gRequestFormBegin; that method then writes the form start, and
 * gRequestFormEnd writes the closing tag and clears the flag. Every later form pair therefore
 * needs the flag set again, and while the flag is false both methods return empty strings.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 情報詳細画面のJspファイル生成
 */
public class JspGenerator_show extends JspGenerator {
	/**
	 * Shared by the begin and end methods; only gRequestFormEnd resets it.
	 */
	private boolean outputFormFlag = false;
	/** 
	 * コンストラクタ
	 * @param project プロジェクト
	 * @param action 対象のアクション
	 * @param presentation 画面要素
	 */
	public JspGenerator_show(Project project, Action action, Presentation presentation){
		super(project, action, presentation);
	}

	@Override
	protected String getActionType(){
		return "show";
	}
	
	
	/**
	 * {@link #gRequestFormBegin(String, String, String, String, String)}でフォームが出力されたか否かを
	 * 変更する。
	 * 
	 * @param setFlag フォームが出力されたか否か
	 */
	protected void setRequestFormBegin(boolean setFlag) {
		this.outputFormFlag = setFlag;
	}

	/**
	 * request用form要素の開始タグを生成する。
	 * @param name 名前
	 * @param actionref 送信先Javaクラスの名前
	 * @param code 送信メソッド
	 * @param style スタイル
	 * @param basetab \tの数
	 * @return 生成したテキスト
	 */
	@Override
	public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab){
		if (!outputFormFlag) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append(gComment("gRequestFormBegin"));
		if( name == null || name.length() == 0 ){
			// The default name is the action type followed by capFirst of the action idref, so a
			// subclass that overrides getActionType changes this name too.
			name = getActionType() + capFirst(getActionIdref());
		}
		// actionref is used exactly as given; no default is applied here.
		this.actionref = actionref;
		
		// The form start spans two lines, and the second line, holding the action, is indented two
		// spaces past basetab.
		sb.append("<form ").append("name=\"").append(name).append("\"").append(CR);
		sb.append(basetab + "  ");
		sb.append("action=\"").append(actionref + ".do").append("\"").
			append(" method=\"post\" ");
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

	@Override
	protected String gRequestFormEnd(String basetab){
		if (outputFormFlag) {
			StringBuilder sb = new StringBuilder();
			sb.append(basetab).append(gComment("gRequestFormEnd"));
			sb.append("</form>").append(CR);
			outputFormFlag = false;
			return sb.toString();
		}
		return "";
	}



	}
