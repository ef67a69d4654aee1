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
 * Emits the JSP for radio-button choices on update screens, including read-only, pseudo-checkbox
 * and column-wrapping variants.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {
	

	protected Model smodel;

	@Override
	protected void gValueOf_radio(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		
		String type = (ditem!=null) ? ditem.getType() : "";

		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		// A read-only item returns early. Disabled radios are used only when the relation shows
		// unchecked items; otherwise the read-only combo output shows just the chosen value.
		if (isReadOnlyFlag) {
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			
			if (relation != null && relation.getDisplaynotcheckeditem()) {
				gValueOf_radio_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			} else {
				gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			}
			return;
		}

		// On a condition model, child items keep the name derived from sname instead of the
		// per-item value name.
		boolean isCondition = false;		
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			if ("condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}
		
		String sname = createSelectName(ditem, sitem);

		String vname =
			(isChildFlag && !isCondition)
			? createValueOfName(ditem, pitem)
			: convertJavaVariableString(sname);

		String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
		String labelid_use_index = "";
		// With no id, the name is built from the match target. With an id, it is built per row
		// from ${__position.count} so repeated rows get distinct names.
		if (id == null) {
			id = this.getMatchTarget();
			labelid_use_index = createNameAttributeValue(id, vname);
		} else {
			labelid_use_index = createNameAttributeValue_id(
				this.getMatchTarget(),
				createValueOfName(ditem, sitem, "${__position.count}")
			);
		}
		labelid_use_index = this.addSpecialIdentifier(labelid_use_index);
		
		String _name = (ditem!=null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		if(ditem != null
				&& "pseudo_checkbox".equals(ditem.getType())
				&& StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
			// This swaps the literal 1 in the generated name for the current choice's id, so each
			// choice of a pseudo checkbox gets its own name.
			labelid = labelid.replace(
					"005b1_005d_002f_0040id","005b${fn:escapeXml(c.id)}_005d_002f_0040id");
		}

		// Each radio's id is the row name plus the choice id in brackets, so the ids inside the
		// forEach stay distinct. gLabel ties the label to this id.
		StringBuilder sb_labelid_use_index = new StringBuilder();
		sb_labelid_use_index.append(labelid_use_index);
		sb_labelid_use_index.append(convertJavaVariableString("["));
		sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
		sb_labelid_use_index.append(convertJavaVariableString("]/@id"));
		
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model _rmodel = (Model)rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			// Extra key parameters are added only when the related model has a composite key (more
			// than one primary key). A single key leaves the id unchanged.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_use_index);
			}
		}
		labelid_use_index = sb_labelid_use_index.toString();

		Model refmodel = null;
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		if (_irNode != null && (_irNode instanceof Model)) {
			refmodel = (Model) _irNode;
		}

		// The descriptive comment is written only when output goes straight into sb and not into a
		// template.
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}
		
		String style =  createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();		
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div id=\""+this.addSpecialIdentifier(labelid_header)+"\"");
		// A leading "div{...}" block in the style is applied to the enclosing div
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			// For example, "div{width:100px} color:red" gives the div "width:100px" and leaves
			// "color:red" for the items. With no closing brace, all of the text goes to the div
			// and the item style is empty.
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring(
						"div{".length(), ptr);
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
		// For a nested name, the read-only control is taken from the parent container. When
		// gAppendControl_before_half_choose returns true it has opened a c:choose/c:when, which is
		// closed further down.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(
				false, id, sname, pitem, control, true, sb0);

	    // The flag name includes the model id and select name, so several radio groups on one page
	    // do not share it.
	    String _isSelected_varname = "__" + pmodel.getId() + "_" + sname + "_selected";


		// Radio buttons are emitted only when at least one choice has content
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb0.append("items=\"${" + convertELId(id) + ".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<c:if test=\"${fn:length(c.content) > 0}\">");
		sb0.append("<c:set var=\"");
		sb0.append(_isSelected_varname);
		sb0.append("\" value=\"true\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");

		sb0.append("<c:if test=\"${");
		sb0.append(_isSelected_varname);
		sb0.append("}\">");
		
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(id + "." + convertELProperty(sname));
		sb0.append("}\">");
		boolean isOutputSpan = false;
		// A configured span class always opens a span. Otherwise a span is opened only when there
		// is a style and stylePlace is empty, "centerfield" or "all".
		if(getSpanClassForRadioItem() != null) {
			sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
			isOutputSpan = true;
		} else {
			if((style != null) && (style.length() > 0)) {
				if((StringUtils.isEmpty(stylePlace))
						|| ("centerfield".equals(stylePlace))
						|| ("all".equals(stylePlace))) {
					sb0.append("<span");
					isOutputSpan = true;
				}
			}
		}

		// This condition is narrower than the one that opens the span, so the style attribute is
		// only ever written inside an open span tag. For "all", child nodes get the span without
		// the style.
		if (StringUtils.isNotBlank(style) 
			&& ((StringUtils.isEmpty(stylePlace))
				|| ("centerfield".equals(stylePlace))
				|| (("all".equals(stylePlace)) 
					&& (!isChildNode())))) {
			sb0.append(" style=\"display: inline-block; margin-bottom: 5px;")
				.append(style)
				.append("\"");
		}
		if (isOutputSpan) {
			sb0.append(">");
		}

		if("pseudo_checkbox".equals(ditem.getType())
			&& StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
			sb0.append(getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
		} else {
			sb0.append(getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
		}
		if (isOutputSpan) {
			sb0.append("</span>");
		}

		
		// Line break after every "columnsize" items
		int size = ditem != null ? ditem.getColumnsize() : 0;
		// For example, a column size of 3 puts a break after the 3rd, 6th, … choice. The size is
		// also registered for the client-side input code.
		if (isAvailableColumnSizeCheck() && size > 0) {
			jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
			sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
			sb0.append("<br/>");
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");
		sb0.append("</c:if>");


		// This is the branch used when the control is read-only. With displaynotcheckeditem, every
		// choice is shown as a disabled radio. Otherwise only the chosen choice's text is printed,
		// plus a hidden input for constraint targets so the value is still submitted.
		if (isControlTypeReadOnly_choose) {
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (relation != null && relation.getDisplaynotcheckeditem()) {
				
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb0.append(id + "." + convertELProperty(sname));
				sb0.append("}\">");
				if(getSpanClassForRadioItem() != null) {
					sb0.append("<span class=\"" + getSpanClassForRadioItem() + "\">");
				}
				sb0.append("<input");
				sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
				sb0.append(gAttrTag("type", "radio"));
				sb0.append(gAttrTag("name", labelid));
				sb0.append(gAttrTag("id", labelid_use_index));
				StringBuilder _sb1 = new StringBuilder();
				gAppendCompositeKeyParameter(sitem, _sb1);
				sb0.append(
						gAttrTag("value",
								"<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>" + _sb1 + "</c:if>"));
				sb0.append(gAttrTag("disabled", "true"));
				sb0.append(" <c:if test=\"${c.choose == 'true'}\">");
				sb0.append(gAttrTag("checked", "checked"));
				sb0.append("</c:if>");
				sb0.append("/>");
				sb0.append("<c:out value=\"${c.content}\"/>");
				if(getSpanClassForRadioItem() != null) {
					sb0.append("</span>");
				}
				if (isAvailableColumnSizeCheck() && size > 0) {
					sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
					sb0.append("<br/>");
					sb0.append("</c:if>");
				}
				sb0.append("</c:forEach>");
			} else {
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb0.append(convertELId(id) + "." + convertELProperty(sname));
				sb0.append("}\">");
				sb0.append("<c:if test=\"${c.choose == 'true'}\">");
				sb0.append("<c:out value=\"${c.content}\"/>");
				if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
					sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
						.append(" value=\"<c:out value=\"${c.id}\"/>\">");
				}
				sb0.append("</c:if>");
				sb0.append("</c:forEach>");
			}
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		sb0.append("</div>");

		appendPreAndPostString(ditem, labelid, sb0);

		// Template output gets the same content under the key "matchTarget.name" instead of being
		// appended to sb.
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
		if (tplman == null) {
			insertWagbyBlockTag(this.getMatchTarget() + "." + getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			String target = this.getMatchTarget() + "." + getName(ditem, pitem);
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(target, sb0.toString());
		}
	}

	/**
	 * Builds one radio input and its label for the current loop choice c. The value is empty when
	 * c.noId is set, and the composite key parameters sit inside that guard.
	 */
	protected String getRadioButtonCode(Displayitem ditem, Modelitem sitem, Model refmodel, String labelid, String labelid_use_index) {
		StringBuilder _sb0 = new StringBuilder();
		_sb0.append("<input");
		_sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
		_sb0.append(gAttrTag("type", "radio"));
		_sb0.append(gAttrTag("name", labelid));
		_sb0.append(gAttrTag("id", labelid_use_index));
		StringBuilder _sb1 = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, _sb1);
		_sb0.append(
			gAttrTag("value",
					"<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>" + _sb1 + "</c:if>"));
		_sb0.append(" <c:if test=\"${c.choose == 'true'}\">");
		_sb0.append(gAttrTag("checked", "checked"));
		_sb0.append("</c:if>");

		StringBuilder eventCode = new StringBuilder();
		// Only a positive tab index or -1 is written. A value of 0 or any other negative value
		// leaves the default order.
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
			eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
		}
		String enterkeycode = getEnterKeyAction(ditem);
		if (enterkeycode != null) {
			eventCode.append("onKeyDown: function(event) {")
					.append(enterkeycode).append("}");

			jsman.addJavaScriptInputCode(
				sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
	
		}

		StringBuilder clickEventCode = new StringBuilder();
		clickEventCode.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
		// On updateList screens that use the update-content function, a change fetches the
		// relation values. Otherwise, if the item needs a reload, the form is submitted, and
		// condition models send it as action_Refresh.
		if (StringUtils.startsWith(presentation.getIdref(), "updateList")
				&& AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)) {
			jsman.gGetRelationValuesCode(clickEventCode);
		} else if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
			clickEventCode.append("setScrollPosition(this.id);");
			if ("condition".equals(refmodel.getType())) {
				clickEventCode.append("this.focusNode.form.SENDACTION.name='action_Refresh';");
			}
			clickEventCode.append("buttonOff();this.focusNode.form.submit();");
		}

		// onFocus is added only together with onChange. The same click code is also registered,
		// quoted, with the JavaScript manager.
		if(clickEventCode.length() > 0) {
			if(eventCode.length() > 0) {
				eventCode.append(", ");
			}
			eventCode.append("onChange: function() {").append(clickEventCode.toString()).append("}");
			eventCode.append(", onFocus: function() { setScrollPosition(this.id); }");

			jsman.addJavaScriptInputCode(
				sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode, "\"" + clickEventCode.toString() + "\"");
		}

		if (eventCode.length() > 0) {
			_sb0.append(gAttrTag("data-dojo-props", eventCode.toString()));
		}

		_sb0.append("/>");
		_sb0.append("<c:out value=\"${c.content}\"/>");

		StringBuilder sb0 = new StringBuilder();
		gLabel(sb0, labelid_use_index, _sb0.toString());

		return sb0.toString();
	}

	/**
	 * Checkbox variant used by pseudo checkboxes. The form is submitted on change only when the
	 * referring model has a reference button for pitem.
	 */
	@Override
	protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
		
		StringBuilder eventCode = new StringBuilder();
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
			eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
		}
		String enterkeycode = getEnterKeyAction(ditem);
		if (enterkeycode != null) {
			eventCode.append("onKeyDown: function(event) {")
					.append(enterkeycode).append("}");

			jsman.addJavaScriptInputCode(
				sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
		}

		StringBuilder clickEventCode = new StringBuilder();
		clickEventCode.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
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
			eventCode.append("onChange: function() {").append(clickEventCode.toString()).append("}");
			eventCode.append(", onFocus: function() { setScrollPosition(this.id); }");
	
			jsman.addJavaScriptInputCode(
				sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode, "\"" + clickEventCode.toString() + "\"");
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<input");
		sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		sb.append(gAttrTag("type", "checkbox"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("id", this.addSpecialIdentifier(labelid)));
		// The value attribute is written by hand so the composite key parameters land inside its
		// quotes. Unlike the radio, there is no noId guard.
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


	protected String getPseudoCheckBoxCode(Displayitem ditem, Modelitem sitem, 
			Modelitem pitem, Model refmodel, String labelid) {
		StringBuilder sb = new StringBuilder();
		
		// Only the choice matching the pseudo checkbox value is rendered as a checkbox
		sb.append("<c:if test=\"${c.id == '")
			.append(ditem.getPseudoCheckboxValue()).append("'}\">");
		sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
		sb.append("</c:if>");
		return sb.toString();
	}
}
