/*
 * Builds the list screen's form by reusing the update generator's form-start output, with only the
 * action type, the submit script and the optional hook changed. Because the action type is
 * "showList", the parent omits the panel class when the action reference ends in "$2", and a
 * default form name starts with "showList".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 一覧画面を生成するジェネレータです.
 * FeaturePhoneJspGenerator_updateを継承しています.
 */
public class FeaturePhoneJspGenerator_showList extends
		FeaturePhoneJspGenerator_update {

	/**
	 * コンストラクタ.
	 * @param project project
	 * @param action action
	 * @param presentation presentation
	 */
	public FeaturePhoneJspGenerator_showList(Project project,Action action,Presentation presentation){
		super(project,action,presentation);
	}

	@Override
	protected String getActionType() {
		return "showList";
	}

	@Override
	protected void gRequestFormBegin_optional(String name,String actionref,
		String code, String style, String basetab,StringBuilder sb){

		// The cast assumes the action's idref resolves to a Model; any other node type throws
		// ClassCastException.
		Model smodel = (Model) action.getIdrefAsIRNode();

		// 世代管理を利用するモデルで、showListGenerationへのフォームの場合は
		// __jfc_generation_modeをtrueで送信する
		if(smodel.getUseGeneration()){
			// The null check guards the prefix test, which also matches any longer name that
			// begins with showListGeneration.
			if(actionref != null && actionref.startsWith("showListGeneration")){

				// The parent calls this after its SENDACTION, sessionId and wizard inputs, so this
				// input follows them.
				sb.append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\""
		        		+"__jfc_generation_mode\" value=\"true\"");
				sb.append("/>");
				sb.append(CR);
			}
		}
	}

	/**
	 * フォーム送信時に実行するJavaScriptを返します.
	 */
	@Override
	protected String getJavaScriptOnFormSubmit(){
		return "buttonOff(); return true;";
	}
}
