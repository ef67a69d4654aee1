package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

	/**
	 * Used for primary key lookups and button resource keys.
	 */
	protected Model smodel;

	/*****************************************
     * gValueOf - 値表示
     *****************************************/
	@Override
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		String type = (ditem != null) ? ditem.getType() : "";
		if ("textarea".equals(type) || "rtextarea".equals(type)) {
			gValueOf_textarea(sb, ditem, mitem, pitem, id);
			return;
		} else if ("zipcode".equals(type)) {
			Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
			Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());

			// The classic zipcode form is used when the item asks for "classic" or the anormlib
			// type is anything but "jar".
			if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())) // 兼用型
					|| (anormlib != null && !"jar".equals(anormlib.getType())) // 全部native
			) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}

		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		// autokey is read only when hasChild is true, which implies mitem is non-null.
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}

		String name = createSelectName(ditem, mitem);

		// Without an explicit id, the match target is used.
		if (id == null) {
			id = getMatchTarget();
		}
		// When ditem is null, pitem must be non-null.
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;
		Modelitem parent_pitem = null;
		if (hasChild) {
			// 親のcontrolの値によって、readonlyにしたい
			parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		// multiplle refはrefstore属性でselectの形と、readonlyの形を変える
		Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
		boolean isNeedsLabel = true;
		boolean isMultipleFlag = false;
		if (mitem != null && getUseMultipleitem()) {
			isMultipleFlag = mitem.getMultiple();
			// A single-valued ref takes its multiplicity from the referenced item. A blank
			// refstoretype makes it read-only with no label.
			if (isMultipleFlag == false && _ref_relation != null) {
				Model _ref_model = (Model)_ref_relation.getIdrefAsIRNode();
				Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
				if (_ref_modelitem != null) {
					isMultipleFlag = _ref_modelitem.getMultiple();
					if (StringUtils.isBlank(_ref_relation.getRefstoretype())) {
						isNeedsLabel = false;
						isReadOnlyFlag = true;
					}
				}
			}
		}

		boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);


		// The debug comment marker is written only when no template manager is set.
		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}
		StringBuilder sb0 = new StringBuilder();


		// primary keyに対して表示の変更
		boolean isPrimaryKey = false;
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		boolean isOutputDoneFlag = false;
		// An auto-id numeric primary key shows its value once it is above 0, and the "new id"
		// message before that. The type becomes hidden and the output is marked done, so no input
		// is generated later.
		if (hasChild == false && isPrimaryKey && isOutputNewidMessageInPrimaryKey()
		) {
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
			boolean isAutoid = false;
			for (int k = 0; k < pkeys.length; k++) {
				if (pkeys[k].getName().equals(mitem.getName()) && pkeys[k].getAutoid()) {
					isAutoid = true;
					break;
				}
			}
			if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {
				sb0.append("<c:choose>");
				sb0.append("<c:when test=\"${");
				sb0.append(convertELId(id) + ".");
				sb0.append(convertELProperty(name));
				sb0.append(".content");
				sb0.append(" > 0}\">");
				sb0.append("<c:out value=\"${");
				sb0.append(getProperValueOfSelect(id, name));
				sb0.append("}\"/>");
				sb0.append("</c:when>");
				sb0.append("<c:otherwise>");
				sb0.append("<fmt:message key=\"");
				sb0.append("__jfc_common.newid");
				sb0.append("\"/>");
				sb0.append("</c:otherwise>");
				sb0.append("</c:choose>");

				type = "hidden";
				isOutputDoneFlag = true;
			}
		}


		// A read-only single, non-autocalc file item is rendered straight into sb, so its
		// thumbnail stays visible. Any read-only item is then forced to hidden.
		if (isReadOnlyFlag) {
			// ファイルでは値を表示しておきたい(サムネイル)
			if (isMultipleFlag == false
					&& isAutocalcFlag == false
					&& "file".equals(ditem.getType())) {
				gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
				isOutputDoneFlag = true;
			}
			type = (isPrimaryKey) ? "hidden" : "hidden"; // readonlyの意味をなくす
		}
		// This only runs for file items that were not made hidden above.
		if ("file".equals(type)) {
			// 既存ファイルのthumbnail化
			super.gValueOf(sb0, ditem, mitem, pitem, id);
		}

		if (isMultipleFlag) {
			labelid = gMultipleBegin(isNeedsLabel, ditem, id, name, labelid, sb0);
			if (isReadOnlyFlag) {
				String _dtype = (ditem != null) ? ditem.getType() : "";
				boolean isLinkEmail = "email".equals(_dtype);
				boolean isLinkUrl = "url".equals(_dtype);
				if (isLinkEmail || isLinkUrl) {
					// Links are wrapped in a null check on c.content, so an empty row prints no
					// anchor.
					sb0.append("<c:if test=\"${c.content");
					sb0.append(" != null}\">");
					sb0.append("<a");
					if (isLinkEmail) {
						sb0.append(gAttrTag("href", "mailto:${jfc:encodeURL(c.content)}"));
					} else if (isLinkUrl) {
						sb0.append(gAttrTag("href", "${jfc:encodeURL(c.content)}"));
						String _target = ((Displayitem)ditem).getUrlTarget();
						if (StringUtils.isNotBlank(_target)) {
							sb0.append(gAttrTag("target", _target));
						}
					}
					sb0.append(">");
				}
				sb0.append("<c:out value=\"${c.content}\"/>");

				if (isLinkEmail || isLinkUrl) {
					sb0.append("</a>");
					sb0.append("</c:if>"); // null check
				}
				isOutputDoneFlag = true;
			}
		}

		String mtype = (mitem != null) ? mitem.getType() : null;
		Relation rel = (mitem != null) ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
		// For ref items the type is resolved through the relation, so date/time detection uses the
		// resolved type.
		if (rel != null) {
			mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
		}

		// Date and time items with a selectinput are registered with jsman as not-same-input-value
		// items.
		if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype))
					&& (pitem != null) && pitem.getSelectinput() != null
					&& pitem.getSelectinput().length() > 0 && !isOutputDoneFlag) {
			gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
			jsman.addNotsameInputValueModelitem(mitem.getName());

		} else if (mitem != null && "time".equals(mtype)
					&& (pitem != null) && pitem.getSelectinput() != null
					&& pitem.getSelectinput().length() > 0 && !isOutputDoneFlag) {
			gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
			jsman.addNotsameInputValueModelitem(mitem.getName());

		} else if ((isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag)
					|| "handwriting".equals(ditem.getType())
					|| ("barcodeReader".equals(ditem.getType()) && !isReadOnlyFlag)
		) {
			gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);
		} else {
			if (isOutputDoneFlag == false) {
				gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
			}
			// Pre/post strings are appended even when the value was already output above.
			appendPreAndPostString(ditem, labelid, sb0);

		}
		if (isMultipleFlag) {
			gMultipleEnd(isNeedsLabel, sb0);
		}

		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					// Only notnull constraints with warning off become submit checks. Warning-only
					// ones are skipped.
					if (imic[i] instanceof Notnull) {
						if (((Notnull)imic[i]).getWarning() == false) {
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}

			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project) != null) {
			// If this returns true it opened a c:if, which is closed at the end of this block.
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

			String name_attribute = createNameAttributeValue_anorm(labelid);
			StringBuilder _sb0 = new StringBuilder();

			_sb0.append("<span class=\"anorm_checkbox\">");
			_sb0.append(createRValueStatement("__jfc_common.check.anorm"));

			_sb0.append("<input");
			_sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
			_sb0.append(gAttrTag("type", "checkbox"));
			_sb0.append(gAttrTag("name", name_attribute));
			_sb0.append(gAttrTag("id", name_attribute));

			gEnterKeyAction(ditem, _sb0);


			_sb0.append(gAttrTag("value", "true"));


			// The checkbox is checked only when the item's anorm flag is true in EL.
			_sb0.append("<c:if test=\"${");
			_sb0.append(convertELId(id) + ".");
			_sb0.append(convertELProperty(name));
			_sb0.append(".anorm}\">");
			_sb0.append(gAttrTag("checked", "checked"));
			_sb0.append("</c:if>");

			_sb0.append(">");
			_sb0.append("</input>");
			_sb0.append("</span>");

			gLabel(sb0, name_attribute, _sb0.toString());

			if (isControlTypeReadOnly) {
				sb0.append("</c:if>");
			}
		}


		Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
		LinkedList<Fbutton> leftButtons = null;
		Map<String, String> leftButtonContent = null;
		for (Fbutton fbutton : fbuttons) {
			String uifunctionid = fbutton.getId();
			if (StringUtils.isNotBlank(uifunctionid)) {
				String position = null;
				String uifunction_layout = fbutton.getLayout();
				if (StringUtils.isNotBlank(uifunction_layout)) {
					// The layout must start with "field-" or "group-". The rest, e.g. "left" or
					// "right", is the position. Any other layout skips the button.
					if (uifunction_layout.startsWith("field-")) {
						position = uifunction_layout.substring("field-".length());
					} else if (uifunction_layout.startsWith("group-")) {
						position = uifunction_layout.substring("group-".length());
					}
				}
				if (position != null) {
					if ("left".equals(position)) {
						if (leftButtons == null) {
							leftButtons = new LinkedList<Fbutton>();
							leftButtonContent = new HashMap<String, String>();
						}
						leftButtons.addFirst(fbutton);
					}

					Uifunction uifunction = AppSchemaUtil.getUifunction(action, uifunctionid);

					String itemname = getItemnameFromFbutton(uifunctionid);
					// Only buttons whose id yields this display item's name are rendered here.
					if (itemname.equals(ditem.getName())) {
						String bid = uifunctionid;
						if (AppSchemaUtil.hasChildPart(bid)) {
							bid = bid.replace("/", convertJavaVariableString("/"));
							// Under a child part, "/" is converted and the loop position appended,
							// so each repeated row gets its own button id.
							bid = bid + "_${__position.count}"; // inputitem多重の場合
						}
						String bname = fbutton.getName();
						StringBuilder ssb = new StringBuilder();
						ssb.append("<button data-dojo-type=\"wagby/Button\"");
						ssb.append(gAttrTag("id", bid));
						ssb.append(gAttrTag("type", "button"));
						ssb.append(gAttrTag("name", "btn_" + bid));
						String script = createUifunctionScript(pitem, pmodel, uifunction);
						if (script != null) {
							ssb.append(gAttrTag("onClick", script));
						}
						ssb.append(">");
						// The key suffix is the function id minus the item name and underscore,
						// e.g. "price_copy_1" with item "price" gives "copy_1".
						String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), itemname + "." + uifunctionid.substring(itemname.length() + 1), ditem.getName());
						JFCAppResourceGenerator.put(rkey, bname);
						ssb.append("<fmt:message key=\"");
						ssb.append(rkey);
						ssb.append("\"/>");
						ssb.append("</button>");

						if ("right".equals(position)) {
							sb0.append(ssb);
						} else if ("left".equals(position)) {
							leftButtonContent.put(uifunctionid, ssb.toString());
						} else {
							// Other positions are collected in buttonLayoutMap under a
							// "$$$EXPAND_<position>_$$$" key. Buttons from several items
							// accumulate in the same buffer.
							String key = "$$$EXPAND_" + position + "_$$$";
							StringBuilder _sb = buttonLayoutMap.get(key);
							if (_sb == null) {
								_sb = new StringBuilder();
								buttonLayoutMap.put(key, _sb);
							}
							_sb.append(ssb);
						}
					}
				}
			}
		}

		// Left buttons were stored with addFirst, and each is now inserted at position 0, so the
		// two reversals cancel. Buttons A, B, C end up as A B C, ahead of the field.
		if (leftButtons != null) {
			for (Fbutton fbutton : leftButtons) {
				String uifunctionid = fbutton.getId();
				String content = leftButtonContent.get(uifunctionid);
				sb0.insert(0, content);
			}
		}


		if (tplman == null) {
			if ("file".equals(type)) {
				// 順番をかえる必要がある
				String tmp = sb0.toString();
				// Moves the last "<% try { %>" block up to the "</div NEED_TO_MOVE>" marker. The
				// marker and anything between it and the try block are dropped, and a plain
				// "</div>" closes the result. A match at index 0 is ignored.
				int ptr = tmp.lastIndexOf("<% try { %>");
				if (ptr > 0) {
					String input_text_str = tmp.substring(ptr);
					String before_part = tmp.substring(0, ptr);

					int ptr2 = before_part.lastIndexOf("</div NEED_TO_MOVE>");
					if (ptr2 > 0) {
						before_part = before_part.substring(0, ptr2);

						String tmp2 = before_part + input_text_str + "</div>";
						sb0 = new StringBuilder(tmp2);
					}
				}
				insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);

				String poststring = ditem.getPoststring();
				if (StringUtils.isNotBlank(poststring)) {
					sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
					String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
					JFCAppResourceGenerator.put(rkey, poststring);
					sb0.append("<fmt:message key=\"" + rkey + "\"/>");
					sb0.append("</span>");
				}

				// A closing div is emitted whenever a prestring or poststring is set.
				if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
					sb0.append("</div>");
				}
			} else {
				insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			}
			sb.append(sb0.toString());

		} else {
			insertWagbyCommentInTemplate(sb0);
			// With a template manager the markup is registered under "target.item" instead of
			// being appended to sb.
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}

	}

	/**
	 * Unknown or missing function types return null, and the button gets no onClick.
	 */
	private String createUifunctionScript(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		String type = (uifunction != null) ? uifunction.getType() : null;
		if ("copy".equals(type)) {
			return createUifunctionScriptCopy(pitem, pmodel, uifunction);
		} else if ("clear".equals(type)) {
			return createUifunctionScriptClear(pitem, pmodel, uifunction);
		} else {
			return null;
		}
	}

	/**
	 * targetitem is a comma list. A plain name copies this item's value into it, and "[src:dest]"
	 * copies src into dest. A bracket with no colon, or one at index 0, is treated as a plain name
	 * without brackets. An empty list returns "".
	 */
	private String createUifunctionScriptCopy(Modelitem pitem, Model pmodel, Uifunction uifunction) {
/*
targetitem="greate,less,[nofile:file]"
 */
		String targetstr = uifunction.getTargetitem();
		if (StringUtils.isEmpty(targetstr)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();

			String src = null;
			String dest = null;
			if (target.startsWith("[") && target.endsWith("]")) {
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				if (ptr > 0) {
					src = target.substring(0, ptr);
					dest = target.substring(ptr + 1);
				}
			}
			if (src == null) {
				src = pitem.getName();
				dest = target;
			}

			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	/**
	 * Uses the same targetitem syntax as copy, but only the destination is used: each one is set
	 * to ''.
	 */
	private String createUifunctionScriptClear(Modelitem pitem, Model pmodel, Uifunction uifunction) {
/*
targetitem="greate,less,[nofile:file]"
 */
		String targetstr = uifunction.getTargetitem();
		if (StringUtils.isEmpty(targetstr)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();

			String src = null;
			String dest = null;
			if (target.startsWith("[") && target.endsWith("]")) {
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				if (ptr > 0) {
					src = target.substring(0, ptr);
					dest = target.substring(ptr + 1);
				}
			}
			if (src == null) {
				src = pitem.getName();
				dest = target;
			}

			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', '');");
		}
		return sb.toString();
	}

	/**
	 * Strips the last two underscore-separated segments, e.g. "price_copy_1" gives "price".
	 * Returns null when there are fewer than two underscores after the first character.
	 */
	private String getItemnameFromFbutton(String uifunctionid) {
		String itemname = null;
		int ptr = uifunctionid.lastIndexOf("_");
		if (ptr > 0) {
			String tmp = uifunctionid.substring(0, ptr);
			int ptr2 = tmp.lastIndexOf("_");
			if (ptr2 > 0) {
				itemname = tmp.substring(0, ptr2);
			}
		}
		return itemname;
	}

	private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {

		jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid,
				isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}


	private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {

		jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid,
				isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}

	private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid, boolean hasChild,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			String type) {

		jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
				isReadOnlyFlag, isMultipleFlag, control, type, hiddenlist);

		// location geocoding
		if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
			boolean isDisplayGetLatLonButton = false;
			Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
			// The lat/lon button is added only when the display map type is "google".
			if ("google".equals(displaymap.getType())) {
				isDisplayGetLatLonButton = true;
			}
			if (isDisplayGetLatLonButton) {
				sb0.append("<button data-dojo-type=\"wagby/Button\" type=\"button\" id=\"fire_geocoding\" name=\"fire_geocoding\" onClick=\"getLonLat\">");
				sb0.append("<fmt:message key=\"__jfc_common.text.getlatlon\"/>");
				sb0.append("</button>");
			}
		}
	}

}
