package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates Thymeleaf markup for rows of an update-list screen. Each row chooses at render time
 * between read-only and editable output through th:switch blocks.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	protected Model smodel;
	ThBodyGeneratorDisplayitem_update thgen_ditem;
	ThBodyGenerator_update thgen_update;

	/**
	 * Thymeleaf renders only the first th:case that matches. The readonly-type case must therefore
	 * come before the "*" case, or the editable output would always win. The same field is emitted
	 * twice: once with isReadOnlyFlag true, once with false.
	 */
	private void gValueOf_zipcode_classic_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			StringBuilder buf, boolean hasChild, String name, String name0, String actionname, String labelid, String cname,
			Control control, boolean isMultipleFlag) {

		buf.append("<th:block th:switch=\"true\">");// outer

		// @th:case: readonly type condition
		buf.append("<th:block th:case=\"${");
		gOutputReadonlytypeCondition(buf, ditem);
		buf.append("}\">");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control,
				isMultipleFlag, true);
		buf.append("</th:block>");// @th:case

		// @th:case="*"
		buf.append("<th:block th:case=\"*\">");
		gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control,
				isMultipleFlag, false);
		buf.append("</th:block>");// @th:case

		buf.append("</th:block>");// outer
	}

	private void gValueOf_zipcode_classic_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			StringBuilder buf, boolean hasChild, String name, String name0, String actionname, String labelid, String cname,
			Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {
		boolean isPrimaryKey = false;// defalut

		if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
			isPrimaryKey = true;// primarykey only
		}

		buf.append("<th:block th:switch=\"true\">");// outer : switch=true #01
		{
			if (isPrimaryKey) {
				// On existing rows the primary key cannot be edited. It is printed as text and
				// posted through a hidden input. New and copied rows, and copy mode, fall through
				// to the editable cases below.
				buf.append("<th:block th:case=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");// @th:case

				boolean bnull = false;
				boolean boverwrite = false;
				gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, bnull, boverwrite);

				// hidden input holding the primary key value
				String poststring = gValueOf_inputtext(buf, ditem, mitem, pitem, id, name, labelid, hasChild,
						isReadOnlyFlag, isMultipleFlag, control, "hidden", false);

				buf.append(poststring);
				buf.append("</th:block>");// @th:case
			}

			// If the option list property is non-empty, a plain select is rendered instead of the
			// text box.
			buf.append("<th:block th:case=\"${!#strings.isEmpty(");
			buf.append(convertELId(id)).append(".").append(convertELProperty(name0));
			buf.append(")}\">");// @th:case

			buf.append("<select").append(gAttrTag("name", labelid)).append(">");
			buf.append("<option th:each=\"c, cIterStat : ${").append(id).append(".").append(convertELProperty(name0)).append("}\"");
			buf.append(" th:value=\"|\\$${c.id}|\" th:selected=\"${c.choose}\" th:text=\"${c.content}\">");
			buf.append("</option>");

			buf.append("</select>");
			buf.append("</th:block>");// @th:case

			buf.append("<th:block th:case=\"*\">");// outer @th:case #02-02

			boolean isOutputFieldClass = true; // default: true

			// A positive size is written as the size attribute and suppresses the field class. A
			// null ditem counts as size 0.
			int size = ditem != null ? ditem.getSize() : 0;
			if (size > 0) {
				isOutputFieldClass = false;
			}

			String cssClass = isMultipleFlag ? null : cname;
			
			thgen_ditem.gOutputInputFieldClass(buf, id, cssClass, ditem, isOutputFieldClass);

			buf.append("<input");
			buf.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
			buf.append(gAttrTag("type", "text"));
			buf.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
			buf.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
			buf.append(gAttrTag("th:class", "${__class}"));

			if (size > 0) {
				buf.append(gAttrTag("size", Integer.toString(size)));
			}

			// Autocomplete is turned off unless the item enables it. A null ditem also turns it
			// off.
			boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
			if (!isAutocompleteFlag) {
				buf.append(gAttrTag("autocomplete", "off"));
			}
			buf.append(" th:value=\"").append("${").append(getProperValueOfSelect(id, name)).append("}").append("\"");

			// readonly, required appender
			thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, buf);

			StringBuilder code = new StringBuilder();
			code.append(thgen_ditem.gSetOnChangeEvent(ditem));
			
			if (needsReload(smodel, mitem)) {
				gReloadJavaScriptCode(code, "this.textbox.form");
			}

			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onChange", code.toString());
			// imeMode key only
			if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
				StringBuilder imeMode = new StringBuilder();
				imeMode.append("'").append(ditem.getIme()).append("'");
				scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
			}
			scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

			buf.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

			buf.append("/>");
			buf.append("</th:block>");// </outer> @th:case="*" #02-02
		}
		buf.append("</th:block>");// outer

		// The closing th:block at the end is written only when this call returned true. The two
		// must stay paired, or the markup nesting breaks.
		boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, buf);

		// The button id and the submitted action share actionname. For "zip1" the id is "btnzip1"
		// and the action is "action_zip1".
		StringBuilder elementId = new StringBuilder();
		elementId.append("btn");
		elementId.append(actionname);
		buf.append("<button data-dojo-type=\"wagby/Button\"");
		buf.append(gAttrTag("th:id", getThLiteralReplacement(elementId.toString())));
		buf.append(gAttrTag("type", "button"));
		buf.append(gAttrTag("th:name", getThLiteralReplacement(elementId.toString())));
		buf.append(gAttrTag("onClick"));
		buf.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
		buf.append("setScrollPosition(this.id);");
		buf.append("\"");// end onClick

		buf.append(" th:text=\"#{__jfc_common.link.button.zipsync}\"");
		buf.append(_ButtonTabIndexPart);
		buf.append("></button>");

		if (isControlTypeReadOnly) {
			buf.append("</th:block>");
		}
	}

	@Override
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// get type attribute
		String type = (ditem != null) ? ditem.getType() : "";
		// A null ditem gives an empty type and is never read-only.
		boolean isReadOnlyFlag = ("readonly".equals(type) || (ditem != null && ditem.getReadonly()));

		StringBuilder buf = new StringBuilder();
		if (isReadOnlyFlag) {
			// The render-time switch is emitted only when not every readonly type applies.
			// Otherwise the read-only form alone is enough.
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// Explanatory comments are written only when no template manager is set.
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
				}
				gValueOf_combo_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag);
			} else {
				if (tplman == null) {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
				}
				gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			if (tplman == null) {
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
			}
			gValueOf_combo_editable(buf, ditem, sitem, pitem, id);
		}

		// The markup is built in its own buffer so that it always follows the comment written to
		// sb.
		sb.append(buf.toString());
	}

	private void gValueOf_combo_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag) {
		buf.append("<th:block th:switch=\"true\">")
				.append("<th:block th:case=\"${");
		gOutputReadonlytypeCondition(buf, ditem);
		buf.append("}\">");// @th:case: readonly type condition

		gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);

		buf.append("</th:block>")// @th:case: readonly type condition

				.append("<th:block th:case=\"*\">");// @th:case="*"

		gValueOf_combo_editable(buf, ditem, sitem, pitem, id);

		buf.append("</th:block>")// @th:case="*"
				.append("</th:block>");
	}

	private void gValueOf_combo_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		String sname = createSelectName(ditem, sitem);

		if (id == null) {
			// A null id falls back to the current match target.
			id = getMatchTarget();
		}

		// When ditem is null, pitem supplies the name, so pitem must not be null. It is
		// dereferenced again further down regardless.
		String itemName = (ditem != null) ? ditem.getName() : pitem.getName();

		String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

		Model refmodel = getRefModel();

		boolean isPrimaryKey = false;// defalut

		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
			isPrimaryKey = true;// primarykey only
		}

		StringBuilder objEl = new StringBuilder();
		objEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

		// Non-editable rows show only the text of the chosen options.
		buf.append("<th:block th:switch=\"true\">")// outer
				.append("<th:block th:case=\"${!item.jfceditable}\">");

		buf.append("<span th:each=\"c, cIterStat : ${").append(objEl).append("}\"").append(" th:if=\"${c.choose}\" th:text=\"${c.content}\">").append("</span>");// #01

		buf.append("</th:block>");// #01
		if (isPrimaryKey) {// #02
			// create compsite key list, if needed
			List<String> complexKeyList = null;

			// For a referenced model with several keys, the first key travels as c.id. Each
			// further key is named with the suffix "_jshpkey". With keys a, b and c, the list is
			// [b_jshpkey, c_jshpkey].
			Relation pkeyRel = AppSchemaUtil.getRelation(sitem);
			if (pkeyRel != null) {
				PrimaryKey[] refPkeys = AppSchemaUtil.getPrimaryKey((Model) pkeyRel.getIdrefAsIRNode());
				if (refPkeys != null && refPkeys.length > 1) {
					// compsite key
					complexKeyList = new ArrayList<String>();
					// Starts at 1 because index 0 is already covered by c.id.
					for (int k = 1; k < refPkeys.length; k++) {
						complexKeyList.add(refPkeys[k].getName() + "_jshpkey");
					}
				}
			}

			// On existing rows a primary-key reference is locked. With exactly one option, that
			// option is shown and its id posted. Otherwise every chosen option is shown and
			// posted.
			buf.append(
					"<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");// #03

			buf.append("<th:block th:switch=\"true\">");// #04
			buf.append("<th:block th:case=\"${#arrays.length(").append(objEl).append(") eq 1}\">");
			buf.append("<span th:text=\"${").append(objEl).append("[0].content}\"></span>");
			buf.append("<input type=\"hidden\"").append(" th:name=\"").append(getThLiteralReplacement(labelid))
					.append("\"");
			buf.append(" th:value=\"|${").append(convertELId(id)).append(".").append(convertELProperty(sname))
					.append("[0].id}");

			if (complexKeyList != null) {
				for (String refPkey : complexKeyList) {
					// The extra keys are joined to the id with the key separator, for example id
					// SEP b SEP c inside one literal substitution.
					buf.append(PrimaryKeyUtils.PKEY_SEPARATOR()).append("${").append(convertELId(id)).append(".")
							.append(convertELProperty(sname)).append("[0].").append(convertELProperty(refPkey))
							.append("}");
				}
			}
			buf.append("|\">");
			buf.append("</th:block>");
			buf.append("<th:block th:case=\"*\">");
			// @formatter:off
			buf.append("<th:block th:if=\"${!#arrays.isEmpty(").append(objEl).append(")}\"")
				.append(" th:each=\"c, cIterStat : ${").append(objEl).append("}\">")
			.append("<span th:if=\"${c.choose}\" th:text=\"${c.content}\"></span>")
			.append("<input th:if=\"${c.choose}\" type=\"hidden\"").append(" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"")
			.append(" th:value=\"|${c.id}");
			// @formatter:on
			if (complexKeyList != null) {
				for (String refPkey : complexKeyList) {
					buf.append(PrimaryKeyUtils.PKEY_SEPARATOR()).append("${c.").append(convertELProperty(refPkey))
							.append("}");
				}
			}
			buf.append("|\">");

			buf.append("</th:block>");
			buf.append("</th:block>");// #04

			buf.append("</th:block>");// #03
			buf.append("</th:block>");// #02
		}

		buf.append("<th:block th:case=\"*\">");// #01-02

		{

			Control control = null;

			// A read-only control is looked up only for child items, from the container item's
			// control type.
			if (AppSchemaUtil.hasChildPart(pitem.getName())) {
				String pname = AppSchemaUtil.getParentPart(pitem.getName());
				Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
				control = AppSchemaUtil.getControlTypeIsReadonly(container);
			}

			boolean isControlTypeReadOnlyChoose = thgen_ditem
					.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

			buf.append("<select");
			buf.append(gAttrTag("data-dojo-type", "wagby/Select"));
			buf.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));

			String style = thgen_update.getStyle(pmodel, ditem, getActionType());
			String stylePlace = ditem.getStylePlace();

			// The style is applied only when stylePlace is empty, "centerfield" or "all".
			if (StringUtils.isNotBlank(style)
					&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
				buf.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}
			
			StringBuilder valueKey = new StringBuilder();
			valueKey.append(convertELId(id)).append(".").append(convertELProperty(sname));
			
			StringBuilder code = new StringBuilder();
			code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

			// The reload script is added only when the onChange code does not already contain
			// "submit". Otherwise the update-content script is used when the schema calls for it.
			if (needsReloadByRestrictparam(refmodel, sitem) && !StringUtils.contains(code.toString(), "submit")) {
				gReloadJavaScriptCode3(code, "this.valueNode.form");
			} else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
				//無条件に対して参照モデルとリレインの項目が同じ場合JSを出力
				jsman.gGetRelationValuesCode(code);
			}

			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("inputError", thgen_ditem.getInputErrorUtil(valueKey.toString()));
			scriptPropertyCreator.setProperty("onChange", code.toString());
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

			if (thgen_ditem.isRequired(pitem)) {
				scriptPropertyCreator.setProperty("required", "true");
			}

			buf.append(gAttrTag("th:attr", "data-dojo-props=" + getThLiteralReplacement(scriptPropertyCreator.create())));

			buf.append(gAttrTag("th:name", getThLiteralReplacement(labelid))).append(">");

			buf.append("<option th:each=\"c, cIterStat : ${").append(valueKey.toString()).append("}\"");
			// Options flagged noId post an empty value, so the composite key part is never
			// appended to them.
			buf.append(" th:value=\"|${!c.noId ? c.id");

			StringBuilder pkeyStr = new StringBuilder();

			// for comlicated primary key
			gAppendCompositeKeyParameterString(sitem, pkeyStr);

			buf.append(pkeyStr).append(" : ''}|\" th:selected=\"${c.choose}\"").append(" th:text=\"${c.content}\">")
					.append("</option>");

			buf.append("</select>");
			
			// When the choose control opened an extra switch, this closes the select case and adds
			// a read-only fallback. A single option shows its content; several show only the
			// chosen ones. The four closing tags must match that opening.
			if (isControlTypeReadOnlyChoose) {
				// readonly select list
				buf.append("</th:block>");// : <th:block th:case="*">
				buf.append("<th:block th:case=\"*\">");
				buf.append("<th:block th:switch=\"true\">");// :
				buf.append("<th:block th:case=\"${#arrays.length(");
				buf.append(convertELId(id)).append(".");
				buf.append(convertELProperty(sname));
				buf.append(") eq 1}\">");
				buf.append("<span th:text=\"${");
				buf.append(convertELId(id)).append(".");
				buf.append(convertELProperty(sname));
				buf.append("[0].content");
				buf.append("}\"></span>");
				buf.append("</th:block>");
				buf.append("<th:block th:case=\"*\">");
				buf.append("<span th:each=\"c, cIterStat : ${");
				buf.append(convertELId(id)).append(".");
				buf.append(convertELProperty(sname));
				buf.append("}\"");
				buf.append(" th:if=\"${c.choose}\" th:text=\"${c.content}\"></span>");
				buf.append("</th:block>");
				buf.append("</th:block>");
				buf.append("</th:block>");//:
				buf.append("</th:block>");//:
			}
		}

		buf.append("</th:block>");// #01-02
		buf.append("</th:block>");// #01

		//constraintparamが指定されていて制約モデルと参照モデルが同じ場合
		//その制約モデルに対して同じパラメータが指定されているカンニングキャンセルパートがあるかをチェック
		//もしあれば、それの制約モデルに対してのキャンセルボタン(id=btn_actioncancel_modelname)を
		//拾ってそのボタンを押下する処理を追加
		//条件がなければ、btn_actioncancelを押下
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
	}

	@Override
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		ThBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sb0, project);
	}

	@Override
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		ThBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}

	@Override
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// get type attribute
		String type = (ditem != null) ? ditem.getType() : "";

		boolean isReadOnlyFlag = ("readonly".equals(type) || (ditem != null && ditem.getReadonly()));

		StringBuilder buf = new StringBuilder();

		// Any IllegalStateException drops the whole search item. Partial markup in buf is
		// discarded, but a comment already appended to sb stays.
		try {
			if (isReadOnlyFlag) {
				if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
					// Unlike the combo branch, comments here are written whatever the template
					// manager.
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

					gValueOf_search_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag);

				} else {
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));

					gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
				}
			} else {
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
				gValueOf_search_editable(buf, ditem, sitem, pitem, id, isChildFlag);
			}
		} catch (IllegalStateException e) {
			return;
		}
		sb.append(buf.toString());
	}

	// @formatter:off
	/**
	 * Outputs the search item switching between readonly and editable form.
	 */
//	        <th:block th:switch="true">--------------------------------#01
//		  <th:block th:case="${readonly type condition}">-#02-01
//		  <th:block th:case="*">--------------------------------------------------#02-02
//		  </th:block>--------------------------------------------------------#02
	//	        </th:block>----------------------------------------------------------#01
	// @formatter:on
	private void gValueOf_search_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag) {
		// Same two-case switch as the combo version. The read-only case reuses the combo read-only
		// output, and the editable case uses the search editor.
		buf.append("<th:block th:switch=\"true\">");// #01
		buf.append("<th:block th:case=\"${");
		gOutputReadonlytypeCondition(buf, ditem);
		buf.append("}\">");// @th:case #02-01

		gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);

		buf.append("</th:block>");// @th:case #02-01
		{
			buf.append("<th:block th:case=\"*\">");// @th:case #02-02 
			gValueOf_search_editable(buf, ditem, sitem, pitem, id, isChildFlag);
			buf.append("</th:block>");// @th:case #02-02
		}

		buf.append("</th:block>");// #01
	}
}
