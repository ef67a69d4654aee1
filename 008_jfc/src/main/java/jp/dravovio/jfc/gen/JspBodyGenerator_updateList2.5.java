package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {

	protected Model smodel;
	/**
	 * 表示データモデルDisplayitem出力用のベースとなるオブジェクトです
	 */
	JspBodyGeneratorDisplayitem_update2 jspgen_ditem = null;

	private static Logger sLogger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());

	/*
	 * textsearch 用 Suggest Method(partial/prefix)指定のラジオボタンを生成
	 */
	public static void gValue_search_SetSuggestRadioButtons(StringBuilder sb0,
			String _search_jsId,
			String _search_url,
			String _suggestMethod) {
		sLogger.debug("suggestMethod:" + _suggestMethod);
		// Radio buttons are only written when the suggest method is "select". Each one rewrites
		// the suggest widget's url with its own method, and "prefix" starts checked.
		if ("select".equals(_suggestMethod)) {
			for (String mtd : new String[] { "prefix", "partial" }) {
				sb0.append("<input type=\"radio\"");
				sb0.append(" name=\"suggest_type_" + _search_jsId + "\"");
				sb0.append(" value=\"" + mtd + "\"");
				sb0.append(" onClick=\"" + _search_jsId + ".url='"
						+ _search_url + "&TEXTSEARCH_SUGGEST_METHOD=" + mtd + "'\"");
				if ("prefix".equals(mtd))
					sb0.append(" checked ");
				sb0.append("/>");
				sb0.append("<fmt:message");
				sb0.append(" key=\"__jfc_common.textsearch.suggest.method." + mtd + "\"/>");
				sb0.append(ISourceVariable.CR);
			}
			sb0.append(ISourceVariable.CR);
		}
	}

	/*
	 * textsearch 用 Suggest Method(partial/prefix)指定の url を生成
	 */
	public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
		sLogger.debug("suggestMethod:" + suggestMethod);
		// Any value other than "partial", including null, falls back to prefix.
		if ("partial".equals(suggestMethod)) {
			return "&TEXTSEARCH_SUGGEST_METHOD=partial";
		}
		return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
	}

	/**
	 * ラベルをクリアするボタンを表示します。
	 * クリアボタン押下時にアクションを実行するJavaScriptのソースを生成します。
	 */
	protected void gValueOf_search_clear(StringBuilder sb0, Displayitem ditem,
			Modelitem pitem, Modelitem sitem, String id,
			String label_name, String label_content) {

		String type;
		//
		Relation relation = AppSchemaUtil.getRelation(sitem);
		// Without a relation no clear button is produced, and nothing is written to sb0.
		if (relation == null) {
			// 関連づけてない場合===
			return;
		}

		// リレーションタイプ名の変換===================
		type = getRelationType(ditem, relation);
		// A "ref" relation takes the type of the relation it points to, so the generated clear
		// script matches the real control.
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			type = rel.getType();
		}
		if ("check".equals(type)) {
			// check は checkbox タイプとして扱う
			type = "checkbox";
		}

		if (id == null) {
			id = getMatchTarget();
		}

		String name = convertJavaVariableString(createSelectName(ditem, sitem));

		// 読み込み専用(型)のコントロール設定
		boolean readOnlyFlag = false;
		// A readonly control type on the parent item wraps the whole button in a runtime test. The
		// matching close is written at the end of this method.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem); // この pitem は逆関連セレクト(PARENT)のもの
		if (control != null) {
			// 読み込み専用「表示不可」の場合
			readOnlyFlag = true;
		}
		if (readOnlyFlag) {
			// 読み込み専用でない場合のみ出力する
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name));
			sb0.append("[0].controlType != 'readonly'}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;
		// A null ditem yields an empty label, which selects the common clear resource key.
		String clearbuttonlabel = (ditem != null ? ditem.getClearbuttonlabel() : "");
		// The icon label leaves rkey null. This is fine because the label statement is only
		// written when the default image is not used.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
			// JFCリソースの登録は行わない
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			// ボタンラベルがnullまたは""（空文字）の場合のリソースキー
			rkey = "__jfc_common.link.button.clear";
		} else {
			// ボタンラベルが文字列の場合
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			// jfcリソースの作成
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<button");
		sb0.append(gAttrTag("type", "button"));
		// このフォームの取り出し===================================
		String thisForm = "this.valueNode.form";
		sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
		// ボタン押下時のファンクション名==============================
		StringBuilder functionName = new StringBuilder();
		// The name is doClear, the model id, an underscore and the select name, each passed
		// through capFirst. Every row of the list shares this one function.
		functionName.append("doClear")
				.append(JavaSourceGenerator.capFirst(smodel.getId()))
				.append("_")
				.append(JavaSourceGenerator.capFirst(name));
		// The onClick value stays open until the quote written below. Clearing the label, calling
		// the function, reloading and submitting must all be appended before that quote.
		sb0.append(gAttrTag("onClick"));
		// ラベルをクリア
		sb0.append("dojo.byId('").append(label_name).append("').value='';");
		// ファンクションを呼び出す
		sb0.append(functionName.toString()).append("(").append(thisForm).append(", ${__position.count});");

		// reload が必要な場合は reload を呼び出す
		Model refmodel = getRefModel();
		if (needsReload(refmodel, sitem)) {
			gReloadJavaScriptCode3(sb0, thisForm);
		}

		// onChange(onClick)イベントにsubmit処理を追加
		String code = "";
		if (ditem != null && ditem.getOnChange() != null) {
			// onChange & jsAction
			code = ditem.getOnChange();
		}
		if (StringUtils.isNotBlank(code)) {
			// Any onChange text containing "submit" anywhere adds a form submit after the clear.
			if (StringUtils.contains(code, "submit")) {
				sb0.append(thisForm).append(".submit();");
			}
		}

		// ボタンタグを閉じる
		sb0.append("\"");
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb0.append(gAttrTag("showLabel", "false"));
		}
		sb0.append(" tabIndex=\"-1\"");
		sb0.append(">");
		if (!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}
		sb0.append("</button>");

		sb0.append("</span>"); // elementRow

		if (readOnlyFlag) {
			sb0.append("</c:if>");
		}

		// JavaScriptにクリアするを書き出す
		// 重複しているJavaScriptのファンクションは追加しない
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
			// refリレーション先を取得する
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
			List<String> refList = null;
			// refList stays null when the ref relation has no items.
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute(project,
							refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
			jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
		}

	}

	/**
	 * 読み込み専用コンボボックスを出力します。
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb0, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		sb0.append("<div");
		// The id attribute is only written for names without a child part.
		if (!AppSchemaUtil.hasChildPart(sname)) {
			sb0.append(gAttrTag("id", "content_" + labelid));
		}
		sb0.append(gAttrTag("name", labelid))
				.append(">")
				.append("<c:forEach var=\"").append(sname)
				.append("\" items=\"${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\">")
				.append("<c:if test=\"${").append(sname).append(".choose == true}\">")
				.append("<c:out value=\"${").append(sname).append(".content}\"/>")
				.append("</div>")
				.append("<input").append(gAttrTag("type", "hidden"))
				.append(gAttrTag("name", labelid))
				.append(gAttrTag("value"))
				.append("<c:out value=\"${").append(sname).append(".id").append("}\"/>\"")
				.append("/>")
				.append("</c:if>")
				.append("</c:forEach>");
	}

	/**
	 * ２入力項目を表示します。
	 */
	@Override
	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		// The item is readonly either through its type or through its readonly flag.
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		StringBuilder sb0 = new StringBuilder();
		if (isReadOnlyFlag) {
			// 読み込み専用の場合
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// 一部選択可項目を含む場合===============
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
				}
				gValueOf_dualinput_readonly_insert_update(sb0, ditem, sitem, pitem, id, type, isChildFlag);
			} else {
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
				}
				gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			// 編集可能な場合
			if (tplman == null) {
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
			}
			gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, isReadOnlyFlag);
		}

		// Without a template manager the block is appended inline with a comment. Otherwise it is
		// stored as template content under "target.name".
		if (tplman == null) {
			// WAGBY出力処理
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * ２入力項目を条件に応じて読み込み専用または選択可にして表示します。
	 */
	private void gValueOf_dualinput_readonly_insert_update(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String type, boolean isChildFlag) {
		// 読み込み専用条件に応じて出力を切り替える
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");

		gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);

		sb0.append("</c:when>");

		sb0.append("<c:otherwise>");
		// Here false is passed because the surrounding c:choose has already picked the editable
		// branch.
		gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, false);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

	}

	/**
	 * ２入力項目を選択可にして表示します
	 */
	private void gValueOf_dualinput_editable(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String type, boolean isReadOnlyFlag) {
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String _name = ditem!=null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		Control control = null;
		// Only child items look up a readonly control, and they take it from their container item.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// The returned flag says whether an opening c:if was written. It must be closed after the
		// select.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

		sb0.append("<select");
		sb0.append(gAttrTag("name", labelid));
		StringBuilder code = new StringBuilder();
		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		// The same onChange code is built again for the text input below.
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		sb0.append(">");

		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");

		sb0.append("<option ");
		sb0.append("value=\"<c:out value=\"${c.id}\"/>\" ");

		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("selected=\"selected\"");
		sb0.append("</c:if>");

		sb0.append("><c:out value=\"${c.content}\"/>");
		sb0.append("</option>");

		sb0.append("</c:forEach>");
		sb0.append("</select>");

		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}

		boolean isOutputFieldClass = true;
		// A positive size suppresses the field class and is written as the size attribute.
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			isOutputFieldClass = false;
		}
		jspgen_ditem.gOutputInputFieldClass(sb0, id, sname+"[0]", ditem, isOutputFieldClass);

		sb0.append("<input");
		String _type;
		// These types render as text inputs and "password:hide" renders as a password input. Any
		// other type, such as "file", is used as given.
		if ("pkey".equals(type)) {
			_type = "text";
		} else if ("url".equals(type)) {
			_type = "text";
		} else if ("email".equals(type)) {
			_type = "text";
		} else if ("zipcode".equals(type)) {
			_type = "text";
		} else if ("pkey".equals(type)) {
			_type = "text";
		} else if ("password:hide".equals(type)) {
			_type = "password";
		} else {
			_type = type;
		}

		sb0.append(gAttrTag("type", _type));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		// Autocomplete is turned off unless ditem enables it. A null ditem also turns it off.
		boolean isAutocompleteFlag = (ditem != null ? ditem.getAutocomplete() : false);
		if (!isAutocompleteFlag) {
			sb0.append(gAttrTag("autocomplete", "off"));
		}

		jspgen_ditem.gAppendControl(isReadOnlyFlag, false, id, sname, pitem, control, true, sb0);

		// type="file" 以外は初期値を設定する
		if (!"file".equals(type)) {
			sb0.append(" value=\"<c:out value=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"/>\"");
		}
		StringBuilder code2 = new StringBuilder();
		code2.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code2, "this.valueNode.form");
		}
		if (code2.length() > 0) {
			sb0.append(gAttrTag("onChange", code2.toString()));
		}

		jspgen_ditem.gIMEStyle(ditem, sb0);
		gEnterKeyAction(ditem, sb0);
		sb0.append("/>");

		// type="file" の場合は親クラスの出力を追加する
		if ("file".equals(type)) {
			// For file inputs the parent's output is added after this input.
			super.gValueOf(sb0, ditem, sitem, pitem, id);
		}
	}

	/**
	 * ２入力項目を読み取り専用にして表示します
	 */
	protected void gValueOf_dualinput_readonly(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String _name = ditem!=null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			isOutputFieldClass = false;
		}
		jspgen_ditem.gOutputInputFieldClass(sb0, id, sname, ditem, isOutputFieldClass);

		// ラベル(表示用)
		sb0.append("<input")
				.append(gAttrTag("type", "text"))
				.append(gAttrTag("disabled", "true"))
				.append("name=\"").append(labelid).append("\"")
				.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		sb0.append(" value=\"<c:out value=\"${")
				.append(convertELProperty(sname))
				.append("[0].id}\"/>\" ")
				.append("/>");
		// id(submit用)
		sb0.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append("name=\"").append(labelid).append("\"")
				.append("value=\"<c:out value=\"${")
				.append(convertELProperty(sname))
				.append("[0].id}\"/>\" ")
				.append("/>");
	}

	/**
	 * チェックボックスを表示します
	 */
	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {
		// Readonly is decided the same way as for the dual input.
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();
		// As with the dual input, a partly readonly item is switched at runtime through c:choose.
		if (isReadOnlyFlag) {
			// 読み込み専用の場合
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// 一部選択可項目を含む場合===============
				gValueOf_check_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			} else {
				gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			}
		} else {
			// 編集可能な場合
			gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}

		if (tplman == null) {
			// WAGBY出力処理
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * チェックボックスを条件に応じて読み込み専用または選択可にして表示します。
	 */
	private void gValueOf_check_readonly_insert_update(StringBuilder sb0,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, JspBodyGenerator_show2.ImageContainer imageContainer) {
		// 読み込み専用条件に応じて出力を切り替える
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");

		gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);

		sb0.append("</c:when>");

		sb0.append("<c:otherwise>");
		gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
	}

}
