package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP markup for radio-button items on update screens, covering the editable,
 * read-only and pseudo-checkbox forms.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

	protected Model smodel;

	/**
	 * ラジオボタン要素を出力する。
	 */
	@Override
	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag) {

		String type = ditem != null ? ditem.getType() : "";

		// readonlyフラグ
		boolean isReadOnlyFlag = false;

		// A missing display item gives an empty type, so only its readonly flag or a "readonly"
		// type switches to read-only output.
		if ("readonly".equals(type) ||
				ditem != null && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}

		// readonly表示の場合
		if (isReadOnlyFlag) {

			// Read-only output is produced entirely by another method and this one returns at
			// once. When unchecked choices are to be shown, every choice is drawn with an on/off
			// image; otherwise the combo read-only form is used.
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			// 選択外項目を表示する場合
			if (relation != null && relation.getDisplaynotcheckeditem()) {
				gValueOf_radio_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			}
			// 選択外項目を表示しない場合
			else {
				gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			}
			return;
		}

		// 条件モデルに対する処理フラグ
		boolean isCondition = false;

		// 出力要素の親元のモデルを取得する
		IRNode _node = pmodel.getIdrefAsIRNode();

		// 親元が条件モデルかチェック
		if (_node != null &&
				_node instanceof Model &&
				"condition".equals(((Model) _node).getType())) {
			isCondition = true;
		}

		String sname = createSelectName(ditem, sitem);
		// Child items use a value name built from pitem unless the parent is a condition model; in
		// every other case the select name is converted to a Java variable name.
		String vname = isChildFlag && !isCondition ?
				createValueOfName(ditem, pitem) : convertJavaVariableString(sname);
		// 選択要素のindex部分のid属性値
		String labelid_use_index = "";

		// With no id given, the match target is used. A given id means a repeated row, so the row
		// position "${__position.count}" goes into the element id.
		if (id == null) {
			id = getMatchTarget();
			labelid_use_index = createNameAttributeValue(id, vname);
		} else {
			labelid_use_index =
					createNameAttributeValue_id(getMatchTarget(),
							createValueOfName(ditem, sitem,
									"${__position.count}"));
		}

		labelid_use_index = addSpecialIdentifier(labelid_use_index);

		// レイアウトに乗るHTMLのname属性値
		String _name = ditem != null ? ditem.getName() : pitem.getName();

		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		// 組み合わせキー向けにパラメータを追加
		StringBuilder sb_labelid_use_index = new StringBuilder();
		// Appending "[<choice id>]/@id" gives each radio in the group its own element id. The
		// choice id is escaped because it is written inside an HTML attribute.
		sb_labelid_use_index.append(labelid_use_index);
		sb_labelid_use_index.append(convertJavaVariableString("["));
		sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
		sb_labelid_use_index.append(convertJavaVariableString("]/@id"));

		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys =
					AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			// When the related model's key has more than one column, the extra key parameters are
			// added to the id so it still identifies a single choice.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_use_index);
			}
		}

		labelid_use_index = sb_labelid_use_index.toString();

		Model refmodel = null;
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		if (_irNode != null && _irNode instanceof Model) {
			refmodel = (Model) _irNode;
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}

		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();

		StringBuilder sb0 = new StringBuilder();

		sb0.append("<div id=\"content_"
				+ labelid + "\"");

		// 前後の文字列が無い場合のみclass属性を出力する
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}

		// A style written as "div{...}" is split between the wrapper and the choices. For example,
		// "div{width:100px} color:red" gives the div "width:100px" and leaves "color:red" for the
		// span. Without a closing brace, everything after "div{" goes to the div and no span style
		// is left.
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(
						style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb0.append(" style=\"").append(dstyle).append("\"");
		}
		sb0.append(">");

		Control control = null;

		// コントロールを取得
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container =
					AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(
				false, id, sname, pitem, control, true, sb0);

		// The flag name includes the model id and the select name, so several radio groups on one
		// page keep separate flags. For example, model "order" and select name "status" give
		// "__order_status_selected".
		String _isSelected_varname = "__" + pmodel.getId() + "_" + sname + "_selected";

		// This first pass only sets the flag when some choice has non-empty content. The rendering
		// loop below runs only if the flag is set, so a list of choices with no content renders
		// nothing.
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
				+ "items=\"${");

		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(sname));

		sb0.append("}\">");
		sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");
		sb0.append("<c:set var=\"" + _isSelected_varname +"\" value=\"true\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");

		sb0.append("<c:if test=\"${" + _isSelected_varname + "}\">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
				+ "items=\"${");

		sb0.append(id + ".");
		sb0.append(convertELProperty(sname));

		sb0.append("}\">");

		boolean isOutputSpan = false;

		// isOutputSpan records whether a "<span" was opened, so the closing ">" and "</span>" are
		// written only in that case.
		if (getSpanClassForRadioItem() != null) {
			sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
			isOutputSpan = true;
		}
		else if (style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) ||
				"centerfield".equals(stylePlace) ||
				"all".equals(stylePlace))) {
			sb0.append("<span");
			isOutputSpan = true;
		}

		// && binds tighter than ||, so isChildNode restricts only the "all" placement. This
		// condition is never broader than the one above, so the style attribute is written only
		// after a "<span" has been opened.
		if (style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) ||
				"centerfield".equals(stylePlace) ||
				"all".equals(stylePlace) && !this.isChildNode())) {
			sb0.append(" style=\"display: inline-block;")
				.append(style).append("\"");
		}

		if (isOutputSpan) {
			sb0.append(">");
		}

		// 擬似チェックボックスの場合の出力設定
		if ("pseudo_checkbox".equals(
				ditem.getType()) &&
				StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
			sb0.append(getPseudoCheckBoxCode(
					ditem, sitem, pitem, refmodel, labelid));
		} else {
			sb0.append(getRadioButtonCode(
					ditem, sitem, refmodel, labelid, labelid_use_index));
		}

		if (isOutputSpan) {
			sb0.append("</span>");
		}

		int size = ditem != null ? ditem.getColumnsize() : 0;
		// size の値をチェックする
		if (isAvailableColumnSizeCheck() && size > 0) {

			// 項目入力値に対するチェックコードを生成する
			jsman.addJavaScriptInputCode(
					sitem.getName(),
					JavaScriptManager.InputCodeConfig.Columnsize,
					Integer.toString(size));

			sb0.append("<c:if test=\"${__pos.count % ");
			sb0.append(size);
			sb0.append(" == 0}\">");
			sb0.append("<br/>");
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");
		sb0.append("</c:if>");

		// A true result means a c:choose/c:when was opened before. The editable radios above form
		// the when branch, and the read-only form goes in otherwise.
		if (isControlTypeReadOnly_choose) {
			sb0.append("</c:when>"); // READONLY表示
			sb0.append("<c:otherwise>");

			// 選択外項目を表示するかチェック
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (relation != null && relation.getDisplaynotcheckeditem()) {
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
						+ "items=\"${");
				sb0.append(id + ".");
				sb0.append(convertELProperty(sname));
				sb0.append("}\">");

				if (getSpanClassForRadioItem() != null) {
					sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\">");
				}

				sb0.append("<input");

				sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
				sb0.append(gAttrTag("type", "radio")); // type
				sb0.append(gAttrTag("name", labelid)); // name
				sb0.append(gAttrTag("id", labelid_use_index)); // id

				StringBuilder _sb1 = new StringBuilder();
				gAppendCompositeKeyParameter(sitem, _sb1);
				sb0.append(gAttrTag("value", "<c:if test=\"${!c.noId}\">"
						+"<c:out value=\"${c.id}\"/>"+_sb1+"</c:if>"));

				sb0.append(gAttrTag("disabled", "true")); // disabled

				sb0.append(" <c:if test=\"${c.choose == 'true'}\">");
				sb0.append(gAttrTag("checked", "checked"));
				sb0.append("</c:if>");

				sb0.append("/>");
				sb0.append("<c:out value=\"${c.content}\"/>");

				if (getSpanClassForRadioItem() != null) {
					sb0.append("</span>");
				}

				if (isAvailableColumnSizeCheck() && size > 0) {
					sb0.append("<c:if test=\"${__pos.count % ");
					sb0.append(size);
					sb0.append(" == 0}\">");
					sb0.append("<br/>");
					sb0.append("</c:if>");
				}

				sb0.append("</c:forEach>");
			} else {
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
						+ "items=\"${");
				sb0.append(convertELId(id) + ".");
				sb0.append(convertELProperty(sname));
				sb0.append("}\">");
				sb0.append("<c:if test=\"${c.choose == 'true'}\">");
				sb0.append("<c:out value=\"${c.content}\"/>");
				// 値の状態を保持するタグを出力する
				if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {

					sb0.append("<input type=\"hidden\" "
							+ "name=\"").append(labelid).append("\"");

					sb0.append(" value=\"<c:out value=\"${c.id}\"/>\">");
				}

				sb0.append("</c:if>");

				sb0.append("</c:forEach>");
			}

			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		sb0.append("</div>");

		// 表示属性に基づいて、前後に付加する文字列を出力する
		this.appendPreAndPostString(ditem, labelid, sb0);

		// 制約の解除要素を追加する
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

		// Without a template manager, the markup is wrapped in block tags and appended directly.
		// With one, it is registered under "<match target>.<item name>".
		if (tplman == null) {
			this.insertWagbyBlockTag(
					getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + this.getName(ditem, pitem),
					sb0.toString());
		}
	}

	/**
	 * ラジオボタンの要素コードを取得する
	 * @return 要素コード
	 */
	protected String getRadioButtonCode(
			Displayitem ditem, Modelitem sitem, Model refmodel,
			String labelid, String labelid_use_index) {

		StringBuilder _sb0 = new StringBuilder();

		_sb0.append("<input");

		_sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
		_sb0.append(gAttrTag("type", "radio")); // type
		_sb0.append(gAttrTag("name", labelid)); // name

		_sb0.append(gAttrTag("id",
				labelid_use_index)); // id

		StringBuilder _sb1 = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, _sb1);
		_sb0.append(gAttrTag("value", "<c:if test=\"${!c."
				+ "noId"+"}\">"
				+"<c:out value=\"${c.id}\"/>"+_sb1+"</c:if>")); // value

		_sb0.append(" <c:if test=\"${c.choose == 'true'}\">");
		_sb0.append(gAttrTag("checked", "checked"));
		_sb0.append("</c:if>");

		StringBuilder eventCode = new StringBuilder();

		// Only a positive tab index or -1 is written; 0 leaves the default tab order.
		if (ditem.getTabindex() > 0 ||
				ditem.getTabindex() == -1) {
			eventCode.append("tabIndex")
					.append(": '")
					.append(ditem.getTabindex())
					.append("', ");
		}

		String enterkeycode = getEnterKeyAction(ditem);

		if (enterkeycode != null) {
			eventCode.append("onKeyDown")
					.append(": function(event) {")
					.append(enterkeycode)
					.append("}");

			// 項目入力値に対するチェックコードを生成する
			jsman.addJavaScriptInputCode(
					sitem.getName(),
					JavaScriptManager.InputCodeConfig.OnKeyDownCode,
					"\"" + enterkeycode + "\"");
		}

		StringBuilder clickEventCode = new StringBuilder();

		clickEventCode.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		// On updateList screens whose item updates content, clicking fetches related values.
		// Otherwise, an item that needs a reload saves the scroll position and submits the form,
		// and condition models send action_Refresh.
		if (StringUtils.startsWith(presentation.getIdref(),
				"updateList")
				&& AppSchemaUtil.isUseUpdateContentFuncByModelitem(
						project, refmodel, sitem)) {
			jsman.gGetRelationValuesCode(clickEventCode);
		}
		else if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
			clickEventCode.append("setScrollPosition(this.id);");
			if ("condition".equals(refmodel.getType())) {
				clickEventCode.append("this.focusNode.form.SENDACTION.name='action_Refresh';");
			}
			clickEventCode.append("buttonOff();this.focusNode.form.submit();");
		}

		if (clickEventCode.length() > 0) {

			if (eventCode.length() > 0) {
				eventCode.append(", ");
			}

			eventCode.append("onClick")
					.append(": function() {")
					.append(clickEventCode.toString())
					.append("}");
            // onFocus is added only together with onClick, so the scroll position is saved before
            // a click can trigger a submit.
            eventCode.append(", onFocus" +
                ": function() { setScrollPosition(this.id); }");

			// 項目入力値に対するチェックコードを生成する
			jsman.addJavaScriptInputCode(
					sitem.getName(),
					JavaScriptManager.InputCodeConfig.OnClickCode,
					"\"" + clickEventCode.toString() + "\"");
		}

		if (eventCode.length() > 0) {
			_sb0.append(gAttrTag("data-dojo-props", eventCode.toString()));
		}

		_sb0.append("/>");

		// 項目の表示文字群
		_sb0.append("<c:out value=\"${c.content}\"/>");

		StringBuilder sb0 = new StringBuilder();

		gLabel(sb0, labelid_use_index, _sb0.toString());

		return sb0.toString();
	}

	/**
	 * チェックボックスの要素コードを取得する
	 * @return 要素コード
	 */
	@Override
	protected String getCheckBoxCode(
			Displayitem ditem, Modelitem sitem, Modelitem pitem,
			Model refmodel, String labelid) {

		StringBuilder eventCode = new StringBuilder();

		if (ditem.getTabindex() > 0 ||
				ditem.getTabindex() == -1) {
			eventCode.append("tabIndex")
					.append(": '")
					.append(ditem.getTabindex())
					.append("', ");
		}

		String enterkeycode = getEnterKeyAction(ditem);

		if (enterkeycode != null) {
			eventCode.append("onKeyDown")
					.append(": function(event) {")
					.append(enterkeycode)
					.append("}");

			// 項目入力値に対するチェックコードを生成する
			jsman.addJavaScriptInputCode(
					sitem.getName(),
					JavaScriptManager.InputCodeConfig.OnKeyDownCode,
					"\"" + enterkeycode + "\"");
		}

		StringBuilder clickEventCode = new StringBuilder();

		clickEventCode.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		String actionname = null;

		if (refmodel != null) {
			String[] ret = getRefbuttonName(refmodel, pitem);
			if (ret != null) {
				actionname = ret[0];
			}
		}

		if (actionname != null) {
			clickEventCode.append("setScrollPosition(this.id);");
			if ("condition".equals(refmodel.getType())) {
				clickEventCode.append("this.focusNode.form.SENDACTION.name='action_Refresh';");
			}
			clickEventCode.append("buttonOff();this.focusNode.form.submit();");
		}

		if (clickEventCode.length() > 0) {

			if (eventCode.length() > 0) {
				eventCode.append(", ");
			}

			eventCode.append("onClick")
					.append(": function() {")
					.append(clickEventCode.toString())
					.append("}");
            eventCode.append(", onFocus" +
                ": function() { setScrollPosition(this.id); }");

			// 項目入力値に対するチェックコードを生成する
			jsman.addJavaScriptInputCode(
					sitem.getName(),
					JavaScriptManager.InputCodeConfig.OnClickCode,
					"\"" + clickEventCode.toString() + "\"");
		}

		StringBuilder sb = new StringBuilder();

		sb.append("<input");

		sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		sb.append(gAttrTag("type", "checkbox")); // type

		sb.append(gAttrTag("name", labelid)); // name

		sb.append(gAttrTag("id",
				addSpecialIdentifier(labelid))); // id

		// The composite-key parameters are appended inside the value attribute before its closing
		// quote.
		sb.append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, sb);
		sb.append("\" ");

		sb.append("<c:if test=\"${c.choose == 'true'}\">");
		sb.append(gAttrTag("checked", "checked"));
		sb.append("</c:if>");

		if (eventCode.length() > 0) {
			sb.append(gAttrTag("data-dojo-props", eventCode.toString()));
		}

		sb.append("/>");

		sb.append("<c:out value=\"${c.content}\"/>");

		StringBuilder sb0 = new StringBuilder();

		gLabel(sb0, labelid, sb.toString());

		return sb0.toString();
	}

	/**
	 * 擬似チェックボックスの要素コードを取得する
	 * @return 要素コード
	 */
	protected String getPseudoCheckBoxCode(
			Displayitem ditem, Modelitem sitem, Modelitem pitem,
			Model refmodel, String labelid) {

		StringBuilder sb = new StringBuilder();

		sb.append("<c:if test=\"${c.id == '")
				.append(ditem.getPseudoCheckboxValue())
				.append("'}\">");

		sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));

		sb.append("</c:if>");

		return sb.toString();
	}


	/**
	 * Read-only display of all choices, drawing the chosen ones with radio_Y.gif and the others
	 * with radio_N.gif.
	 */
	protected void gValueOf_radio_readonly(StringBuilder sb,
			Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio.readonly")));
		}

		String sname = createSelectName(ditem, sitem);

		if (id == null) {
			id = getMatchTarget();
		}

		// レイアウトに乗るHTMLのname属性値
		String _name = ditem != null ? ditem.getName() : pitem.getName();

		// レイアウトに乗るid
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		int size = ditem != null ? ditem.getColumnsize() : 0;

		// A column size of 0, including when there is no display item, defaults to 4 choices per
		// table row.
		if (size == 0) {
			size = 4;
		}

		StringBuilder sb0 = new StringBuilder();

		// 選択済みかどうかを示すフラグ
		sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");

		String style = createStyle(pmodel, ditem, getActionType());

		sb0.append("<div");
		// Items with a child part get no content id on the div.
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("id", "content_"+labelid));

		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));

		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(
						style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb0.append(" style=\"").append(dstyle).append("\"");
		}

		sb0.append(">");

		if (isClosureTable()) {
			sb0.append("<table>");
			sb0.append("<tr>");
		}

		// The loop variable takes the select name, so the EL below reads "<sname>.choose" and
		// "<sname>.content".
		sb0.append("<c:forEach var=\""+sname+"\" "+ 
				"varStatus=\"__pos\" items=\"${");

		sb0.append(convertELId(id) + "." +
				convertELProperty(sname));

		sb0.append("}\">");

		if (isClosureTable()) {
			sb0.append("<td>");
		}

		// 項目の表示参照文字群
		sb0.append("<c:choose>");

		sb0.append("<c:when test=\"${");
		sb0.append(sname);
		sb0.append(".choose == true}\">");

		sb0.append("<c:set var=\"isChoose\" value=\"${true}\"/>"); // チェックされていることを示す値を成形
		// The images are not form inputs, so hidden elements carry the chosen value, including
		// composite-key parts.
		gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);

		sb0.append("<img src=\"img/radio_Y.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");

		sb0.append("</c:when>");

		sb0.append("<c:otherwise>");

		sb0.append("<img src=\"img/radio_N.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");

		sb0.append("</c:otherwise>");

		sb0.append("</c:choose>");

		sb0.append("<c:out value=\"${");
		sb0.append(sname+".content}\"/>");

		// 改行処理
		if (isClosureTable()) {
			sb0.append("</td>");

			sb0.append("<c:if test=\"${__pos.count % ");
			sb0.append(size);
			sb0.append(" == 0}\">");
			// The row tags are emitted through c:out with escaping off so the JSP's own tag
			// nesting stays valid. For example, with size 4 and 10 choices, the rows hold 4, 4 and
			// 2. A count that is an exact multiple of the size leaves an empty final row.
			sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
			sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");

		if (isClosureTable()) {
			sb0.append("</tr>");
			sb0.append("</table>");
		}

		sb0.append("</div>");

		// 表示属性に基づいて、前後に付加する文字列を出力する
		this.appendPreAndPostString(ditem, labelid, sb0);

		if (tplman == null) {
			this.insertWagbyBlockTag(
					getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + this.getName(ditem, pitem),
					sb0.toString());
		}
	}

}
