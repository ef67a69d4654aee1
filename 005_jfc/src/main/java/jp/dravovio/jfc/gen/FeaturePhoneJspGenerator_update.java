/*
 * Generates the opening and closing JSP markup of a POST form for an update screen.
 * gRequestFormBegin defaults the form name and resolves the action name, storing it in the shared
 * actionref field. It turns multipart encoding on only when the body panel holds an uploadable
 * file item, then writes the form tag, the hidden inputs and any wizard attributes. Last, it calls
 * a hook that subclasses override to append extra inputs. gRequestFormEnd closes the form.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 登録画面を生成するジェネレータです.
 * FeaturePhoneJspGeneratorを継承しています.
 */
public class FeaturePhoneJspGenerator_update extends FeaturePhoneJspGenerator {

	/**
	 * コンストラクタ.
	 * @param project project
	 * @param action action
	 * @param presentation presentation
	 */
	public FeaturePhoneJspGenerator_update(Project project,Action action,Presentation presentation){
		super(project,action,presentation);
	}

	@Override
	protected String getActionType() {
		return "update";
	}

	@Override
	protected String gRequestFormBegin(String name,String actionref,
			String code, String style, String basetab){
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);

		sb.append(gComment("gRequestFormBegin"));
		if(name==null || name.length() == 0) {
			// The prefix comes from getActionType(), so subclasses get their own default, such as
			// a name beginning with "showList".
			name = getActionType() + capFirst(getActionIdref());
		}

		actionref = calcFormActionName(actionref);
		// Saved in the instance field so later calls on this generator see the resolved name
		// rather than the raw argument.
		this.actionref = actionref;

		//
		// ファイルアップロード利用の場合、Multipartにする
		//

		// ファイルアップロード
		boolean isMultiPartFlag = action.getMultipart();

		// displaymodelを元にForm要素の構成を決める
		Panel body = AppSchemaUtil.findBodyPanel(presentation);

		// Bodyを含むPanel階層内のdisplaymodelをすべて見る
		Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(body);

		// Counts editable file items across all displaymodels in the body panel; only whether the
		// count is zero matters.
		int target = 0;
		if(ArrayUtils.isNotEmpty(displaymodels)){
			for(Displaymodel displaymodel : displaymodels){

				List<Displayitem> displayitemList = AppSchemaUtil.getDisplayitems(displaymodel);

				for(Displayitem displayitem : displayitemList){
					if("file".equals(displayitem.getType())
							&& !displayitem.getReadonly()){
						// readonlyでない場合、つまりアップロード対象
						target++;
					}
				}
			}
		}

		// The action's multipart setting can only be switched off, never on. For example, a
		// multipart action whose file items are all readonly gets a plain form.
		if(isMultiPartFlag && target == 0){
			isMultiPartFlag = false;
		}

		// showListでactionrefが「$2」で終わる場合は、classのpanel指定は行わない
		String addPanelClass="";
		// The class is dropped only when both conditions hold. Update forms always get it;
		// StringUtils.endsWith returns false for a null actionref, so the class is kept then.
		if(!"showList".equals(getActionType()) || !StringUtils.endsWith(actionref, "$2")) {
			addPanelClass = "class=\"panel\" ";
		}

		// フォーム要素の構成完了 HTML出力
		sb.append("<form ").append("id=\"").append(name).append("\" ");
		sb.append("name=\"").append(name).append("\" ");
		sb.append(addPanelClass).append("selected=\"true\" target=\"_self\" ");
		if(isMultiPartFlag){
			sb.append(" enctype=\"multipart/form-data\"");
		}
		sb.append(CR);
		sb.append(basetab + "  ");
		// The action value is a nested custom tag, so the inner quotes are resolved when the JSP
		// runs.
		sb.append("action=\"<jfc:AddSessionId action=\"");

		// do付きのアクション名
		sb.append(actionref + ".do");

		sb.append("\"/>\" method=\"post\" ");

		// The onSubmit and style attributes are written only for non-empty values; null and ""
		// both skip them.
		if(code!=null && code.length()>0){
			sb.append("onSubmit=\"");
			sb.append(code);
			sb.append("\"");
		}

		if(style!=null && style.length()>0){
			sb.append(" style=\"");
			sb.append(style);
			sb.append("\"");
		}

		sb.append(" novalidate>").append(CR);

		//
		// Form内の隠し項目を追加
		//

		sb.append(basetab + "  ");
		sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
		sb.append(CR);


		// セッションIDの値をずっと持ち回る
		sb.append(basetab + "  ");
		sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>");
		sb.append(CR);

		//
		// ウィザード処理の場合対応
		//
		if(action.getWizard()){
			gWizardHiddenPageAttribute(basetab, sb);
		}

		// 任意要素の出力
		gRequestFormBegin_optional(name,actionref,code,style,basetab,sb);

		return sb.toString();
	}

	/**
	 * HTML<form> 開始タグの後に任意の要素を追加します.
	 * @param name id属性値
	 * @param actionref action属性値
	 * @param code onsubmit属性値
	 * @param style style属性値
	 * @param basetab 基本インデント
	 * @param sb 開始タグ文字列を格納するStringBuilder
	 */
	protected void gRequestFormBegin_optional(String name,String actionref,
		String code, String style, String basetab,StringBuilder sb){

	}


	@Override
	protected String gRequestFormEnd(String basetab){
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append(gComment("gRequestFormEnd"));
		// Only closes the tag opened by gRequestFormBegin; no hidden elements are added here.
		sb.append("</form>");
		sb.append(CR);
		return sb.toString();
	}
}
