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

/**
 * A class for generating a JSP page for update action.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

	/** The LOGGER */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());

	protected Model smodel;


	/**
	 * This constructor.
	 */
	public JspBodyGenerator_update2(
			Project project,
			Action action,
			Presentation presentation,
			Model pmodel,
			String idref,
			Displaymodel displaymodel,
			boolean isOutputJSTL,
			CSSLayout cssLayout ) {

		super(project,
				action,
				presentation,
				pmodel,
				idref, 
				displaymodel,
				isOutputJSTL,
				cssLayout);
		// doSubmit is registered before jsman is handed to the display-item generator below.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}

		smodel = AppSchemaUtil.getStoreModel(pmodel);

		jspgen_ditem = new JspBodyGeneratorDisplayitem_update2(
				getActionType(),
				project,
				pmodel,
				presentation,
				isClosureTable(),
				getInputFieldClassSuffix(),
				jsman,
				tplman,
				cssLayout
		);
	}

	/**
	 * This is called from the constructor to build the display-item generator. An override must
	 * not depend on subclass fields, which are still unset at that point.
	 */
	protected String getActionType() {
		return "update";
	}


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
		// A multiple item gets an Add button only when the store item is multiple and
		// multiple-item use is enabled.
		if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
			return true;
		}
		return false;
	}
	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return getRule_clear_type(ditem, pitem, sitem) != null;
	}

	/**
	 * The type is returned only for radio, check and search relations. It is null when the display
	 * item is absent or not marked clear, when sitem or its relation is missing, or for a
	 * pseudo_checkbox.
	 */
	protected String getRule_clear_type(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (ditem == null || !ditem.getClear()) {
			return null;
		}
		if (sitem == null) {
			return null;
		}
		// クリアボタン対象のデータ項目
		if ("pseudo_checkbox".equals(ditem.getType())) return null;

		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) {
			return null;
		}
		String type = AppSchemaUtil.getRelationType(relation, project);
		if("radio".equals(type) || "check".equals(type) || "search".equals(type)) {
			// ラジオボタン、チェックボックス、検索タイプ
		} else {
			return null;
		}
		return type;
	}

	/**
	 * A "ref" display relation is resolved to the underlying relation type before the combo/search
	 * test. Any non-empty selectinput on the model item also qualifies.
	 */
	protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				String type = getRelationType(ditem, relation);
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

	/**
	 * The item name is taken from the display item first, then the model item, then the store
	 * item.
	 */
	protected boolean isRule_GoogleMapGeocoding(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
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

	protected void gStartElement_additional(
			StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap) {

		if (isRule_multiple(ditem, pitem, sitem)) {
			gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
		}

		// A clear button and the script-only clear are exclusive. The nobutton path emits just the
		// doClear function, with no markup.
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
	}

	/*
	 * rule_multiple関連 addボタンの追加
	 */
	protected void gStartElement_additional_rule_multiple(StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap) {

		if (ditem != null && ditem.getReadonly()) {
			return;
		}

		String showcondition = ditem.getAddbuttonshowcondition();
		// The value "false", in any letter case, suppresses the Add button and all of its markup.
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
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			 readOnlyFlag = true;
		}
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("<c:if test=\"${");

			if (StringUtils.isNotBlank(showcondition)) {
				// Check showcondition
				String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
				if (StringUtils.isNotBlank(methodname)) {
					Model smodel = AppSchemaUtil.getStoreModel(pmodel);
					sb0.append("jfc:buttonControl_condition");
					sb0.append("(");
					sb0.append("pageContext.request");
					sb0.append(",'").append(smodel.getId()).append("'");
					sb0.append(",'").append(pmodel.getId()).append("'");
					sb0.append(",'").append(methodname).append("'");
					sb0.append(")==true");
				} else {
					sb0.append(showcondition);
				}
				// The " and " joiner is written only when there is a showcondition and the
				// readonly test follows. When readOnlyFlag holds but the showcondition is blank,
				// the test is just the controlType comparison.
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

		String addbuttonlabel = (ditem != null)? ditem.getAddbuttonlabel(): "";
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			// A label containing an EL expression is not registered as a resource. Its text then
			// comes from a buttonControl_label method, if one exists.
			if (! isIncludeELExpr(addbuttonlabel)) {
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}
		
		// A positive maxOccurs caps the list. The page sets the disabled variable to empty, then
		// fills it once the list reaches the cap. With maxOccurs 3, a list of 3 entries disables
		// the Add button and a list of 2 leaves it enabled.
		if (sitem.getMaxOccurs() > 0) {  // maxoccursに数値が指定された場合
			// Add使用可否
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(id + "." + convertELProperty(name));
			sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}
		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id","btnAdd_" + button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name","btnAdd_" + button_labelid));
		sb0.append(gAttrTag("onClick"));
		sb0.append("doSubmitForm(this.valueNode.form, 'action_Add_").append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		// The ${disabled} reference is emitted only under the same maxOccurs test that sets the
		// variable above, so these two conditions must stay in step.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" ${disabled} ");
		}
		sb0.append(">");

		if (rkey != null) {
			sb0.append(createRValueStatement(rkey));
		} else {
			StringBuilder sb1 = new StringBuilder();
			String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				sb1.append("${jfc:buttonControl_label");
				sb1.append("(");
				sb1.append("pageContext.request");
				sb1.append(",'").append(smodel.getId()).append("'");
				sb1.append(",'").append(pmodel.getId()).append("'");
				sb1.append(",'").append(methodname).append("'");
				sb1.append(")");
				sb1.append("}");
				rkey = sb1.toString();
				sb0.append(rkey);
			}
		}
		sb0.append("</button>");
		// This closing tag depends on the same expression that opened the c:if earlier. If one of
		// the two tests changes without the other, the JSP is unbalanced.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("</c:if>");
		}
		if (tplman == null) {
			// The block key ends in rkey. That is either a resource key, the generated EL label,
			// or null.
			insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
		}
	}

	/*
	 * rule_clear関連 クリアボタンの追加
	 */
	protected void gStartElement_additional_rule_clear(StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap) {
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) {
			return;
		}

		StringBuilder sb0 = new StringBuilder();

		String type = AppSchemaUtil.getRelationType(relation, project);
		// The relation type "check" is renamed "checkbox" here. The reload test below and the
		// generated doClear code compare against "checkbox".
		if ("check".equals(type)) type = "checkbox";

		if (id == null) {
			id = getMatchTarget();
		}
		String name = convertJavaVariableString(createSelectName(ditem, sitem));		
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			 readOnlyFlag = true;
		}
		if (readOnlyFlag) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name));
			// The readonly test looks only at the first element of the list.
			sb0.append("[0].controlType != 'readonly'}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;

		String clearbuttonlabel = (ditem != null)? ditem.getClearbuttonlabel(): "";
		// The "__jfc_clearicon" label gives an icon-only button. rkey stays null, and no label
		// text is written inside the button.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else {
			if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
				rkey = "__jfc_common.link.button.clear";
			} else {
				rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
				JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
			}
		}

		String clearId = "Clear" + JavaSourceGenerator.capFirst(name);
		// The name drives both the JavaScript function and the submit action. For name "foo",
		// clearId is "ClearFoo", the function is "doClearFoo" and the action is "action_ClearFoo".
		String functionName = "do" + clearId;
		// Clearティップ
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);
		// Clearボタン
		sb0.append("<button");
		sb0.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb0.append(gAttrTag("name", "btnClear_" + labelid));
		sb0.append(gAttrTag("type", "button"));

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		} 

		sb0.append(" data-dojo-type=\"wagby/Button\"");
		String thisForm = "this.valueNode.form";

		// search,radio, checkboxタイプはクリア時にonchangeイベントの発行が必要か論理をチェックする。
		boolean needsReload = false;
		if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
			String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
			if (StringUtils.isNotBlank(_onchange) && _onchange.indexOf("submit()") > 0) {
				needsReload = true;
			}
			if (! needsReload) {
				// 制限対象がいるか？
				Modelitem[] _targetitems = AppSchemaUtil.getModelitem_InRestrict(_smodel, sitem);
				if (_targetitems != null && _targetitems.length > 0) {
					needsReload = true;
				}
			}
		}
		sb0.append(gAttrTag("onClick"));
		// The calendar condition subclass clears through doClearCalendarviewConditionItem and
		// always shows the icon button, whatever the label.
		if (this instanceof JspBodyGenerator_condition_calendar2) {
			// カレンダーの条件画面ではクリア時にdoClearCalendarviewConditionItem関数で処理する
			sb0.append("doClearCalendarviewConditionItem(");
			sb0.append("{id:'").append(labelid).append("',");
			sb0.append(" type:'").append(type).append("',");
			sb0.append(" form:this.valueNode.form});");
			useDefaultImage = true;
		} else {
			// クリア時のメソッドコール
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				// changeelem is declared only when the item is not an all-check button. The
				// updateContent call below sits behind the same test, so it never refers to an
				// undeclared variable.
				sb0.append("var changeelem = ");
				sb0.append(functionName + "(" + thisForm + ");");
			}
			// さらに、クリア時にサブミットする場合を検討する
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type) && 
					( AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload )
				) {

				sb0.append("setScrollPosition(this.id);");

				// conditionモデルではRefreshする
				if ("condition".equals(_smodel.getType())) {
					sb0.append(thisForm + ".SENDACTION.name='action_Refresh';");
				} else {
					sb0.append(thisForm + ".SENDACTION.name='action_" + clearId + "';");
				}

				sb0.append("buttonOff();" + thisForm + ".submit();");
			} else {
				boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel, ditem.getName()); 
				if (useConditionControl) {
					sb0.append("setScrollPosition(this.id);");
					sb0.append(thisForm + ".SENDACTION.name='action_" + clearId + "';");
					sb0.append("buttonOff();" + thisForm + ".submit();");
				} else {
					if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
						sb0.append("if (changeelem != null) updateContent(null, changeelem");
						sb0.append(", 'btnClear=").append(JavaSourceGenerator.capFirst(name)).append("'");
						sb0.append(");");
					}
				}
			}
		}
		sb0.append("\"");

		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			if (AppSchemaUtil.isUseAllCheckButton(ditem, type) && 
					!(this instanceof JspBodyGenerator_condition_calendar2)) {
				// ただし、カレンダーの条件画面は対象外
				sb0.append(gAttrTag("iconClass", "dijitCheckBoxIcon"));
			} else {
				sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			}
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// A tabIndex of -1 keeps the clear button out of keyboard tab order.
		sb0.append(" tabIndex=\"-1\"");  // Tabindexを-1にする
		sb0.append(">");
		if (!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}
		sb0.append("</button>");
		sb0.append("</span>");

		if (readOnlyFlag) {
			sb0.append("</c:if>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
		}

		// JavaScript関数の追加
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {

			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			String content = null;
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(labelid);
			}

			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
	}

	// doClear対応
	protected void gStartElement_additional_script_clear(StringBuilder sb,
			Displayitem ditem,
			Modelitem pitem,
			Modelitem sitem,
			String id,
			Map<String, Object> attrMap) {

		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));

		// This builds the same "doClear" + name function name as the clear-button path, so both
		// paths register one function name per item.
		String functionName = "doClear" + JavaSourceGenerator.capFirst(name);

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		} 

		String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
		String content = null;
		if (copyRolecontent != null) {
			content = copyRolecontent;
		} else {
			content = createNameAttributeValue_content(labelid);
		}

		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);

		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}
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
			// Outside a container, the row number is ${__pos.count}. Inside a container,
			// JavaScript output splices the loop variable i into the string literal, and JSP
			// output uses ${__position.count}.
			String multiplemark = "${__pos.count}";
			if (gJavaScript_doClear_inContainer()) {
				if (isJavaScript) {
					multiplemark = "\" + i + \"";
				} else {
					multiplemark = "${__position.count}";
				}
			}
			label_copyRolecontent = convertJavaVariableString(getMatchTarget() + "/") + createValueOfName(copyRolecontentName, multiplemark);
		}
		return label_copyRolecontent;
	}

}
