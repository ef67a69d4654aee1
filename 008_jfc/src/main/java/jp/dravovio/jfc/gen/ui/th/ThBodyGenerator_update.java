package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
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
 * Generates the Thymeleaf body for the update screen. It adds add buttons for multiple items,
 * clear buttons or clear-only scripts, and the geocoding button after each target element.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());
	protected Model smodel;

	public ThBodyGenerator_update(Project project, 
									Action action,
									Presentation presentation,
									Model pmodel,
									String idref,
									Displaymodel displaymodel,
									boolean isOutputJSTL,
									CSSLayout cssLayout) {
		super(project, 
				action, 
				presentation, 
				pmodel,
				idref,
				displaymodel, 
				isOutputJSTL,
				cssLayout);
		
		// The script manager may be absent. When present, doSubmit is registered so the generated
		// onClick handlers can rely on it.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}
		this.smodel = AppSchemaUtil.getStoreModel(pmodel);

		
		// The display-item generator receives this class's script and template managers, so both
		// render into the same output.
		thgen_ditem = new ThBodyGeneratorDisplayitem_update(getActionType(), 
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
	 * アクションタイプ名を返します.
	 * @return アクションタイプ名
	 */
	@Override
	protected String getActionType() {
		return "update";
	}


	/**
	 * ターゲット要素の直後にHTML要素を出力すべきか判定します.
	 * 
	 * 複数項目の追加ボタンと、クリアボタンと、ジオコーディングボタンが対象
	 */
	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (isRule_multiple(ditem, pitem, sitem)) {
			return true;
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			// クリアボタンの場合
			return true;
		}
		if (isRule_GoogleMapGeocoding(ditem, pitem, sitem)) {
			// ジオコーディングボタンの場合
			return true;
		}
		return false;
	}
	/**
	 * 複数項目の追加ボタンを付けるべきか判定します.
	 */
	protected boolean isRule_multiple(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// The add button needs a multiple store item and multiple-item support switched on.
		if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
			return true;
		}
		return false;
	}
	/**
	 * クリアボタンを付けるべきか判定します.
	 */
	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return getRule_clear_type(ditem, pitem, sitem) != null;
	}
	/**
	 * クリアボタンの種類を返します.  要素の種類はradioかcheckかsearchになります. クリアボタンを付けるべきでない場合はnullになります.
	 */
	protected String getRule_clear_type(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// pseudo_checkbox items never get a clear button. Only the radio, check and search
		// relation types do.
		if (ditem!=null && ditem.getClear() 
				&& sitem!=null
				&& !"pseudo_checkbox".equals(ditem.getType())) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation == null) {
				return null;
			}
			String type = AppSchemaUtil.getRelationType(relation, project);
			if (!"radio".equals(type) && !"check".equals(type) && !"search".equals(type)) {
				return null;
			} else {
				return type;
			}
		}
		return null;
	}
	/**
	 * クリアボタンなしでクリア用スクリプトを出力すべきか判定します.
	 */
	protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				String type = getRelationType(ditem, relation);
				// A display type of "ref" falls back to the relation's own type from the project.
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
			// A non-empty selectinput also needs the clear script, even without a relation.
			if (selectinput!=null && !selectinput.equals("")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * ジオコーディングボタンを付けるべきか判定します.
	 */
	protected boolean isRule_GoogleMapGeocoding(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// The name is taken from the display item first, then the presentation item, then the
		// store item.
		String name = ditem != null ? ditem.getName() : null;
		if (name == null) {
			name = pitem != null ? pitem.getName() : null;
		}
		if (name == null) {
			name = sitem != null ? sitem.getName() : null;
		}
		if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
			return true;
		}
		return false;
	}
	/**
	 * ターゲット要素の直後にHTML要素を出力します. 複数項目の追加ボタンと、クリアボタンが対象
	 */
	@Override
	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		if (isRule_multiple(ditem, pitem, sitem)) {
			gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
		}
		// The clear button and the script-only clear are exclusive. The button path emits its own
		// clear script.
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}

	}

    protected void gStartElement_additional_rule_multiple(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
    	// Readonly display items, and a show condition of "false" in any letter case, never get an
    	// add button.
    	if (ditem != null && ditem.getReadonly()) {
    		return;
    	}
		String showcondition = ditem != null ? ditem.getAddbuttonshowcondition() : null;
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		StringBuilder sb0 = new StringBuilder();

    	String name = getName(ditem, pitem);
    	if (id == null) {
    		id = this.getMatchTarget();
    	}
    	String button_labelid = AppSchemaUtil.createNameAttribute_th(project, name, pmodel);

		// 表示条件
		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}
		// The th:block is opened only when the item is readonly-controlled or the show condition
		// is valid. The closing tag further down re-tests the same two conditions, so both tests
		// must stay identical or the tags will not match.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("<th:block th:if=\"${");
    		// When both parts apply they are joined with " and ", for example ${cond and
    		// x.controlType ne 'readonly'}.
    		if (StringUtils.isNotBlank(showcondition)) {
    			String methodname = ThGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
    			if (StringUtils.isNotBlank(methodname)) {
	    			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
	    			sb0.append("#jfc.buttonControl_condition");
	    			sb0.append("(#request, '").append(smodel.getId()).append("', '").append(pmodel.getId()).append("', '");
	    			sb0.append(methodname);
	    			sb0.append("')==true");
    			} else {
        			sb0.append(showcondition);
    			}
    			if (readOnlyFlag) {
        			sb0.append(" and ");
    			}
    		}
			if (readOnlyFlag) {
				sb0.append(convertELProperty(name)).append(".controlType ne 'readonly'");
			}
			sb0.append("}\">");
		}
	
    	
    	
		String rkey = null;
		// A null display item falls through to the common default add label.
		String addbuttonlabel = ditem != null ? ditem.getAddbuttonlabel() : "";
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			// A label that contains an EL expression gets no resource key. Its text then comes
			// from the button-control label method, and if there is no such method the button has
			// no th:text.
			if (isIncludeELExpr(addbuttonlabel)) {
				rkey = null;
			} else {
				// sitem is non-null here because isRule_multiple requires it.
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}

		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id", "btnAdd_"+button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name", "btnAdd_"+button_labelid));
		sb0.append(gAttrTag("onClick"));
		sb0.append("doSubmitForm(this.valueNode.form, 'action_").append("Add_").append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");

		// A maxOccurs of 0 or less means no limit. With maxOccurs 5, the add button becomes
		// disabled once the array holds 5 entries.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" th:disabled=\"${#arrays.length(")
				.append(id).append(".").append(convertELProperty(name)).append(") ge ")
				.append(sitem.getMaxOccurs()).append("}\"");
		}
		if (StringUtils.isNotBlank(rkey)) {
			sb0.append(gThText(wrapMessageEl(rkey)));
		} else {
			StringBuilder sb1 = new StringBuilder();
			String methodname = ThGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
    			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
    			sb1.append("${#jfc.buttonControl_label");
    			sb1.append("(#request,'").append(smodel.getId()).append("','").append(pmodel.getId()).append("','");
    			sb1.append(methodname);
    			sb1.append("')");
    			sb1.append("}");
    			sb0.append(gThText(sb1.toString()));
			}
		}
		sb0.append("></button>");

		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("</th:block>");
		}

		sb.append(sb0.toString());
		
	}
    protected void gStartElement_additional_rule_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation==null) {
			return;
		}
		StringBuilder sb0 = new StringBuilder();
		String type = AppSchemaUtil.getRelationType(relation, project);
		// Renamed so that the later reload check and the script generator both see "checkbox"
		// rather than "check".
		if ("check".equals(type)) {
			type = "checkbox";
		}

    	if (id == null) {
    		id = this.getMatchTarget();
    	}
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		String _name = (ditem!=null) ? ditem.getName() : sitem.getName();
    	String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, true);

		// 表示条件
		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}
		StringBuilder valueEl = new StringBuilder();
		valueEl.append(convertELId(id)).append(".").append(convertELProperty(name));
		// The clear button is shown when the array is empty, or when its first element is not
		// readonly-controlled.
		if (readOnlyFlag) {
			sb0.append("<th:block th:if=\"${#arrays.isEmpty(").append(valueEl.toString())
				.append(") or ").append("!#arrays.isEmpty(").append(valueEl.toString())
				.append(") and ").append(valueEl.toString()).append("[0].controlType ne 'readonly'")
				.append("}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;
		String clearbuttonlabel = (ditem!=null) ? ditem.getClearbuttonlabel() : "";
		// "__jfc_clearicon" selects the icon button. That case has no resource key and no th:text.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}

		// For example, the name "foo" gives clearId "ClearFoo" and function "doClearFoo". The
		// script-only path builds the same function name, so both paths share one duplicate check.
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name);
		String functionName = "do" + clearId;

        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<!--BEGIN_IGNORE_INDENT-->");
		
		sb0.append("<button");
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(addSpecialIdentifier("btnClear_"+labelid))));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement("btnClear_"+labelid)));
		sb0.append(gAttrTag("type", "button"));

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		sb0.append(" data-dojo-type=\"wagby/Button\"");

		String thisForm = "this.valueNode.form";

		// クリア後にサーバへの再送信が必要か判定する
		boolean needsReload = false;
		// A reload is needed when the item's onchange submits the form, or when other items are
		// restricted by this one.
		if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
			String _onchange = thgen_ditem.gSetOnChangeEvent(ditem);
			if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
				needsReload = true;
			}
			if (!needsReload) {
				Modelitem[] _targetitems = AppSchemaUtil.getModelitem_InRestrict(_smodel , sitem);
				if (_targetitems != null && _targetitems.length > 0) {
					needsReload = true;
				}
			}
		}

		sb0.append(gAttrTag("onClick"));
		// In all-check-button mode the button neither calls the doClear function nor sends an
		// update.
		if (!AppSchemaUtil.isUseAllCheckButton(ditem , type)) {
			sb0.append("var changeelem = ");
			sb0.append(functionName + "(" + thisForm + ");");
		}
		// クリア時のアップデートイベントが必要な場合は再描画
		if (!AppSchemaUtil.isUseAllCheckButton(ditem , type) && (AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload)) {
			sb0.append("setScrollPosition(this.id);");
			// Condition models are re-sent with action_Refresh. Every other model is re-sent with
			// the item's own action_Clear... action.
			if ("condition".equals(_smodel.getType())) {
				sb0.append(thisForm+".SENDACTION.name='action_Refresh';");
			} else {
				sb0.append(thisForm+".SENDACTION.name='action_").append(clearId).append("';");
			}
			sb0.append("buttonOff();" + thisForm + ".submit();");
		} else {
			boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel, ditem.getName());
			if (useConditionControl) {
				sb0.append("setScrollPosition(this.id);");
				sb0.append(thisForm+".SENDACTION.name='action_").append(clearId).append("';");
				sb0.append("buttonOff();" + thisForm + ".submit();");
			} else if (!AppSchemaUtil.isUseAllCheckButton(ditem , type)) {
				// Without a reload, only the changed element is refreshed in place, passing
				// btnClear=<Name> to the server.
				sb0.append("if (changeelem != null) updateContent(null, changeelem");
				sb0.append(",").append(" 'btnClear=").append(JavaSourceGenerator.capFirst(name)).append("'");
				sb0.append(");");
			}
		}
		sb0.append("\"");


		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			String iconClass = "dijitCheckBoxIcon";
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				iconClass = "clearButtonIcon";
			}
			sb0.append(gAttrTag("iconClass", iconClass));
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// A tabIndex of -1 keeps the clear button out of keyboard tab order.
		sb0.append(" tabIndex=\"-1\"");

		if (!useDefaultImage) {
			sb0.append(" th:text=\"").append("#{").append(rkey).append("}\"");
		}
		sb0.append(">");
		
		sb0.append("</button>");


		sb0.append("</span>");
		sb0.append("<!--END_IGNORE_INDENT-->");

		if (readOnlyFlag) {
			sb0.append("</th:block>");
		}

		
		// Without a template manager the markup is written inline in a wagby block. Otherwise it
		// is stored in the template under target.name.rkey.
		if (tplman == null) {
			insertWagbyBlockTag(this.getMatchTarget()+"."+name+"."+rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget()+"."+name+"."+rkey, sb0.toString());
		}
		
		// Each clear function is emitted only once per function name, even when several elements
		// share it.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);

			String content = null;
			// A copy-role content name, when present, takes precedence over the plain content name
			// built from labelid.
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(labelid);
			}

			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel , sitem);
			List<String> refList = null;
			// refList stays null when there are no ref-relation items, as opposed to being an
			// empty list.
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k=0; k<refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}

			String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
	}

    protected void gStartElement_additional_script_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		String _name = (ditem!=null) ? ditem.getName() : sitem.getName();
    	String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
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

		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel , sitem);
		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k=0; k<refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		// The type is null here because there is no clear button whose kind could decide the
		// script.
		String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
		jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
	}


	
	/**
	 * Same as the two-argument form with isJavaScript false, which produces the markup variant.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			// 複数の場合の表記
			String multiplemark = "${cIterStat.count}";
			// Outside a container the counter is cIterStat.count. Inside one, JavaScript code
			// splices in the loop variable i, while markup uses iterStat.count.
			if (gJavaScript_doClear_inContainer()) {
				if (isJavaScript) {
					multiplemark = "\" + i + \"";
				} else {
					multiplemark = "${iterStat.count}";
				}
			}
			// The result is null when the item has no copy-role content.
			label_copyRolecontent = convertJavaVariableString(this.getMatchTarget() + "/") + createValueOfName(copyRolecontentName, multiplemark);
		}
		return label_copyRolecontent;
	}

}
