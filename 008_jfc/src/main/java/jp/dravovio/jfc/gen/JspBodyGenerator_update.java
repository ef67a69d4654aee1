package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update.class.getName());

	protected Model smodel;

	/**
	 * コンストラクタ<BR>
	 *
	 * @param pmodel
	 *            Presentationのrefで参照されるModel要素
	 * @param isOutputJSTL
	 *            jstlを出力するかどうか
	 */
	public JspBodyGenerator_update(Project project, Action action, Presentation presentation, Model pmodel,
			String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		// The JavaScript manager may be null, and doSubmit is registered only when one is present.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");

		}

		// The store model is resolved once here for later condition-control checks.
		smodel = AppSchemaUtil.getStoreModel(pmodel);

		jspgen_ditem = new JspBodyGeneratorDisplayitem_update(getActionType(), project, pmodel, presentation,
				isClosureTable(), getInputFieldClassSuffix(), jsman, tplman);
	}

	@Override
	protected String getActionType() {
		return "update";
	}

	/**
	 * Keep this list in step with the rules that gStartElement_additional and subclasses act on,
	 * since a false result skips the additional content.
	 */
	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (isRule_multiple(ditem, pitem, sitem)) {
			return true;
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			return true;
		}
		if (isRule_GoogleMapGeocoding(ditem, pitem, sitem)) {
			return true;
		}
		return false;
	}

	protected boolean isRule_multiple(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null) {
			if (sitem.getMultiple() && getUseMultipleitem()) {
				return true;
			}
		}
		return false;
	}

	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return getRule_clear_type(ditem, pitem, sitem) != null;
	}

	protected String getRule_clear_type(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// Only radio, check and search relations get a clear button, and pseudo checkboxes are
		// excluded even when clear is set.
		if (ditem != null && ditem.getClear() && sitem != null
				&& !"pseudo_checkbox".equals(ditem.getType())) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation == null) {
				return null;
			}
			String type = AppSchemaUtil.getRelationType(relation, project);
			if (("radio".equals(type)) || ("check".equals(type)) || ("search".equals(type))) {
				return type;
			}
		}
		return null;
	}

	/**
	 * ボタン「クリア」のスクリプトを出力するかを判定する。
	 * ・選択肢表示のリレーションのとき、または、selectinputが指定されているときは、
	 * ボタンを表示しないのでtrueとする。
	 * @param ditem Displayitem要素
	 * @param pitem Modelitem要素
	 * @param sitem Modelitem要素
	 * @return ボタン「クリア」のスクリプトを出力するときはtrueを返す
	 */
	protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				// A "ref" type is resolved to the relation's own type. Combo and search relations,
				// or a selectinput, get the clear script without a button.
				String type = this.getRelationType(ditem, relation);
				if ("ref".equals(type)) {
					type = AppSchemaUtil.getRelationType(relation, project);
				}
				if ("combo".equals(type) || "search".equals(type)) {
					return true;
				}
			}
		}
		if (pitem != null) {
			String selectinput = pitem.getSelectinput();
			if (selectinput != null && !selectinput.equals("")) {
				return true;
			}
		}
		return false;
	}

	protected boolean isRule_GoogleMapGeocoding(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// The geocoding check uses the first non-null name, taken from the display item, then the
		// presentation item, then the store item.
		String name = (ditem != null)? ditem.getName(): null;
		if (name == null) {
			name = (pitem != null)? pitem.getName(): null;
		}
		if (name == null) {
			name = (sitem != null)? sitem.getName(): null;
		}
		if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
			return true;
		}
		return false;
	}


	@Override
	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem,
	        String id, Map<String, Object> attrMap) {
		if (isRule_multiple(ditem, pitem, sitem)) {
			gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
		}
		// The clear button takes precedence, so the script-only clear is generated only when no
		// button is produced.
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
	}

	protected void gStartElement_additional_rule_multiple(StringBuilder sb, Displayitem ditem, Modelitem pitem,
	        Modelitem sitem, String id, Map<String, Object> attrMap) {

		// Read-only display items never get an add button.
		if (ditem != null && ditem.getReadonly()) return;

		String showcondition = ditem.getAddbuttonshowcondition();
		// An add button show condition of "false", in any letter case, suppresses the button
		// entirely.
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		StringBuilder sb0 = new StringBuilder();
		String name = getName(ditem, pitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String button_labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		boolean readOnlyFlag = false;
		// A readonly control type on the item wraps the button so it is hidden when the value's
		// controlType is 'readonly'.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

		// The opening c:if and the closing one below must use the same condition, or the generated
		// JSP tags will not balance.
		if (readOnlyFlag
				|| isValidShowcondition(showcondition)) {
			sb0.append("<c:if test=\"${");
			if (StringUtils.isNotBlank(showcondition)) {
				String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					Model smodel = AppSchemaUtil.getStoreModel(pmodel);
					sb0.append("jfc:buttonControl_condition");
					sb0.append("(pageContext.request,'").append(smodel.getId());
					sb0.append("','").append(pmodel.getId());
					sb0.append("','").append(methodname).append("')==true");
				} else {
					sb0.append(showcondition);
				}
				// " and " is written only when a show condition and the readonly check both go
				// into the same test.
				if (readOnlyFlag) {
					sb0.append(" and ");
				}
			}
			if (readOnlyFlag) {
				sb0.append(convertELProperty(name)).append(".controlType != 'readonly'");
			}
			sb0.append("}\">");
		}

		String rkey = null;
		String addbuttonlabel = (ditem != null) ? ditem.getAddbuttonlabel(): "";
		// An empty label uses the common add resource. A label containing an EL expression gets no
		// resource key, and its text comes from the buttonControl label method instead.
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			if (!isIncludeELExpr(addbuttonlabel)) {
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}

		// A positive maxOccurs disables the add button once the list is full. For example, with
		// maxOccurs 5 and 5 rows, disabled is set. Zero or less emits no limit check.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(id + "." + convertELProperty(name));
			sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}

		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id", "btnAdd_" + button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name", "btnAdd_" + button_labelid));
		sb0.append(gAttrTag("onClick"));
		sb0.append("doSubmitForm(this.valueNode.form, 'action_Add_")
		        .append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		// This must use the same maxOccurs test as above, because ${disabled} is only set inside
		// that block.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" ${disabled} ");
		}
		sb0.append(">");
		if (rkey != null) {
			sb0.append( createRValueStatement(rkey) );
		} else {
			StringBuilder sb1 = new StringBuilder();
			String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				sb1.append("${jfc:buttonControl_label");
				sb1.append("(pageContext.request,'").append(smodel.getId());
				sb1.append("','").append(pmodel.getId());
				sb1.append("','").append(methodname).append("')");
				sb1.append("}");
				rkey = sb1.toString();
				sb0.append(rkey);
			}
		}
		sb0.append("</button>");

		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("</c:if>");
		}

		// Without a template manager the block is tagged and appended inline. Otherwise it is
		// stored in the template under the target, name and key.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "."
			        + name + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent( getMatchTarget() + "."
			        + name + "." + rkey, sb0.toString());
		}
	}
	/*
	 * クリアボタン
	 */
	protected void gStartElement_additional_rule_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem,
	        Modelitem sitem, String id, Map<String, Object> attrMap) {

		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) return;

		StringBuilder sb0 = new StringBuilder();

		String type = AppSchemaUtil.getRelationType(relation, project);
		// "check" becomes "checkbox" so the onClick script, the icon choice and the generated
		// JavaScript all see the same type name.
		if ("check".equals(type)) {
			type = "checkbox";
		}
		if (id == null) {
			id = getMatchTarget();
		}
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, true);

		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

		if (readOnlyFlag) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name)).append("[0].controlType != 'readonly'}\">");
		}

		String rkey = null;

		boolean useDefaultImage = false;
		String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel(): "";
		// "__jfc_clearicon" selects the icon button, and rkey stays null because no label text is
		// written.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		}
		else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		// For a name "foo" this gives "ClearFoo", the function "doClearFoo" and the action
		// "action_ClearFoo".
		String clearId = "Clear" +
			JavaSourceGenerator.capFirst(name);
		String functionName = "do" + clearId;

		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<button");
		sb0.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb0.append(gAttrTag("name","btnClear_" + labelid));
		sb0.append(gAttrTag("type","button"));

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		sb0.append(" data-dojo-type=\"wagby/Button\"");

		String thisForm = "this.valueNode.form";
		boolean needsReload = false;
		// Only search, radio and checkbox clears can force a reload. An onchange handler that
		// contains "submit", or any item restricted by this one, makes the clear submit the whole
		// form instead of updating content in place.
		if ("search".equals(type)
				|| "radio".equals(type)
				|| "checkbox".equals(type)) {
			String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
			if (StringUtils.isNotBlank(_onchange)) {
				if (StringUtils.contains(_onchange, "submit")) {
					needsReload = true;
				}
			}
			if (!needsReload) {
				Modelitem[] _targetitems = AppSchemaUtil
						.getModelitem_InRestrict(_smodel, sitem);
				if (_targetitems != null && _targetitems.length > 0) {
					needsReload = true;
				}
			}
		}

		sb0.append(gAttrTag("onClick"));
		// The calendar condition subclass gets its own clear handler and always uses the icon,
		// even when a label resource was chosen above.
		if (this instanceof JspBodyGenerator_condition_calendar) {
			sb0.append("doClearCalendarviewConditionItem({id:'")
				.append(labelid).append("',");
			sb0.append(" type:'").append(type).append("',");
			sb0.append(" form:this.valueNode.form});");
			useDefaultImage = true;
		} else {
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				sb0.append("var changeelem = ");
				sb0.append(functionName + "(" + thisForm + ");");
			}

			// The all-check button never calls the clear function. Otherwise a reload submits the
			// form: condition models send action_Refresh, and other models send the per-item clear
			// action.
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)
					&& ( AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload)) {
				sb0.append("setScrollPosition(this.id);");
				if ("condition".equals(_smodel.getType())) {
					sb0.append(thisForm + ".SENDACTION.name='action_Refresh';");
				} else {
					sb0.append(thisForm
					        + ".SENDACTION.name='action_" + clearId + "';");
				}
				sb0.append("buttonOff();" + thisForm + ".submit();");
			} else {
				boolean useConditionControl = AppSchemaUtil
						.hasConditionControl(smodel, pmodel, ditem.getName());
				// Without a reload, a condition control still needs a server round trip. Only
				// plain items fall back to a partial update of the changed element.
				if (useConditionControl) {
					sb0.append("setScrollPosition(this.id);");
					sb0.append(
							thisForm + ".SENDACTION.name='action_" + clearId
									+ "';");
					sb0.append("buttonOff();" + thisForm + ".submit();");
				} else if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)){
					sb0.append("if (changeelem != null) updateContent(null, " +
							"changeelem");
					sb0.append(", 'btnClear=").
						append(JavaSourceGenerator.capFirst(name)).append("'");
					sb0.append(");");
				}
			}
		}
		sb0.append("\"");
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			if (AppSchemaUtil.isUseAllCheckButton(ditem, type)
					&& !(this instanceof JspBodyGenerator_condition_calendar) ) {
				sb0.append(gAttrTag("iconClass", "dijitCheckBoxIcon"));
			} else {
				sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			}
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// tabIndex -1 keeps the clear button out of the keyboard tab order.
		sb0.append(" tabIndex=\"-1\"");
		sb0.append(">");
		if (!useDefaultImage) {
			sb0.append( createRValueStatement(rkey) );
		}
		sb0.append("</button>");
		sb0.append("</span>");

		if (readOnlyFlag) {
			sb0.append("</c:if>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "."
			        + name + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent( getMatchTarget() + "."
				        + name + "." + rkey, sb0.toString());
		}

		// The clear function is emitted once per function name, so several items that resolve to
		// the same name share one JavaScript definition instead of redefining it.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			String content = null;
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(labelid);
			}

			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid =
						AppSchemaUtil.createNameAttribute(project,
								refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
	}

	/*
	 * クリアボタン
	 */
	protected void gStartElement_additional_script_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem,
	        Modelitem sitem, String id, Map<String, Object> attrMap) {

		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		String functionName = "doClear" + JavaSourceGenerator.capFirst(name);

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		String content = null;
		String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
		if (copyRolecontent != null) {
			content = copyRolecontent;
		} else {
			content = createNameAttributeValue_content(labelid);
		}

		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid =
					AppSchemaUtil.createNameAttribute(project,
							refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}
		// The script-only clear has no relation type, so null is passed as the type.
		String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
		jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
	}

	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}

	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			String multiplemark = "${__pos.count}";
			// Inside a container the JavaScript form splices the loop variable i into the string.
			// The JSP form uses ${__position.count} instead of ${__pos.count}.
			if (gJavaScript_doClear_inContainer()) {
				if (isJavaScript) {
					multiplemark = "\" + i + \"";
				} else {
					multiplemark =  "${__position.count}";
				}
			}
			label_copyRolecontent = convertJavaVariableString(getMatchTarget() + "/")
					+ createValueOfName(copyRolecontentName, multiplemark);
		}
		return label_copyRolecontent;
	}

}
