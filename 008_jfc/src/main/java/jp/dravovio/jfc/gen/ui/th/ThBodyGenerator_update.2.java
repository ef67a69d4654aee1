package jp.dravovio.jfc.gen.ui.th;
import java.util.List;
import jp.dravovio.jfc.gen.AnormManagerGenerator;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.ReferenceLinkage;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates the Thymeleaf value cells of the update screen. Each item's markup is built in a local
 * buffer and then appended to the output or registered with the template manager.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {
	protected Model smodel = null;

	/**
	 * Textarea and zipcode items return early through their own generators. Every other item goes
	 * through one buffer (sb0) so that multiple wrappers, the anorm checkbox and the block tags
	 * can surround it.
	 */
	@Override
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		String type = (ditem!=null) ? ditem.getType() : "";

		if ("textarea".equals(type) || "rtextarea".equals(type)) {
			gValueOf_textarea(sb, ditem, mitem, pitem, id);
			return;
		}
		else if ("zipcode".equals(type)) {
			Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
			Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
			// The classic zipcode form is used when the item asks for it, or when an anorm library
			// is configured whose type is not "jar".
			if ( (zipcodeinfo!=null && "classic".equals(zipcodeinfo.getType()))
					|| (anormlib!=null && !"jar".equals(anormlib.getType()))
					) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}

		// Always false when mitem is null, so the getAutokey call below never sees a null mitem.
		boolean hasChild = (mitem!=null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}

		String name = createSelectName(ditem, mitem);
		if (id==null) id = getMatchTarget();

		// When ditem is null, pitem must be non-null.
		String _name = (ditem!=null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		String pname = (mitem!=null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;
		Modelitem parent_pitem = null;
		if (hasChild) {
			parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) ||
				ditem!=null && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}

		Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
		boolean isNeedsLabel = true;
		boolean isMultipleFlag = false;
		if (mitem!=null && getUseMultipleitem()) {
			isMultipleFlag = mitem.getMultiple();
			// A blank refstoretype means the referenced value is not stored here. Such an item
			// gets no label and is forced read-only.
			if (!isMultipleFlag && _ref_relation!=null) {
				// A single-valued reference takes over the multiplicity of the referenced item.
				Model _ref_model = (Model)_ref_relation.getIdrefAsIRNode();
				Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(
						_ref_relation.getName(), _ref_model);
				if (_ref_modelitem!=null) {
					isMultipleFlag = _ref_modelitem.getMultiple();
					if (StringUtils.isBlank(_ref_relation.getRefstoretype())) {
						isNeedsLabel = false;
						isReadOnlyFlag = true;
					}
				}
			}
		}

		boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);

		if (tplman==null) sb.append(comment("gValueOf"));

		StringBuilder sb0 = new StringBuilder();
		boolean isPrimaryKey = false;
		if (mitem!=null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
			isPrimaryKey = true;
		}

		boolean isOutputDoneFlag = false;
		// An auto-id primary key shows its value once the content is greater than 0, and otherwise
		// shows the new-id message. Setting type to "hidden" and the done flag keeps the later
		// branches from rendering an input for it.
		if (!hasChild && isPrimaryKey) {
			if (isOutputNewidMessageInPrimaryKey()) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
				boolean isAutoid = false;
				for (int k=0; k<pkeys.length; k++) {
					if (pkeys[k].getName().equals(mitem.getName()) &&
							pkeys[k].getAutoid()) {
						isAutoid = true;
						break;
					}
				}
				if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {
					sb0.append("<th:block th:switch=\"true\">");
					sb0.append("<th:block th:case=\"${").append(convertELId(id)).append(".");
					sb0.append(convertELProperty(name)).append(".content").append(" gt 0}\">");
					sb0.append("[[${").append(getProperValueOfSelect(id, name)).append("}]]");
					sb0.append("</th:block>");
					sb0.append("<th:block th:case=\"*\">");
					sb0.append("[[#{__jfc_common.newid}]]");
					sb0.append("</th:block>");
					sb0.append("</th:block>");
					type = "hidden";
					isOutputDoneFlag = true;
				}
			}
		}

		// Read-only single file and url items are written straight to sb, ahead of sb0, because
		// sb0 is only appended at the end.
		if (isReadOnlyFlag) {
			if (!isMultipleFlag && !isAutocalcFlag) {
				if ("file".equals(ditem.getType()) ||
						"url".equals(ditem.getType()) ) {
					gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
					isOutputDoneFlag = true;
				}
			}
			type = "hidden";
		}

		// labelid is replaced by the value gMultipleBegin returns, and later steps use that value.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(isNeedsLabel, ditem,id,name,labelid, sb0);
			if (isReadOnlyFlag) {
				String _dtype = (ditem!=null) ? ditem.getType() : "";
				boolean isLinkEmail = "email".equals(_dtype);
				boolean isLinkUrl = "url".equals(_dtype);

				if (isLinkEmail || isLinkUrl) {
					// The null check keeps an empty mailto or url link from being rendered for a
					// missing element.
					sb0.append("<th:block th:if=\"${c.content").append(" != null}\">");
					sb0.append("<a");
					if (isLinkEmail) {
						sb0.append(gAttrTag("th:href", "|mailto:${#jfc.encodeURL(c.content)}|"));

					} else if (isLinkUrl) {
						sb0.append(gAttrTag("th:href", "${#jfc.encodeURL(c.content)}"));
						String _target = ditem.getUrlTarget();
						if (StringUtils.isNotBlank(_target)) {
							sb0.append(gAttrTag("target", _target));
						}

					}
					sb0.append(">");
				}

				sb0.append("[[${c.content}]]");

				if (isLinkEmail || isLinkUrl) {
					sb0.append("</a>");
					sb0.append("</th:block>");
				}
				isOutputDoneFlag = true;
			}
		}

		String mtype = (mitem!=null) ? mitem.getType() : null;
		// A reference item takes its type from the referenced side, so a referenced date still
		// reaches the date branch.
		Relation rel = (mitem!=null) ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
		if (rel!=null) {
			mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
		}

		// Order matters: time with selectinput, then calendarinput, then date selectinput, then a
		// plain date input.
		if (mitem!=null && ("date".equals(mtype) || "dateTime".equals(mtype) || "time".equals(mtype)) && !isOutputDoneFlag) {
			if ("time".equals(mtype) && pitem!=null && StringUtils.isNotBlank(pitem.getSelectinput())) {
				sb0.append(gValueOf_selectinput_time(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem, cssLayout));
				appendPreAndPostString(ditem, labelid, sb0);
			} else if (pitem!=null && pitem.getCalendarinput()) {
				sb0.append(gValueOf_calendarinput(mtype, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem, cssLayout));
				appendPreAndPostString(ditem, labelid, sb0);
			} else if (pitem!=null && StringUtils.isNotBlank(pitem.getSelectinput())) {
				gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
				// stringBuilder is appended
			} else {
				sb0.append(gValueOf_input_date(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem));
			}

			// Registered for every date, dateTime or time item, whichever input form was chosen.
			jsman.addNotsameInputValueModelitem(mitem.getName());

		} else if ( (isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag) ||
				"handwriting".equals(ditem.getType()) ||
				(("barcodeReader".equals(ditem.getType()) && !isReadOnlyFlag)) ) {
			gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);

		} else {
			// Pre/post strings are added even when the value was already output above.
			if (!isOutputDoneFlag) {
				if (isReferenceLinkage(ditem, mitem, smodel, isReadOnlyFlag)) {
					sb0.append(gValueOf_referenceLinkage(ditem, mitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag));
				} else if ("file".equals(type)) {
					sb0.append(gValueOf_uploader(ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, smodel));

				} else {
					gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);	// stringBuilder is appended
				}
			}
			appendPreAndPostString(ditem, labelid, sb0);
		}

		// Closes what gMultipleBegin opened. The isNeedsLabel passed here must match the value
		// given there.
		if (isMultipleFlag) gMultipleEnd(isNeedsLabel, sb0);


		if (jsman!=null) {
			// One notnull submit parameter is added per non-warning Notnull constraint. pitem must
			// be non-null whenever jsman is set.
			IModelitemChoice[] imic = pitem.getContent();
			if (imic!=null) {
				for (int i=0; i<imic.length; i++) {
					if (imic[i] instanceof Notnull && !((Notnull)imic[i]).getWarning()) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}


		if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project)!=null) {
			// When this returns true a th:block was opened, and it is closed after the checkbox.
			boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(isMultipleFlag, id,name,pitem,control, sb0);

			String name_attribute = createNameAttributeValue_anorm(labelid);
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append("<span class=\"anorm_checkbox\">");
			_sb0.append(createRValueStatement("__jfc_common.check.anorm"));
			_sb0.append("<input");
			_sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
			_sb0.append(gAttrTag("type", "checkbox"));
			_sb0.append(gAttrTag("th:name", name_attribute));
			_sb0.append(gAttrTag("th:id", name_attribute));
			gEnterKeyAction(ditem, _sb0);

			_sb0.append(gAttrTag("value", "true"));
			_sb0.append(" checked=\"${").append(convertELId(id)).append(".");
			// The checkbox state is bound to the item's anorm property.
			_sb0.append(convertELProperty(name)).append(".anorm}\"");
			_sb0.append("></input>");

			_sb0.append("</span>");

			gLabel(sb0, name_attribute, _sb0.toString());

			if (isControlTypeReadOnly) sb0.append("</th:block>");
		}

		// Without a template manager, the markup goes straight into sb.
		if (tplman==null) {
			if ("file".equals(type)) {
				String tmp = sb0.toString();
				// Moves the trailing "<% try { %>" section in place of the dummy closing marker.
				// Everything between the marker and that section is dropped, and a real </div> is
				// appended. Example: "A</div NEED_TO_MOVE>B<% try { %>C" becomes "A<% try {
				// %>C</div>". Nothing changes if either marker is missing or sits at index 0.
				int ptr = tmp.lastIndexOf("<% try { %>");
				if (ptr>0) {
					String input_text_str = tmp.substring(ptr);
					String before_part = tmp.substring(0, ptr);
					int ptr2 = before_part.lastIndexOf("</div NEED_TO_MOVE>");		// </div NEED_TO_MOVE> is dummy
					if (ptr2>0) {
						before_part = before_part.substring(0, ptr2);
						String tmp2 = before_part + input_text_str + "</div>";
						sb0 = new StringBuilder(tmp2);
					}
				}
				insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), sb0, true);
				sb0.append(getPostString(ditem, labelid, this));
				// The extra </div> is closed only when a pre or post string is present.
				if (StringUtils.isNotBlank(ditem.getPrestring()) ||
						StringUtils.isNotBlank(ditem.getPoststring())) {
					sb0.append("</div>");
				}
			} else {
				insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), sb0);	// stringBuilder is appended
			}
			sb.append(sb0.toString());

		} else {
			// With a template manager, the content is registered under "matchTarget.itemname"
			// instead of being appended to sb.
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Returns null for any type other than copy or clear, including a null uifunction.
	 */
	private String createUifunctionScript(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		String type = (uifunction!=null) ? uifunction.getType() : null;
		if ("copy".equals(type)) {
			return createUifunctionScriptCopy(pitem, pmodel, uifunction);
		} else if ("clear".equals(type)) {
			return createUifunctionScriptClear(pitem, pmodel, uifunction);
		}
		return null;
	}

	/**
	 * targetitem is a comma-separated list. Each entry is either a destination name, copied from
	 * pitem, or "[src:dest]". Example: "a, [b:c]" copies pitem to a and b to c. "[x]" without a
	 * colon has its brackets stripped and is copied from pitem.
	 */
	private String createUifunctionScriptCopy(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		String targetstr = uifunction.getTargetitem();
		// An empty target list yields an empty script rather than null.
		if (StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null, dest = null;
			if (target.startsWith("[") && target.endsWith("]")) {
				target = target.substring(1, target.length()-1).trim();
				int ptr = target.indexOf(":");
				if (ptr>0) {
					src = target.substring(0, ptr);
					dest = target.substring(ptr+1);
				}
			}
			if (src==null) {
				src = pitem.getName();
				dest = target;
			}
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute_th(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute_th(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	/**
	 * Uses the same entry format as copy, but only the destination is cleared to ''.
	 */
	private String createUifunctionScriptClear(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		String targetstr = uifunction.getTargetitem();
		if (StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null, dest = null;
			if (target.startsWith("[") && target.endsWith("]")) {
				target = target.substring(1, target.length()-1).trim();
				int ptr = target.indexOf(":");
				if (ptr>0) {
					src = target.substring(0, ptr);
					dest = target.substring(ptr+1);
				}
			}
			if (src==null) {
				src = pitem.getName();
				dest = target;
			}
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute_th(project, dest, pmodel)).append("').set('value', '');");
		}
		return sb.toString();
	}

	/**
	 * Drops the last two "_"-separated segments. Example: "item_a_1" gives "item". Returns null
	 * unless two underscores are found after index 0.
	 */
	private String getItemnameFromFbutton(String uifunctionid) {
		String itemname = null;
		int ptr = uifunctionid.lastIndexOf("_");
		if (ptr>0) {
			String tmp = uifunctionid.substring(0, ptr);
			int ptr2 = tmp.lastIndexOf("_");
			if (ptr2>0) itemname = tmp.substring(0, ptr2);
		}
		return itemname;
	}

	private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
		thgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}

	/**
	 * Uses this generator's hiddenlist. The geocoding button is added only for a geocoding item on
	 * a "google" display map.
	 */
	private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type) {
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, this.hiddenlist);
		if (!AppSchemaUtil.isGeocodingItem(presentation, name)) return;

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (!"google".equals(displaymap.getType()))	return;
		sb0.append("<button data-dojo-type=\"wagby/Button\" type=\"button\" id=\"fire_geocoding\"")
				.append(" name=\"fire_geocoding\" onClick=\"getLonLat\"")
				.append(" th:text=\"#{__jfc_common.text.getlatlon}\"")
				.append("></button>");
	}

	public void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, List<Displayitem> hiddenlist) {
		// onchange defaults to null.
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, null, hiddenlist);
	}

	public void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, String onchange, List<Displayitem> hiddenlist) {
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, true,hiddenlist);
	}

	/**
	 * Renders a reference linkage widget inside a field container div.
	 */
	public String gValueOf_referenceLinkage(Displayitem ditem, Modelitem mitem, String id, String name,	String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag) {

		Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
		String tag_value = thgen_ditem.getTagValue(id,name,mitem,s_mitem, isMultipleFlag, hasChild);

		String alt_key = null;
		// With a displayfield, every match of the item's EL property in tag_value is replaced by
		// the displayfield's child part.
		if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
			alt_key = tag_value.replaceAll(
					SourceGenerator.convertELProperty(name),
					SourceGenerator.convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
		}
		StringBuilder valueEl = new StringBuilder();
		if (alt_key!=null) {
			valueEl.append(alt_key);
		} else {
			valueEl.append(tag_value);
		}
		// Number inputs bind to the formatted value, and all others to the raw content.
		if (AppSchemaUtil.isInputTypeNumber(project, id, s_mitem, ditem)) {
			valueEl.append(".formatted");
		} else {
			valueEl.append(".content");
		}
		String widgetStyle = getInputStyle(pmodel, ditem, getActionType());
		WidgetProps<CommonProps> widgetProps = new CommonProps()
				.setId(labelid)
				.setStyle(widgetStyle)
				.setValueEl(wrapValueEl(valueEl.toString()));

		String dateSubformat = thgen_ditem.getDateSubformat(id, mitem, ditem);
		if (StringUtils.isNotBlank(dateSubformat)) {
			StringBuilder sb = new StringBuilder();
			sb.append("dateSubformat: '").append(dateSubformat).append("'");
			widgetProps.setDojoProps(sb.toString());
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<div");
		sb.append(getFieldContainerId(labelid));
		// Class and container style go on the div only when there is neither a pre nor a post
		// string.
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
					.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		sb.append(gThTitle(id, ditem, getActionType()));
		sb.append(">");
		sb.append(new ReferenceLinkage(widgetProps))
				.append("</div>");
		return sb.toString();
	}
}
