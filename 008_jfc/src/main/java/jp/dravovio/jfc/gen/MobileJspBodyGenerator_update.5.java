package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Generators for the update-mode body: combo, dual-input, and check-box fields,
 * both editable and read-only.
 */
public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

	/**
	 * Must be set before any generator method runs, since the editable paths call it
	 * unconditionally.
	 */
	JspBodyGeneratorDisplayitem_update jspgen_ditem;

	/**
	 * Uses no sitem and defaults the EL id to the match target.
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem pitem) {

		gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_combo_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
		}

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		// When ditem is null, pitem must be non-null.
		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		StringBuilder html = new StringBuilder();

		//選択項目を見つけて表示
		html.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
		html.append("<c:forEach var=\"" + sname + "\" items=\"${");
		html.append(convertELId(id) + "." + convertELProperty(sname));
		html.append("}\">");
		html.append("<c:if test=\"${");
		html.append(sname);
		html.append(".choose == true}\">");
		html.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
		html.append("<div");
		// The id attribute is added only for names without a child part. The name attribute is
		// always set.
		if (!AppSchemaUtil.hasChildPart(sname)) {
			html.append(gAttrTag("id","content_"+labelid));
		}
		html.append(gAttrTag("name",labelid));
		html.append(">");
		html.append("<c:out value=\"${");
		html.append(sname + ".content}\"/>");
		html.append("</div>");
		gHiddenElementConsideringCompositeKey(labelid,sitem,html);
		html.append("</c:if>");
		html.append("</c:forEach>");

		//選択項目が無い場合
		html.append("<c:if test=\"${isChoose == false}\">");
		html.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname)) {
			html.append(gAttrTag("id","content_"+labelid));
		}
		html.append(gAttrTag("name",labelid));
		html.append(">");
		html.append("</div>");
		html.append("</c:if>");

		// Without a template manager, output is inlined into sb inside a block tag. Otherwise it
		// is registered under the match target plus the item name, even when a different id was
		// passed.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	//デュアルインプットを生成(編集表示)
	@Override
	protected void gValueOf_dualinput(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		String type = (ditem != null) ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		// A null ditem counts as editable. Either "readonly" as the type or the readonly flag
		// switches to the read-only renderer.
		if ("readonly".equals(type) == true || (ditem != null && ditem.getReadonly())) {
			//読み取り専用
			isReadOnlyFlag = true;
		}
		if (isReadOnlyFlag) {
			gValueOf_dualinput_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
			return;
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		//コンテナ項目の読み取り専用制御を取得
		Control control = null;
		// pitem must be non-null here. A child-part name takes its read-only control from the
		// container item.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(
				false, id , sname, pitem, control, true, html);

		//セレクトリストを表示
		html.append("<select data-dojo-type=\"dijit/form/Select\"");
		html.append(gAttrTag("id",labelid));
		html.append(gAttrTag("name",labelid));

		StringBuilder code = new StringBuilder();

		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		if (code.length() > 0) {
			html.append(gAttrTag("onChange", code.toString()));
		}
		html.append(">");

		html.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		html.append(convertELId(id) + ".");
		html.append(convertELProperty(sname));
		html.append("}\">");
		html.append("<option ");
		html.append("value=\"<c:out value=\"${c.id}\"/>\" ");
		html.append("<c:if test=\"${c.choose == 'true'}\">");
		html.append("selected=\"selected\"");
		html.append("</c:if>");
		html.append("><c:out value=\"${c.content}\"/>");
		html.append("</option>");
		html.append("</c:forEach>");

		html.append("</select>");

		//読み取り専用時の表示
		if (isControlTypeReadOnly) {
			// When isControlTypeReadOnly is true, this closes the conditional block left open by
			// the first gAppendControl_before_half call. The second call, with the two extra
			// flags, opens the read-only branch, which is closed after the loop below. Both calls
			// must stay paired with these closing tags.
			html.append("</c:if>");
			jspgen_ditem.gAppendControl_before_half(
					false, id , sname, pitem, control, true, html, false, true);

			html.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
			html.append(convertELId(id) + ".");
			html.append(convertELProperty(sname));
			html.append("}\">");
			html.append("<c:if test=\"${c.choose == 'true'}\">");
			html.append("<c:out value=\"${c.content}\"/>");
			html.append("</c:if>");
			html.append("</c:forEach>");
			html.append("</c:if>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	protected void gValueOf_dualinput_readonly(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		html.append("<c:forEach var=\"_d\" items=\"${");
		html.append(id);
		html.append(".");
		html.append(convertELProperty(sname));
		html.append("}\">");
		html.append("<c:if test=\"${_d.choose == 'true'}\">");
		html.append("<c:out value=\"${_d.content}\"/>");
		html.append("</c:if>");
		html.append("</c:forEach>");

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	//チェックボックスを生成(編集表示)
	@Override
	protected void gValueOf_check(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		String type = (ditem != null) ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) == true || (ditem != null && ditem.getReadonly())) {
			//読み取り専用
			isReadOnlyFlag = true;
		}
		if (isReadOnlyFlag) {
			gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
			return;
		}

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_header(name, pmodel);
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model rmodel = (Model)rel.getIdrefAsIRNode();
			PrimaryKey[] rPkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
			// Composite-key parameters are added to both label ids only when the related model's
			// key has more than one part. A single key leaves them unchanged.
			if (rPkeys != null && rPkeys.length > 1) {
				StringBuilder sb_labelid = new StringBuilder(labelid);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
				labelid = sb_labelid.toString();

				StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			}
		}

		Model refmodel = null;
		String actionname = null;
		refmodel = (Model)pmodel.getIdrefAsIRNode();
		if (refmodel != null) {
			String[] ret =  getRefbuttonName(refmodel,pitem,sb);

			if (ret != null) {
				actionname = ret[0];
			}
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}
		StringBuilder html = new StringBuilder();

		//コンテナ項目の読み取り専用制御を取得
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(
				false, id , sname, pitem, control, true, html);

		if(this.isClosureTable()){
			html.append("<table style=\"border-spacing:0px\"><tr>");
		}
		// Checkboxes float left inside this div. The clearing div after it restores normal flow.
		html.append("<div style=\"float: left; text-align: left;\">")
		.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
		.append("items=\"${")
		.append(convertELId(id))
		.append(".")
		.append(convertELProperty(sname))
		.append("}\">");

		// Entries flagged noId get no checkbox.
		html.append("<c:if test=\"${!c.noId}\">");

		if(this.isClosureTable()){
			html.append("<td style=\"");
			// In closure-table mode ditem must be non-null, because it is dereferenced here.
			if(ditem.getNowrap()) html.append("white-space: nowrap; word-wrap: normal;");
			html.append("border:0px;\">");
		}

		//span
		//レイアウトの調整を可能とする
		if (getSpanClassForCheckItem() != null) {
			html.append("<span class=\""+getSpanClassForCheckItem()+"\">");
		} else {
			html.append("<span class=\"plain\" style=\"padding-right: 10px");
			String style = createStyle(
					pmodel, ditem, getActionType());
			if (StringUtils.isNotBlank(style)) {
				html.append(";").append(style);
			}
			html.append(";\">");
		}

		//input
		StringBuilder code = new StringBuilder();

		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		// A reference button name exists only when the parent model has an idref. In that case,
		// toggling a box submits the form after saving the scroll position.
		if (actionname != null) {
			code.append("setScrollPosition(this.id);");
			// Condition models submit as action_Refresh instead of the form's current action.
			if ("condition".equals(refmodel.getType())) {
				code.append("this.form.SENDACTION.name='action_Refresh';");
			}
			code.append("buttonOff();dojo.byId(this.id).form.submit();");
		}

		StringBuilder inputHtml = new StringBuilder();
		inputHtml.append("<input")
			.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
			.append(gAttrTag("type", "checkbox"))
			.append(gAttrTag("id",labelid))
			.append(gAttrTag("name",labelid))
			.append(gAttrTag("onFocus","setScrollPosition(this.id);"));
		if (code.length() > 0) {
			inputHtml.append(gAttrTag("onChange", code.toString()));
		}
		// The value holds c.id followed by any composite-key parameters, so the closing quote must
		// come after gAppendCompositeKeyParameter.
		inputHtml .append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, inputHtml);
		inputHtml.append("\" ")
			.append("<c:if test=\"${c.choose == 'true'}\">")
			.append(gAttrTag("checked", "checked"))
			.append("</c:if>")
			.append("/>")
			.append("<c:out value=\"${c.content}\"/>");

		gLabel(html, labelid, inputHtml.toString());
		//span end
		html.append("</span>");
		if(this.isClosureTable()) html.append("</td>");

		html.append("</c:if>");

		//列数の指定が無い場合は4列
		int size = (ditem != null) ? ditem.getColumnsize() : 0;
		// A column size of 0, or a null ditem, falls back to 4 columns.
		if (size == 0) size = 4;
		if(this.isClosureTable()){
			// Rows break on __pos.count, which also counts items skipped by the noId test. With
			// the default size 4 and one noId item among the first four, the first row holds only
			// three boxes.
			html.append("<c:if test=\"${__pos.count % ")
				.append(size).append(" == 0}\">")
				.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>")
				.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>")
				.append("</c:if>");
		}

		html.append("</c:forEach>")
			.append("</div>")
			.append("<div style=\"clear: both;\"></div>");
		if(this.isClosureTable()){
			html.append("</tr></table>");
		}

		if (isControlTypeReadOnly) {
			// Closes the when branch left open by gAppendControl_before_half_choose and renders
			// the read-only list as the otherwise branch. The flag false makes the read-only
			// generator append straight into html, with no block tag or template entry of its own.
			html.append("</c:when>")
				.append("<c:otherwise>");
			gValueOf_check_readonly(
					html, ditem, sitem, pitem, id, isChildFlag,false, isControlTypeReadOnly);
			html.append("</c:otherwise>")
				.append("</c:choose>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}
	/**
	 * Standalone read-only form: it registers its own block tag or template content.
	 */
	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag,true,false);
	}

	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
			boolean doCallInsertWagbyBlockTagFlag) {

		gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag,
				doCallInsertWagbyBlockTagFlag, false);
	}

	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
			boolean doCallInsertWagbyBlockTagFlag, boolean isControlTypeReadOnly) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		if(this.isClosureTable()){
			html.append("<table style=\"border-spacing:0px\">");
			html.append("<tr>");
			html.append("<c:set var=\"__cnt\" value=\"0\"/>");
		}
		html.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
			.append("items=\"${" + convertELId(id) + ".");
		html.append(convertELProperty(sname));
		html.append("}\">");

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		boolean displaynotcheckeditem = (relation != null) ? relation.getDisplaynotcheckeditem() : false;

		// Items with empty content are never shown. Unchecked items are shown only when the
		// relation sets displaynotcheckeditem.
		html.append("<c:if test=\"${fn:length(c.content) > 0");
		if (displaynotcheckeditem == false) {
			html.append(" and c.choose == 'true'");
		}
		html.append("}\">");

		if(this.isClosureTable()){
			html.append("<td ");

			html.append("style=\"");
			if(ditem.getNowrap()) html.append("white-space: nowrap; word-wrap: normal;");
			html.append("border:0px;\">");
		}

		html.append("<span class=\"plain\" style=\"padding-right: 10px;\">");

		if (displaynotcheckeditem) {
			html.append("<c:choose>")
			.append("<c:when test=\"${c.choose == 'true'}\">");
		}

		//hidden
		html.append("<input").append(gAttrTag("type", "hidden")).append(gAttrTag("name",labelid));
		StringBuilder sb_action = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb_action);
		html.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + sb_action.toString()));
		html.append("/>");

		//image
		html.append("<img").append(gAttrTag("src", "img/check_Y.gif")).append(gAttrTag("style", "vertical-align:middle;padding-right:2px;")).append("/>");

		// Unchecked items get the check_N image and no hidden input, so only checked ids are
		// posted back.
		if (displaynotcheckeditem) {
			html.append("</c:when>")
			.append("<c:otherwise>");

			//image
			html.append("<img").append(gAttrTag("src", "img/check_N.gif")).append(gAttrTag("style", "vertical-align:middle;padding-right:2px;")).append("/>");

			html.append("</c:otherwise>")
			.append("</c:choose>");
		}

		html.append("<c:out value=\"${c.content}\"/>");
		html.append("</span>");
		if(this.isClosureTable()) html.append("</td>");

		//列数の指定が無い場合は4列
		int size = (ditem != null) ? ditem.getColumnsize() : 0;
		if (size == 0) size = 4;
		if(this.isClosureTable()){
			// __cnt counts only the items that pass the display test, so every row holds exactly
			// size items. For size 4, rows break after the 4th, 8th and so on item actually shown.
			html.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");
			html.append("<c:if test=\"${__cnt % ");
			html.append(size);
			html.append(" == 0}\">");
			html.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
			html.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
			html.append("</c:if>");
		}

		html.append("</c:if>");
		html.append("</c:forEach>");

		if(this.isClosureTable()){
			html.append("</tr>");
			html.append("</table>");
		}

		// With the flag false, the markup goes straight into the caller's buffer, so the caller
		// owns block tagging and template registration.
		if (doCallInsertWagbyBlockTagFlag == false) {
			sb.append(html.toString());
			return;
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}
}
