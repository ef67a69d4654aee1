/*
 * Generates the Thymeleaf markup and companion JavaScript for the editable form body of an update
 * screen, one display item at a time. The constructor resolves the store model into smodel and
 * builds thgen_ditem, a per-item helper that shares jsman and tplman and does much of the
 * rendering. gValueOf and the gValueOf_* overrides choose a rendering from the item type, readonly
 * flags and control types. The result is either appended to the caller's buffer or, when tplman is
 * set, registered as template content under a "target.item" key. Clear, search-window,
 * search-parameter and constraint-driven enable/disable scripts go to jsman, mostly behind a
 * duplicate-name check. Search functions carry AppendCodeMark and SubmitCodeMark, so
 * gJavaScript_search must run before the append* methods splice code at those marks.
 */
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
import jp.dravovio.jfc.gen.AnormManagerGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.ReferenceLinkage;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import java.util.HashMap;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.NumberTextBox;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.util.StringUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.ZipCodeComboBox;
import java.util.Objects;
import jp.dravovio.jfc.PrimaryKeyUtils;
import org.apache.commons.lang3.ArrayUtils;
import jp.dravovio.jfc.gen.ui.dojo.FilteringSelect;
import jp.dravovio.jfc.gen.ui.dojo.QueryReadStore;
import java.util.Iterator;
import jp.dravovio.jfc.gen.TabBuffer;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;

public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

	/**
	 * Used for configuration errors found while generating, such as a missing relation, a missing
	 * search action name or a role id mismatch; generation of the item usually stops or continues
	 * without the affected part.
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());
	/**
	 * Store model resolved from pmodel in the constructor. Primary key checks, keepOriginal,
	 * constraint-target checks, reference lookups and several resource keys read it, so it must be
	 * set before any gValueOf call.
	 */
	protected Model smodel;

	/**
	 * Passes every argument to the superclass first, because jsman, tplman and the other shared
	 * fields used below are read only after super has run. thgen_ditem is then built from
	 * overridable hooks (getActionType, isClosureTable, getInputFieldClassSuffix), so a subclass's
	 * values are fixed into the helper at construction time.
	 */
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
		
		// jsman may be null, for example when no script output is wanted; doSubmit is registered
		// as available only when a script manager exists.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}
		this.smodel = AppSchemaUtil.getStoreModel(pmodel);

		
		// The helper gets the same jsman and tplman as this generator, so scripts and template
		// content it produces end up in the same managers as the ones written here.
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
		// Passed to the style, placeholder and title lookups. Because it returns "update", the
		// updateList-only branch in gValueOf_inputtext stays off unless a subclass overrides this.
		return "update";
	}


	/**
	 * ターゲット要素の直後にHTML要素を出力すべきか判定します.
	 * 
	 * 複数項目の追加ボタンと、クリアボタンと、ジオコーディングボタンが対象
	 */
	@Override
	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		// True when any of three things must follow the target element: an add button for a
		// repeating item, a clear button for a radio/check/search relation, or a geocoding button.
		// The clear-script-only case from isRule_clear_nobutton is not part of this test.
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
		// Needs all three: a store item, that item marked multiple, and multiple-item support
		// enabled for this generator. A null sitem yields false, so callers may pass null safely
		// here.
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
		// Returns the relation type only when the display item asks for a clear button, a store
		// item exists and the item is not a pseudo checkbox. The type comes from the project-level
		// relation lookup. Example: clear=true with relation type "combo" gives null, so no button
		// is drawn; with "search" the string "search" is returned and later drives the clear
		// script.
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
		// A "ref" relation is first resolved to the type of the relation it points to; a combo or
		// search result then needs a clear script. Items with a non-empty selectinput also
		// qualify, even without any relation.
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
		// Takes the first non-null name among the display item, the presentation item and the
		// store item, and asks the presentation whether that name is configured for geocoding.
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
		// The add button is written before any clear markup. The clear button and the button-less
		// clear script exclude each other: only when no button is required is the bare clear
		// function registered.
		if (isRule_multiple(ditem, pitem, sitem)) {
			gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}

	}

    protected void gStartElement_additional_rule_multiple(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
    	// Readonly display items never get an add button, and a show condition of "false" (any
    	// letter case) suppresses it as well.
    	if (ditem != null && ditem.getReadonly()) {
    		return;
    	}
		String showcondition = ditem != null ? ditem.getAddbuttonshowcondition() : null;
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		// Built in a separate buffer so the optional guard block can wrap the button and be closed
		// at the end before the result is appended to sb.
		StringBuilder sb0 = new StringBuilder();

    	String name = getName(ditem, pitem);
    	if (id == null) {
    		// Without an explicit id the button is bound to the generator's current match target,
    		// the same default used by the other gValueOf paths.
    		id = this.getMatchTarget();
    	}
    	String button_labelid = AppSchemaUtil.createNameAttribute_th(project, name, pmodel);

		// 表示条件
		boolean readOnlyFlag = false;
		// A readonly control on the presentation item means rows may switch to readonly at run
		// time, so the button is wrapped in a guard that hides it for such rows.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}
		// The guard joins the show condition and the readonly test with "and". Example with both:
		// th:if="${#jfc.buttonControl_condition(#request, 'smodelId', 'pmodelId', 'method')==true
		// and <name>.controlType ne 'readonly'}". When no helper method name exists the raw show
		// condition text is inserted instead.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("<th:block th:if=\"${");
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
		String addbuttonlabel = ditem != null ? ditem.getAddbuttonlabel() : "";
		// Label rules: a blank label uses the shared add-button message key; a label containing an
		// EL expression gets no key and is resolved through a label method below; any other text
		// is stored under a generated key so it can be localised.
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			if (isIncludeELExpr(addbuttonlabel)) {
				rkey = null;
			} else {
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}

		// gAttrTag with only a name leaves the attribute value open; the submit call and
		// scroll-position call are appended, and the closing quote is added after them. The action
		// name is "action_Add_" plus the button label id.
		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id", "btnAdd_"+button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name", "btnAdd_"+button_labelid));
		sb0.append(gAttrTag("onClick"));
		sb0.append("doSubmitForm(this.valueNode.form, 'action_").append("Add_").append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");

		// With maxOccurs set, the button is disabled once the list reaches the limit. Example:
		// maxOccurs 5 and five entries makes "#arrays.length(...) ge 5" true, so the button
		// renders disabled.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" th:disabled=\"${#arrays.length(")
				.append(id).append(".").append(convertELProperty(name)).append(") ge ")
				.append(sitem.getMaxOccurs()).append("}\"");
		}
		if (StringUtils.isNotBlank(rkey)) {
			sb0.append(gThText(wrapMessageEl(rkey)));
		} else {
			// Only reached when the label holds an EL expression. If no label method can be found,
			// the button is written without any text.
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

		// Uses the same test as the opening block so the th:block tags always pair up.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("</th:block>");
		}

		sb.append(sb0.toString());
		
	}
    protected void gStartElement_additional_rule_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		// Without a relation there is nothing to clear, so no markup and no script are produced.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation==null) {
			return;
		}
		StringBuilder sb0 = new StringBuilder();
		String type = AppSchemaUtil.getRelationType(relation, project);
		// Renamed to match the DOM input type, because the generated script compares elem.type
		// against this value.
		if ("check".equals(type)) {
			type = "checkbox";
		}

    	if (id == null) {
    		id = this.getMatchTarget();
    	}
		// name is the script-friendly form of the selected item name; it drives the function name
		// and the action name, while labelid is the form field name attribute that the script
		// clears.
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
		// Shows the button when the list is empty, or when its first entry is not under a readonly
		// control; the first entry's controlType stands for the whole field.
		if (readOnlyFlag) {
			sb0.append("<th:block th:if=\"${#arrays.isEmpty(").append(valueEl.toString())
				.append(") or ").append("!#arrays.isEmpty(").append(valueEl.toString())
				.append(") and ").append(valueEl.toString()).append("[0].controlType ne 'readonly'")
				.append("}\">");
		}

		String rkey = null;
		boolean useDefaultImage = false;
		String clearbuttonlabel = (ditem!=null) ? ditem.getClearbuttonlabel() : "";
		// The "__jfc_clearicon" label means icon only, so no text key is made; a blank label uses
		// the shared clear message; other text gets its own generated resource key.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}

		// Example: name "color" gives clearId "ClearColor", server action "action_ClearColor" and
		// script function "doClearColor". gStartElement_additional_script_clear builds the same
		// function name, so both paths share one registered function.
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name);
		String functionName = "do" + clearId;

        // ditem is dereferenced here, so this path expects a display item to be present.
        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<!--BEGIN_IGNORE_INDENT-->");
		
		sb0.append("<button");
		// The id goes through addSpecialIdentifier so it can be made unique per row, while the
		// name keeps the plain label id that the server reads.
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(addSpecialIdentifier("btnClear_"+labelid))));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement("btnClear_"+labelid)));
		sb0.append(gAttrTag("type", "button"));

		// The store-side model is needed to decide whether clearing must reload the page; it stays
		// null when the idref does not resolve to a Model.
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		sb0.append(" data-dojo-type=\"wagby/Button\"");

		String thisForm = "this.valueNode.form";

		// クリア後にサーバへの再送信が必要か判定する
		boolean needsReload = false;
		// For search, radio and checkbox fields, clearing must resubmit when the item's own
		// onchange already submits, or when other items are restricted by this one and need new
		// choices from the server.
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
		// With an all-check button the clear button only toggles the options, so no doClear call
		// is generated; otherwise the function result (the changed element or null) is kept in
		// changeelem.
		if (!AppSchemaUtil.isUseAllCheckButton(ditem , type)) {
			sb0.append("var changeelem = ");
			sb0.append(functionName + "(" + thisForm + ");");
		}
		// クリア時のアップデートイベントが必要な場合は再描画
		if (!AppSchemaUtil.isUseAllCheckButton(ditem , type) && (AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload)) {
			sb0.append("setScrollPosition(this.id);");
			if ("condition".equals(_smodel.getType())) {
				sb0.append(thisForm+".SENDACTION.name='action_Refresh';");
			} else {
				sb0.append(thisForm+".SENDACTION.name='action_").append(clearId).append("';");
			}
			sb0.append("buttonOff();" + thisForm + ".submit();");
		} else {
			// Without reload, condition-controlled items still submit the Clear action; otherwise
			// only the changed element is refreshed through updateContent with a
			// "btnClear=Color"-style parameter, and only when something was actually cleared.
			boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel, ditem.getName());
			if (useConditionControl) {
				sb0.append("setScrollPosition(this.id);");
				sb0.append(thisForm+".SENDACTION.name='action_").append(clearId).append("';");
				sb0.append("buttonOff();" + thisForm + ".submit();");
			} else if (!AppSchemaUtil.isUseAllCheckButton(ditem , type)) {
				sb0.append("if (changeelem != null) updateContent(null, changeelem");
				sb0.append(",").append(" 'btnClear=").append(JavaSourceGenerator.capFirst(name)).append("'");
				sb0.append(");");
			}
		}
		sb0.append("\"");


		// Icon mode: the all-check variant shows the checkbox icon and the plain clear uses
		// clearButtonIcon; showLabel false hides the text.
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			String iconClass = "dijitCheckBoxIcon";
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				iconClass = "clearButtonIcon";
			}
			sb0.append(gAttrTag("iconClass", iconClass));
			sb0.append(gAttrTag("showLabel", "false"));
		}
		// Keeps the clear button out of the tab order so keyboard users move from field to field.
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

		
		// Without tplman the markup is wrapped and appended directly; with tplman it is stored as
		// template content keyed by target, item name and resource key, and nothing is appended to
		// sb.
		if (tplman == null) {
			insertWagbyBlockTag(this.getMatchTarget()+"."+name+"."+rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget()+"."+name+"."+rkey, sb0.toString());
		}
		
		// The clear function is generated once per function name even if several fields render a
		// clear button. It clears the id field, its content field (or the copy-role content field
		// when one is defined) and the fields of items that reference this one.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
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

			String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
	}

    protected void gStartElement_additional_script_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		// Same clear function as gStartElement_additional_rule_clear, but with no button and type
		// null, which selects the generic branch that empties the widget found by label id.
		String _name = (ditem!=null) ? ditem.getName() : sitem.getName();
    	String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		String functionName = "doClear" + JavaSourceGenerator.capFirst(name);

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		// When a copy role content is defined, its field replaces the usual content field as the
		// second field to clear.
		String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);

		String content = null;
		if (copyRolecontent != null) {
			content = copyRolecontent;
		} else {
			content = createNameAttributeValue_content(labelid);
		}

		// Items whose reference relation points at sitem are collected by their name attributes so
		// the generated function can also empty their displayed values.
		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel , sitem);
		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k=0; k<refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
		jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
	}


	
	/**
	 * Shorthand for the markup form of the name, where the row marker stays a Thymeleaf expression
	 * rather than script concatenation.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}
	/**
	 * Returns null when the item has no copy role content. The row marker is "${cIterStat.count}",
	 * or in container mode either a script concatenation around i or "${iterStat.count}". In this
	 * class gJavaScript_doClear_inContainer returns false, so the cIterStat form is used.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			// 複数の場合の表記
			String multiplemark = "${cIterStat.count}";
			if (gJavaScript_doClear_inContainer()) {
				if (isJavaScript) {
					multiplemark = "\" + i + \"";
				} else {
					multiplemark = "${iterStat.count}";
				}
			}
			label_copyRolecontent = convertJavaVariableString(this.getMatchTarget() + "/") + createValueOfName(copyRolecontentName, multiplemark);
		}
		return label_copyRolecontent;
	}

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
			// The classic zipcode form (select plus search button) is used when the item asks for
			// it or when the address library is not the "jar" type; otherwise the combo-box form
			// is used.
			if ( (zipcodeinfo!=null && "classic".equals(zipcodeinfo.getType()))
					|| (anormlib!=null && !"jar".equals(anormlib.getType()))
					) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}

		boolean hasChild = (mitem!=null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		// Only child items (names with a parent part) with an auto key take the auto-key path;
		// top-level auto keys fall through to the normal path.
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}

		String name = createSelectName(ditem, mitem);
		if (id==null) id = getMatchTarget();

		// With no display item, pitem supplies the name, so at least one of them must be non-null.
		String _name = (ditem!=null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		String pname = (mitem!=null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;
		Modelitem parent_pitem = null;
		// Child items take their readonly control from the parent item, because controls are
		// defined on the container.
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
		// Multiplicity counts only when multiple items are enabled for this generator. A
		// single-valued reference inherits the referenced item's multiplicity; when its
		// refstoretype is blank the value is not stored locally, so no label is needed and the
		// field is forced readonly.
		if (mitem!=null && getUseMultipleitem()) {
			isMultipleFlag = mitem.getMultiple();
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
		// The "new id" message is off by default (isOutputNewidMessageInPrimaryKey returns false)
		// and is meant for subclasses. When on, an auto-id basic-type key shows its value if
		// content is greater than 0 and the new-id message otherwise, and the normal input is
		// suppressed.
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

		// Single, non-calculated readonly file and url items are written straight into sb through
		// gValueOf_normal, outside sb0. Every readonly item then has its type set to hidden, so no
		// editable widget is chosen below.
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

		// gMultipleBegin opens the repeat loop and may return a label id with a per-row content
		// suffix. For readonly repeats each entry's c.content is printed, linked as mailto or as a
		// URL for email and url types.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(isNeedsLabel, ditem,id,name,labelid, sb0);
			if (isReadOnlyFlag) {
				String _dtype = (ditem!=null) ? ditem.getType() : "";
				boolean isLinkEmail = "email".equals(_dtype);
				boolean isLinkUrl = "url".equals(_dtype);

				if (isLinkEmail || isLinkUrl) {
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
		// Reference items take their value type from the role id of the referenced model, so a
		// reference to a date key is rendered with date input.
		Relation rel = (mitem!=null) ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
		if (rel!=null) {
			mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
		}

		// Date, date-time and time items are rendered by input style: time selectinput, calendar
		// input, date selectinput, or plain date input. Items already written above are skipped.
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

			// Date and time items are registered so the client can treat them as fields whose
			// input value differs from the stored value.
			jsman.addNotsameInputValueModelitem(mitem.getName());

		} else if ( (isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag) ||
				"handwriting".equals(ditem.getType()) ||
				(("barcodeReader".equals(ditem.getType()) && !isReadOnlyFlag)) ) {
			// Calculated, handwriting and editable barcode items are written directly into sb
			// through gValueOf_normal, so sb0 does not hold them. ditem.getType() is called here,
			// so a display item is required on this path.
			gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);

		} else {
			if (!isOutputDoneFlag) {
				// Remaining items: readonly references to another model's item render a
				// reference-linkage widget, file items render an uploader, and all others use
				// gValueOf_inputtext.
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

		if (isMultipleFlag) gMultipleEnd(isNeedsLabel, sb0);


		// Each non-warning Notnull constraint on the presentation item registers a required check
		// for submit, keyed by the label id; pitem.getContent() is read, so pitem must be present.
		if (jsman!=null) {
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


		// With an address-normalisation option and library configured, an extra checkbox is added
		// whose checked state comes from the item's anorm flag; an opened readonly-control block
		// is closed after it.
		if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project)!=null) {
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
			_sb0.append(" th:checked=\"${").append(convertELId(id)).append(".");
			_sb0.append(convertELProperty(name)).append(".anorm}\"");
			_sb0.append("></input>");

			_sb0.append("</span>");

			gLabel(sb0, name_attribute, _sb0.toString());

			if (isControlTypeReadOnly) sb0.append("</th:block>");
		}

		if (tplman==null) {
			// For file items the last "<% try { %>" section is moved ahead of the last "</div
			// NEED_TO_MOVE>" marker, and that marker plus anything between them is dropped and
			// replaced by a real "</div>". Example: "A</div NEED_TO_MOVE>B<% try { %>C" becomes
			// "A<% try { %>C</div>". Both positions must be greater than 0 for the change to
			// happen.
			if ("file".equals(type)) {
				String tmp = sb0.toString();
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
				// File items skip the poststring in appendPreAndPostString, so it and the
				// wrapper's closing div are added here.
				sb0.append(getPostString(ditem, labelid, this));
				if (StringUtils.isNotBlank(ditem.getPrestring()) ||
						StringUtils.isNotBlank(ditem.getPoststring())) {
					sb0.append("</div>");
				}
			} else {
				insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), sb0);	// stringBuilder is appended
			}
			sb.append(sb0.toString());

		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	private String createUifunctionScript(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// Only "copy" and "clear" function types produce a script; any other type or a null
		// uifunction gives null.
		String type = (uifunction!=null) ? uifunction.getType() : null;
		if ("copy".equals(type)) {
			return createUifunctionScriptCopy(pitem, pmodel, uifunction);
		} else if ("clear".equals(type)) {
			return createUifunctionScriptClear(pitem, pmodel, uifunction);
		}
		return null;
	}

	private String createUifunctionScriptCopy(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// Targets are comma-separated. "[src:dest]" copies src to dest; a plain name copies the
		// presentation item into it. Example "a, [b:c]" gives dijit.byId('<a>').set('value',
		// dijit.byId('<item>').get('value')); followed by the same for c from b. A blank target
		// list gives "".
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
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute_th(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute_th(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	private String createUifunctionScriptClear(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// Parses targets like the copy variant, but only the destination is used: each target
		// widget's value is set to the empty string.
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
	 * Drops the last two underscore-separated segments of a function button id. Example:
	 * "price_copy_1" gives "price". Returns null when fewer than two separators follow position 0.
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
		// Delegates to the helper and then wraps the result with the item's prestring and
		// poststring.
		thgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}

	private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type) {
		// Uses this generator's hiddenlist. For geocoding items on a "google" display map a
		// "fire_geocoding" button calling getLonLat follows the input.
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, this.hiddenlist);
		if (!AppSchemaUtil.isGeocodingItem(presentation, name)) return;

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (!"google".equals(displaymap.getType()))	return;
		sb0.append("<button data-dojo-type=\"wagby/Button\" type=\"button\" id=\"fire_geocoding\"")
				.append(" name=\"fire_geocoding\" onClick=\"getLonLat\"")
				.append(" th:text=\"#{__jfc_common.text.getlatlon}\"")
				.append("></button>");
	}

	/**
	 * Overload with no extra onchange script.
	 */
	public void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, List<Displayitem> hiddenlist) {
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, null, hiddenlist);
	}

	/**
	 * Overload that sets subformatnowrap to true.
	 */
	public void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, String onchange, List<Displayitem> hiddenlist) {
		gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, true,hiddenlist);
	}

	/**
	 * Renders a readonly reference-linkage widget. When a displayfield is set, the property name
	 * inside the value expression is replaced by the displayfield's child part, so the linked
	 * item's other field is shown. Number inputs bind to ".formatted", others to ".content".
	 */
	public String gValueOf_referenceLinkage(Displayitem ditem, Modelitem mitem, String id, String name,	String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag) {

		Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
		String tag_value = thgen_ditem.getTagValue(id,name,mitem,s_mitem, isMultipleFlag, hasChild);

		String alt_key = null;
		if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
			// replaceAll treats the converted property name as a regular expression and replaces
			// every occurrence in the expression.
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
		// Class and container style go on this div only when there is no prestring or poststring,
		// since that wrapper then carries them.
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

	/**
	 * Core text-like input renderer. It writes readonly value tags, optional readonly-control
	 * switch blocks, an Input or NumberTextBox widget, function buttons and an optional
	 * no-selection checkbox, all inside one field container div appended to sbb.
	 */
	public void gValueOf_inputtext(StringBuilder sbb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name,
			String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, String onchange,
			boolean subformatnowrap, List<Displayitem> hiddenlist) {

		boolean isHiddenForce = false;
		boolean isPasswordHide = false;
		// Two type variants are normalised: "hidden:force" becomes hidden and "password:hide"
		// becomes password without a value binding, so a stored password is not written into the
		// page.
		if ("hidden:force".equals(type)) {
			isHiddenForce = true;
			type = "hidden";
		} else if ("password:hide".equals(type)) {
			isPasswordHide = true;
			type = "password";
		}

		// th:value を作成
		Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
		String tag_value = thgen_ditem.getTagValue(id, name, mitem, s_mitem, isMultipleFlag, hasChild);

		// The "$$$VARDEF$$$" placeholder is replaced at the end by sb1's contents; sb1 is left
		// empty in this method, so the placeholder is simply removed.
		StringBuilder sb0 = new StringBuilder("$$$VARDEF$$$");
		StringBuilder sb1 = new StringBuilder();

		boolean isOutputFieldClass = true;

		int _size = (ditem != null ? ditem.getSize() : 0);

		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem
				.getName()) : null);

		if (cname != null) {
			// 子項目のとき, class 属性を出力しない
			isOutputFieldClass = false;
		} else {
			if (_size > 0) {
				isOutputFieldClass = false;
			}

			// ■カレンダーの設定をすると、div 要素が付加される仕組みに対応
			if (pitem != null && pitem.getCalendarinput()) {
				if (ditem != null && ditem.getNowrap()) {
					isOutputFieldClass = false;
				}
			}

			// ■※type=file かつ nowrap のときは、「readonlyかの判断」により th:block 囲いが付加されるため、
			// 囲いdiv 要素は付加しない仕様に対応する
			if (ditem != null && "file".equals(ditem.getType())) {
				if (ditem.getNowrap()) {
					isOutputFieldClass = false;
				}
			}
		}

		// Expression for the object whose controlType decides readonly at run time; for child
		// items it points at the container row.
		String controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
		String valueEl = gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem);
		boolean isOutputControlReadonlyFlag = false;

		// controlTypeがreadonly or 対象項目の表示が読み取りのみ の場合
		Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		// Three readonly sources: the display flag, a readonly control on the item, or one
		// inherited from a parent. A display-level readonly prints the value and adds ditem to
		// hiddenlist; a control-level one opens a switch whose first case runs when controlType is
		// 'readonly'.
		if (isReadOnlyFlag || _control != null
				|| (control != null && "readonly".equals(control.getType()))) {

			if (isReadOnlyFlag) {
				sb0.append(getReadonlyValueTag(labelid, valueEl, ditem));
				hiddenlist.add(ditem);
			} else {
				// 条件分岐コントロール開始タグ
				sb0.append("<th:block th:switch=\"true\">");
				sb0.append("<th:block th:case=\"${").append(controlType_value)
						.append(".controlType eq 'readonly'}\">");
				isOutputControlReadonlyFlag = true;
			}

			// In the control-readonly case, non-reference items also get a hidden input so the
			// displayed value is still submitted with the form.
			if (!isReadOnlyFlag && AppSchemaUtil.getRelationTypeIsRef(s_mitem) == null) {
				sb0.append(getReadonlyValueTag(labelid, valueEl, ditem))
						.append("<input")
						.append(gAttrTag("type", "hidden"))
						.append(gAttrTag("name", labelid))
						.append(gAttrTag("id", labelid))
						.append(gAttrTag("th:value", valueEl)).append(">");
			}
		}

		// th:blockを閉じて、入力項目を生成
		if (isOutputControlReadonlyFlag) {
			// Closes the readonly case and opens the default case, which receives the editable
			// widget built below.
			sb0.append("</th:block>");
			sb0.append("<th:block th:case=\"*\">");
		}

		if (!isReadOnlyFlag) {

			String widgetStyle = getInputStyle(pmodel, ditem, getActionType());

			// サイズ未指定の jshparam 入力項目で幅の指定がない場合は width: auto を付加する
			if (_size == 0 && StringUtils.endsWith(labelid, "jshparam")) {
				if (StringUtils.isBlank(widgetStyle) || !StringUtils.contains(widgetStyle, "width")) {
					widgetStyle += "width: auto;";
				}
			}

			WidgetProps<CommonProps> commonProps = (new CommonProps()
					.setId(labelid)
					.setType(type)
					.setDisplayitem(ditem)
					.setStyle(widgetStyle))
					.setRequired(getRequiredValue(thgen_ditem.getRequired(pitem.getContent()), isMultipleFlag));

			if (!isPasswordHide) {
				commonProps.setValueEl(valueEl);
			}

			StringBuilder code = new StringBuilder();

			// Only an updateList action using per-item update functions replaces onchange with
			// relation-value collection; for this class getActionType() is "update", so the
			// display item's onchange plus any extra onchange is used.
			final boolean isOnchange_updateList_by_modelitem = getActionType().equals("updateList")
					&& AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, s_mitem);

			// タイプ updateList で更新内容関数を使う場合は関連値取得コードを出力
			if (isOnchange_updateList_by_modelitem) {
				jsman.gGetRelationValuesCode(code);
			} else {
				code.append(thgen_ditem.gSetOnChangeEvent(ditem));
				if (onchange != null) {
					code.append(onchange);
				}
			}

			if (code.length() > 0) {
				commonProps.setOnChange(code.toString());
			}

			String paddingCode = getPaddingCode(ditem, type);
			if (StringUtils.isNotBlank(paddingCode)) {
				commonProps.setOnBlur(paddingCode);
			}

			String placeholder = getPlaceholder(id, ditem, getActionType());
			if (StringUtils.isNotBlank(placeholder)) {
				commonProps.setPlaceholder(placeholder);
			}

			commonProps.setInputError(thgen_ditem
					.getInputErrorUtil(thgen_ditem.getErrorKey(ditem, tag_value, name)));

			// Regexp, byte-size and range checks read the presentation model item that belongs to
			// the store model, not ditem itself.
			String itemname = ditem.getName();
			Modelitem presentationModelitem = getPresentationModelitemForInputCheckProps(smodel.getId(), pitem, itemname);

			jsman.addInputCheckRegexp(labelid, thgen_ditem.getRegexpCheck(presentationModelitem));

			// データ変更チェック対象にするかの判定
			if (smodel.getKeepOriginal()) {
				commonProps.setDataOriginal(itemname);
			}

			Widget widget = null;
			// Only text, url, email and password produce an Input (with a byte-length limit) and
			// number produces a NumberTextBox (with range); any other type gets no widget here.
			if ("text".equals(type) || "url".equals(type) || "email".equals(type) || "password".equals(type)) {
				commonProps.setByteSize(
						thgen_ditem.getLimitCheckByte(presentationModelitem.getContent(), smodel, mitem));

				widget = new Input(commonProps);
			} else if ("number".equals(type)) {
				commonProps.setRange(
						thgen_ditem.getRangeCheck(presentationModelitem.getContent()));

				widget = new NumberTextBox(commonProps);
			}

			if (widget != null) {
				sb0.append(widget);
			}
		}

		// 閉じth:block for readonly判定、および、入力項目
		if (isOutputControlReadonlyFlag) {
			// 入力項目とth:blockの閉じ
			sb0.append("</th:block>");
			sb0.append("</th:block>");
		}

		// Field-level function buttons follow the input, inside the same container.
		sb0.append(gFbuttons(ditem, pitem, "field"));

		String code_ = sb0.toString();
		if (sb1.length() > 0) {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", sb1.toString());
		} else {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
		}

		// 未選択チェックボックスの追加
		String noSelectionCheckbox = null;
		// Since && binds tighter than ||, this reads: any text item, or a number item whose name
		// ends neither in "1jshparam" nor "2jshparam".
		if ("text".equals(type)
				|| "number".equals(type)
						&& !StringUtils.endsWith(ditem.getName(), "1jshparam")
						&& !StringUtils.endsWith(ditem.getName(), "2jshparam")) {
			noSelectionCheckbox = gNoselectionCheckbox(ditem, pmodel);
		}

		StringBuilder container = new StringBuilder();
		container.append("<div");
		// Single items get the field id, class, style and title; repeated items get only the
		// repeatItemContainer class, since gMultipleBegin already wrote the outer field div.
		if (!isMultipleFlag) {
			container.append(getFieldContainerId(labelid));

			if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
				container.append(gAttrTag("class", ThBodyGenerator.getFieldClass(cssLayout, ditem, pmodel)));
				container.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
			}
			container.append(gThTitle(id, ditem, getActionType()));
		} else {
			container.append(gAttrTag("class", "repeatItemContainer"));
		}
		container.append(">")
				.append(code_);
		if (StringUtils.isNotBlank(noSelectionCheckbox)) {
			container.append(noSelectionCheckbox);
		}
		container.append("</div");
		// With csslayoutdebug on, a marker text is written inside the closing tag to show which
		// branch produced the div.
		if (csslayoutdebug) {
			container.append(" update a ");
		}
		container.append(">");

		sbb.append(container.toString());
	}

	/**
	 * Collects function buttons whose layout starts with type ("field" or "group") and belong to
	 * this display item. Position is the part after "field-", or the first segment after "group-";
	 * for example "group-left-top" gives "left". Left buttons are emitted in declaration order
	 * before the right ones.
	 */
	public String gFbuttons(Displayitem ditem, Modelitem pitem, String type) {
		StringBuilder sb = new StringBuilder();
		Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
		if (fbuttons == null || fbuttons.length == 0) {
			return sb.toString();
		}

		List<Fbutton> leftButtons = null;
		Map<String, String> leftButtonContent = null;
		for (Fbutton fbutton : fbuttons) {
			final String uifunctionid = fbutton.getId();
			if (StringUtils.isBlank(uifunctionid)) {
				continue;
			}
			String position = null;
			String uifunction_layout = fbutton.getLayout();
			// Buttons with a blank layout or one meant for the other placement are skipped, so one
			// Fbutton list serves both field and group rendering.
			if (StringUtils.isBlank(uifunction_layout)
					|| !StringUtils.startsWith(uifunction_layout, type)) {
				continue;
			}
			if (uifunction_layout.startsWith("field-")) {
				position = uifunction_layout.substring("field-".length());
			} else if (uifunction_layout.startsWith("group-")) {
				position = uifunction_layout.substring("group-".length());
				position = StringUtils.substringBefore(position, "-");
			}
			if (position == null) {
				continue;
			}

			// Left buttons are listed before the item-name check, but content is stored only for
			// matching ones; defaultString then turns the others into empty output.
			if ("left".equals(position)) {
				if (leftButtons == null) {
					leftButtons = new ArrayList<>();
					leftButtonContent = new HashMap<>();
				}
				leftButtons.add(fbutton);
			}

			String itemname = getItemnameFromFbutton(uifunctionid);

			if (!itemname.equals(ditem.getName())) {
				continue;
			}

			if ("right".equals(position)) {
				sb.append(getFButton(ditem, pitem, fbutton));
			} else if ("left".equals(position)) {
				leftButtonContent.put(uifunctionid, getFButton(ditem, pitem, fbutton));
			}
		}
		// In group placement each side is wrapped in its own float div so the buttons sit at the
		// left and right edges of the group.
		if ("group".equals(type) && sb.length() > 0) {
			sb.insert(0, "<div style=\"float: right;\">").append("</div>");
		}
		if (leftButtons == null) {
			return sb.toString();
		}
		StringBuilder leftButtonContainer = new StringBuilder();
		for (Fbutton fbutton : leftButtons) {
			leftButtonContainer.append(StringUtils.defaultString(leftButtonContent.get(fbutton.getId())));
		}
		if ("group".equals(type) && leftButtonContainer.length() > 0) {
			leftButtonContainer.insert(0, "<div style=\"float: left;\">").append("</div>");
		}
		sb.insert(0, leftButtonContainer.toString());

		return sb.toString();
	}

	/**
	 * Child-item buttons have "/" converted and "_${iterStat.count}" appended so each row's button
	 * gets its own id. The click script comes from the action's uifunction with the same id. The
	 * label key is built from the store model, the item name and the rest of the id; for
	 * "price_copy_1" that part is "price.copy_1".
	 */
	protected String getFButton(Displayitem ditem, Modelitem pitem, Fbutton fbutton) {
		String bid = fbutton.getId();
		if (AppSchemaUtil.hasChildPart(bid)) {
			bid = bid.replace("/", convertJavaVariableString("/"));
			bid += "_${iterStat.count}";
		}

		StringBuilder sb = new StringBuilder();

		sb.append("<button data-dojo-type=\"wagby/Button\"")
				.append(gAttrTag("th:id", getThLiteralReplacement(bid)))
				.append(gAttrTag("type", "button"))
				.append(gAttrTag("th:name", getThLiteralReplacement("btn_" + bid)));

		StringBuilder script = new StringBuilder();
		script.append("onClick=|")
				.append(createUifunctionScript(pitem, pmodel, AppSchemaUtil.getUifunction(action, fbutton.getId())))
				.append("|");

		// fbutton のクリック時スクリプトを設定
		if (script != null) {
			// th:attr with pipe literal syntax lets Thymeleaf resolve any expressions inside the
			// click script.
			sb.append(gAttrTag("th:attr", script.toString()));
		}

		final String itemname = getItemnameFromFbutton(fbutton.getId());

		final String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), itemname + "." + fbutton.getId().substring(itemname.length() + 1), ditem.getName());
		JFCAppResourceGenerator.put(rkey, fbutton.getName());

		sb.append(" th:text=\"#{").append(rkey).append("}\">")
				.append("</button>");

		return sb.toString();
	}

	@Override
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		StringBuilder sb = new StringBuilder();

		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (idgc instanceof Displayitemgroup) {
				sb.append(gGroupFButtons((Displayitemgroup) idgc));
			} else if (idgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idgc;
				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
				sb.append(gFbuttons(ditem, pitem, "group"));
			}
		}

		if (sb.length() != 0) {
			sb.insert(0, "<div class=\"clearfix\">").append("</div>");
		}

		return sb.toString();
	}

	protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Modelitem pitem, String id) {
		if (id == null) {
			id = getMatchTarget();
		}
		String _name = (ditem != null ? ditem.getName() : pitem.getName());

		String labelid = AppSchemaUtil.createNameAttribute_th(
				project, _name, pmodel);

		String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem
				.getName()) : null);
		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem
				.getName()) : null);

		Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

		if (tplman == null) {
			sb.append(comment("gValueOf (autokey)"));
		}

		StringBuilder value = new StringBuilder();
		// The value comes from the parent row variable (pname) rather than the form object,
		// because auto keys are rendered inside a parent loop.
		value.append(convertELId(pname)).append(".")
				.append(convertELProperty(cname)).append(".content");

		StringBuilder sb0 = new StringBuilder();
		// 主キーの元の値を保持しておく(col名は同名にします)
		sb0.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:value", wrapValueEl(value.toString())))
				.append("/>");

		sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">").append("<div");

		String style = "margin-right:4px; text-align:left; width: 2.0em;";
		String style0 = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotBlank(style0)) {
			style += style0;
		}
		sb0.append(gAttrTag("style", style))
				.append(gThText(wrapValueEl(value.toString())))
				.append(">")
				.append("</div>");

		gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb0);

		sb0.append("</div>");

		// Only vertically lined-up containers get a field wrapper; label ids containing "_ulp"
		// skip the class and style.
		if (isContainerLineupVertically(ditem)) {
			sb.append("<div").append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid))).append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));
			
			if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
				if (!StringUtils.contains(labelid, "_ulp")) {
					sb.append(gAttrTag("class", ThBodyGenerator.getFieldClass(cssLayout, ditem, pmodel)));
					sb.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
				}
			}
			sb.append(">").append(sb0.toString()).append("</div>");
		} else {
			sb.append(sb0.toString());
		}
	}

	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Modelitem pitem, String id) {

		if (tplman == null) {
			sb.append(comment("gValueOf_textarea"));
		}

		StringBuilder sb0 = new StringBuilder();

		boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem
				.getName()) : false);

		String name = createSelectName(ditem, mitem);

		if (id == null) {
			id = getMatchTarget();
		}
		String _name = (ditem != null ? ditem.getName() : pitem.getName());

		String labelid = AppSchemaUtil.createNameAttribute_th(
				project, _name, pmodel);

		String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem
				.getName()) : null);

		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		// 項目自身に control 指定がなく子階層の場合は、親項目の control 判定を使用する
		if (control == null && hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}

		// displayprop.readonly属性もreadonly扱い
		boolean isReadOnlyFlag = false;
		if (ditem != null && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}

		if (isMultipleFlag) {
			labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
		}

		// The prestring wrapper is placed at the front of sb0 here, before the textarea is built;
		// the matching closing div is added further down.
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			StringBuilder sb1 = new StringBuilder();
			appendDiv4PreAndPostString(ditem, sb1);
			sb1.append(getPreString(ditem, labelid, this));
			sb0.insert(0, sb1);
		}

		// Form name passed to the textarea helpers. Example: action type "update" with idref
		// "item" gives "updateitem_p".
		String formname = action.getType() + action.getIdref() + "_p";

		// rtextareaの編集系タグ部分
		if ("rtextarea".equals(ditem.getType())) {
			// A readonly rich textarea uses the superclass rendering; an editable one uses the
			// helper and is later added to hiddenlist.
			if (isReadOnlyFlag) {
				super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
			} else {// テキストエリアの出力
				sb0.append(thgen_ditem.gValueOf_rtextarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist));
			}
		} else {
			if (isReadOnlyFlag && ditem.getUsePreTag()) {
				sb0.append(thgen_ditem.gValueOf_pre(ditem, id, name, labelid, isMultipleFlag));
			} else {
				StringBuilder textarea = new StringBuilder();
				textarea.append("<!--BEGIN_IGNORE_INDENT-->");
				textarea.append(thgen_ditem.gValueOf_textarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist));
				textarea.append(gFbuttons(ditem, pitem, "field"));
				textarea.append("<!--END_IGNORE_INDENT-->");
				
				// Top-level textareas are wrapped in a div whose class comes from th:with
				// htmlClass; child textareas get no wrapper, since their container provides one.
				boolean isContainer = AppSchemaUtil.hasChildPart(ditem.getName());
				if (!isContainer) {
					String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
					StringBuilder container = new StringBuilder();
					container.append("<div").append(gAttrTag("th:with", "htmlClass=" + thgen_ditem.getOutputInputFieldClass(id, isMultipleFlag ? null : cname, ditem, false)));
					if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
						container.append(gAttrTag("th:class", "${htmlClass}"));						
					}
					container.append(">");
					textarea.insert(0, container.toString()).append("</div>");
				}

				// A readonly control on a single, otherwise editable textarea builds a switch: a
				// readonly case from the helper and a default case with the editable textarea.
				if (control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
					sb0.append("<th:block th:switch=\"true\">");

					// 条件分岐コントロールの出力
					thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, null, null, true, sb0);

					// readonly 時の出力を生成
					thgen_ditem.gValueOf_textarea_control_readonly(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

					sb0.append("</th:block>")
					.append("<th:block th:case=\"*\">")
					.append(textarea.toString()).append("</th:block>")
					.append("</th:block>");
				} else {
					sb0.append(textarea.toString());
				}
			}
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		String prestring = ditem.getPrestring();
		String poststring = ditem.getPoststring();
		// With only a poststring, the wrapper is opened here; when a prestring exists it was
		// opened earlier, so only the poststring is added.
		if (StringUtils.isNotBlank(poststring)) {
			if (StringUtils.isBlank(prestring)) {
				StringBuilder sb1 = new StringBuilder();
				appendDiv4PreAndPostString(ditem, sb1);
				sb0.insert(0, sb1);
			}

			sb0.append(getPostString(ditem, labelid, this));
		}

		if (StringUtils.isNotBlank(prestring)
				|| StringUtils.isNotBlank(poststring)) {
			sb0.append("</div>");
		}

		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull
							&& !((Notnull) imic[i]).getWarning()) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		// Editable rich textareas are added to hiddenlist so their hidden companion field is also
		// generated.
		if ("rtextarea".equals(ditem.getType()) && !isReadOnlyFlag) {
			hiddenlist.add(ditem);
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "."
					+ getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "."
					+ getName(ditem, pitem), sb0.toString());
		}
	}

    /**
     * クラシック表示用の &lt;select&gt;, &lt;input&gt;, 検索ボタンを生成する.
     * 
     * @param sb
     *            生成したCodeの格納先.
     * @param ditem
     *            Displayitemインスタンス.
     * @param mitem
     *            Modelitemインスタンス.
     * @param pitem
     *            Modelitemインスタンス.
     * @param id
     *            エレメントID.
     */
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {
        // The candidate select is shown when the "<name>_jshzipcode" list has entries, otherwise a
        // text box; a search button posts the zipcode action either way. Example: no configured
        // action and vname "zip" give action "Zipcode_zip" and button id "btnZipcode_zip".
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div");
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
        sb0.append(">");
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem
                .getName()) : false;
        // 参照先が条件(condition)モデルかどうか
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model
                && "condition".equals(((Model) _node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        String name0 = name + "_jshzipcode";
        // Child items in non-condition models use a row-indexed value name so each row posts its
        // own zipcode action.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem,
                mitem, "${iterStat.count}") : convertJavaVariableString(name);
        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        actionname += "_" + vname;
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem
                .getName()) : null;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem
                .getName()) : null;

        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null) {
            isReadOnlyFlag = ditem.getReadonly();
        }

        // <div nested1_message>
        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // create selectbox
        sb0.append("<th:block th:switch=\"true\">");
        sb0.append("<th:block th:case=\"${#arrays.length(");
        sb0.append(convertELId(id)).append(".")
                .append(convertELProperty(name0));
        sb0.append(") gt 0}\">");
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        // The style goes on the select only when the style place is empty, "centerfield" or "all".
        if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace)
                    || "centerfield".equals(stylePlace)
                    || "all".equals(stylePlace)) {
                sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
            }
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        // A tab index is set only for positive values or -1; 0 means none is written.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        if (thgen_ditem.getRequired(pitem.getContent())) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        // body
        sb0.append(">");
        sb0.append("<option th:each=\"c, cIterStat : ${").append(id)
                .append(".").append(convertELProperty(name0)).append("}\"");
        // The option value is a literal "$" followed by the candidate id, as the runtime reads it.
        sb0.append(" th:value=\"${'$' + c.id}\"");
        sb0.append(" th:selected=\"${c.choose}\"");
        sb0.append(" th:text=\"${c.content}\"></option>");
        sb0.append("</select>");
        sb0.append("</th:block>");
        sb0.append("<th:block th:case=\"*\">");
        // input
        boolean isOutputFieldClass = true;
        // A size attribute turns off the field class, since the width is then given by the size.
        int _size = (ditem != null) ? ditem.getSize() : 0;

        // size属性を指定した場合はフィールドクラスを出力しない
        if (_size > 0) {
            isOutputFieldClass = false;
        }

        thgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null
                : cname, ditem, isOutputFieldClass);

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sb0.append(gAttrTag("type", "text"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:class", "${__class}"));
        if (style != null && style.length() > 0) {
            sb0.append(gAttrTag("style", style));
        }
        if (_size > 0) {
            sb0.append(gAttrTag("size", Integer.toString(_size)));
        }
        boolean isAutocompleteFlag = (ditem != null) ? ditem
                .getAutocomplete() : false;
        if (!isAutocompleteFlag) {
            sb0.append(gAttrTag("autocomplete", "off"));
        }
        if (ditem.getMaxlength() > 0) {
            sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
        }
        // プレースホルダー
        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            String rkey = JFCAppResourceGenerator
                    .createValueResourceKey(id, ditem.getName()
                            + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" th:placeholder=\"#{").append(rkey).append("}\"");
        }

        sb0.append(" th:value=\"${")
                .append(
                        getProperValueOfSelect(id,
                                name))
                .append("}\"");
        // Adds the readonly and control handling for the text box in the helper's usual form.
        thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name,
                pitem, control, sb0);

        // IME スタイル
        thgen_ditem.gIMEStyle(ditem, sb0);

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem));

        scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb0.append("/>");

        sb0.append("</th:block>");
        sb0.append("</th:block>");

        // May open a readonly-control block around the search button; it is closed after the
        // button when the helper reports it was opened.
        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
                isMultipleFlag, id, name, pitem, control, sb0);

        // 検索ボタン
        StringBuilder elementId = new StringBuilder();
        elementId.append("btn");
        elementId.append(actionname);
        // ――　ウィジェットを起動するためのスクリプト　–－
        StringBuilder onclickCode = new StringBuilder();
        onclickCode
                .append("doSubmitForm(this.valueNode.form, 'action_")
                .append(
                        actionname)
                .append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        WidgetProps<CommonProps> widgetProps = new CommonProps()
                .setId(elementId.toString())
                .setLabel(
                        wrapMessageEl("__jfc_common.link.button.zipsync"))
                .setOnClick(onclickCode.toString());
        // TabIndex
        if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1) {
            widgetProps.setTabIndex(-1);
        } else {
            widgetProps.setTabIndex(ditem.getTabindex()); // 無しの場合はそのまま無し
        }
        // エンターキー動作
        String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction()
                : null;
        if (StringUtils.isNotBlank(enterKeyAction)
                && "changetab".equals(enterKeyAction)) {
            widgetProps.setEnterKeyAction(enterKeyAction);
        }

        sb0.append(new Button(widgetProps));
        if (isControlTypeReadOnly) {
            sb0.append("</th:block>");
        }
        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman
                                    .addDoSubmitParameter(
                                            "notnull",
                                            labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        sb0.append("</div>");
        sb.append(sb0.toString());
    }

    /**
     * Editable zipcode combo box: its target property names the address field to fill, and any
     * readonly-control block opened by the helper is closed after the widget.
     */
    private String gValueOf_zipcode_editable(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo,
            String id, String name, String labelId, Control control,
            boolean isMultipleFlag, StringBuilder cout_stmt) {
        StringBuilder sb = new StringBuilder();
        boolean isReadOnlyFlag = false;

        thgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem,
                control, false, cout_stmt.toString(), null, false, sb);

        String addressfieldlabelid = AppSchemaUtil.createNameAttribute_th(
                project, zipcodeinfo.getAddressfield(), pmodel);

        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
                isMultipleFlag, id, name, pitem, control, sb);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid
                + "'");
        scriptPropertyCreator.setProperty("onKeyDown",
                getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        if (thgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        WidgetProps<CommonProps> commonProps = new CommonProps().setId(
                labelId).setDojoProps(scriptPropertyCreator.create())
                .setStyle(getDivStyle(pmodel, ditem, getActionType()))
                .setValueEl(gValueEl(pmodel, ditem, mitem, pitem));

        sb.append(new ZipCodeComboBox(commonProps));

        if (isControlTypeReadOnly) {
            sb.append("</th:block>");
        }
        return sb.toString();
    }

    /**
     * 郵便番号検索データを使用した<div>フィールド（入力）のXML生成
     * 
     * @param sb
     *            StringBuilder
     * @param ditem
     *            DisplayitemのIpart
     * @param mitem
     *            DisplayitemのMultiemitem
     * @param pitem
     *            DisplayitemのModelitem
     * @param zipcodeinfo
     *            Zipcodeinfo
     * @param id
     *            codes要素のid
     */
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo,
            String id) {
        // Renders the zipcode combo-box variant, or a readonly text and hidden value pair, inside
        // a field container.
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        // 画面出力用
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div").append(getFieldContainerId(labelid))
                .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
                .append(getFieldContainerStyle(pmodel, ditem, getActionType()))
                .append(gThTitle(id, ditem, getActionType()))
                .append(">");

        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem
                .getName()) : false;

        String name = createSelectName(ditem, mitem);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem
                .getName()) : null;

        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null) {
            isReadOnlyFlag = ditem.getReadonly();
        }

        // <div nested1_message>
        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // Builds "${<parent or converted model id>.<child property>.content}"; child items use the
        // parent row variable, others the converted presentation model id.
        StringBuilder cout_stmt = new StringBuilder("${");
        if (hasChild) { // 2重以上のネストのエンティティの場合
            cout_stmt.append(pname);
        } else { // 1重のネストのエンティティの場合は処理対象モデルが渡されるので
            cout_stmt.append(convertJavaVariableString(pmodel.getId()))
                    .toString();
        }
        cout_stmt.append(".").append(
                convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())))
                .append(".content").append("}");

        // A readonly zipcode prints its value and repeats it in a hidden input, so the stored
        // value survives the submit.
        if (isReadOnlyFlag) {
            sb0.append("[[").append(cout_stmt).append("]]");
            // 表示値と同じ値を hidden で送信する。
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            sb0.append(gAttrTag("th:value", cout_stmt.toString()));
            sb0.append(">");
        } else {
            sb0.append(gValueOf_zipcode_editable(ditem, mitem, pitem,
                    zipcodeinfo, id, name, labelid, control, isMultipleFlag,
                    cout_stmt));
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // Notnullをここに挿入
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman
                                    .addDoSubmitParameter(
                                            "notnull",
                                            labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        sb0.append("</div>");

        // 出力
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget()
                    + "." + getName(ditem, pitem), sb0
                    .toString());
        }
    }

    /**
     * コンボボックス(select)フィールドの生成
     * 
     * @param sb
     *            StringBuilder
     * @param ditem
     *            DisplayitemのIpart
     * @param sitem
     *            Displayitemのselect
     * @param pitem
     *            DisplayitemのModelitem
     * @param id
     *            codes要素のid
     * @param isChildFlag
     *            isChildPartフラグ
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        // Renders a select for a combo relation; readonly items go to gValueOf_combo_readonly. The
        // change script may resubmit the form, and a readonly control switches the select for
        // plain text of the choice.
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type)
                || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name,
                pmodel);

        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }

        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }
        // 出力
        StringBuilder sb0 = new StringBuilder();

        sb0.append("<div").append(getFieldContainerId(labelid));

        String divClass = getDivClass(cssLayout, ditem, pmodel);
        if (StringUtils.isNotBlank(divClass)) {
            sb0.append(gAttrTag("class", divClass));
        }

        sb0.append(">");

        // Only child items take a control from their container.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // May open a switch and a readonly case around the select; the return value tells whether
        // those blocks must be closed below.
        boolean isControlTypeReadOnly_choose = thgen_ditem
                .gAppendControl_before_half_choose(false, id, sname, pitem,
                        control, true, sb0);
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));

        String style = getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace)
                        || "centerfield".equals(stylePlace)
                        || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder valueKey = new StringBuilder();
        valueKey.append(convertELId(id)).append(".").append(
                convertELProperty(sname));

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

        String enterkeycode = getEnterKeyAction(ditem);
        // The Enter-key handler is also registered with jsman as input code for the store item.
        if (enterkeycode != null) {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\""
                            + enterkeycode + "\"");
        }

        // Choices that other items depend on need a reload: condition models post action_Refresh
        // first, buttonOff runs, and a submit is added only if the onchange script does not
        // already contain "submit".
        if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            // 条件モデルの場合は Refresh アクションを送信する
            if ("condition".equals(refmodel.getType())) {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append("buttonOff();");
            // submit がまだ含まれていなければ送信処理を追加
            if (code.indexOf("submit") == -1) {
                code
                        .append(
                                "setScrollPosition(this.id);this.valueNode.form.submit();")
                        .toString();
            }
        }

        if (code.length() > 0) {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnChangeCode, "\""
                            + code.toString() + "\"");
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        scriptPropertyCreator.setProperty("inputError", thgen_ditem
                .getInputErrorUtil(valueKey.toString()));
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        if (thgen_ditem.getRequired(pitem.getContent())) {
            scriptPropertyCreator.setProperty("required", "true");
        }
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        sb0.append(gAttrTag("th:attr", "data-dojo-props="
                + getThLiteralReplacement(scriptPropertyCreator.create())));

        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        sb0.append(">");
        sb0.append("<option th:each=\"c, cIterStat : ${").append(
                valueKey.toString()).append("}\"");

        // Option values are the candidate id plus any composite-key parts, or empty for a
        // candidate with no id.
        sb0.append(" th:value=\"|${!c.noId ? c.id");
        StringBuilder pkeyStr = new StringBuilder();
        gAppendCompositeKeyParameterString(sitem, pkeyStr);
        sb0.append(pkeyStr);

        sb0.append(" : ''}|\"");
        sb0.append(" th:selected=\"${c.choose}\"");
        sb0.append(" th:text=\"${c.content}\">");
        sb0.append("</option>");
        sb0.append("</select>");
        // In the readonly-control case a single candidate prints its content; otherwise every
        // chosen candidate is printed. Constraint targets also get a hidden input with the id, so
        // the constraint cancel button can read it. The last two closing tags end the default case
        // and the switch opened by the helper.
        if (isControlTypeReadOnly_choose) {
            // @formatter:off
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
                sb0.append("<th:block th:switch=\"true\">");
                    sb0.append("<th:block th:case=\"${#arrays.length(");
                    sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                    sb0.append(") eq 1}\">");
                        sb0.append("[[${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].content}]]");
                        // 制約対象の場合は選択値を hidden で送信する
                        if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                            sb0.append("<input type=\"hidden\" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
                            sb0.append(" th:value=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("[0].id").append("}\"/>");
                        }
                    sb0.append("</th:block>");
                    sb0.append("<th:block th:case=\"*\">");
                        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");
                            sb0.append("<th:block th:if=\"${c.choose}\">");
                                sb0.append("[[${c.content}]]");
                                // 制約対象の場合は選択値を hidden で送信する
                                if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                                    sb0.append("<input type=\"hidden\" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
                                    sb0.append(" th:value=\"${c.id}\"/>");
                                }
                            sb0.append("</th:block>");
                        sb0.append("</th:block>");
                    sb0.append("</th:block>");
                sb0.append("</th:block>");
            sb0.append("</th:block>");
            sb0.append("</th:block>");
            // @formatter:on 
        }
        appendPreAndPostString(ditem, labelid, sb0);
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
        sb0.append("</div>");
        sb.append(sb0.toString());
    }
	
	/**
	 * Combines the item's size with its style. Example: size 10 and style "color:red;" give
	 * "width: 10em;color:red;"; a style that already mentions width is returned unchanged; size 0
	 * returns the plain style.
	 */
	protected String getStyle(Model pmodel, Displayitem ditem, String actionType) {
		if (ditem == null) {
			return null;
		}
		StringBuilder style4size = null;
		if (ditem.getSize() > 0) {
			style4size = new StringBuilder();
			style4size.append("width: ").append(ditem.getSize()).append("em;");
		}

		String style = createStyle(pmodel, ditem, actionType);
		if (style4size == null) {
			return style;
		}
		if (StringUtils.isBlank(style)) {
			return style4size.toString();
		}
		if (style.indexOf("width") < 0) {
			style4size.append(style);
			return style4size.toString();
		}
		return style;
	}
	
	/**
	 * Displayitemにprestringがあれば先頭に、poststringがあれば末尾に追加する。
	 * @param ditem displayitem
	 * @param labelid idとなる文字列
	 * @param sb0 stringBuilder
	 */
	@Override
	protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb0) {
		// readonlyでないhiddenの時は処理しない
		if ("hidden".equals(ditem.getType())) {
			if (!ditem.getReadonly()) {
				return;
			}
		}
		// pre string
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			StringBuilder wrapper = new StringBuilder();
			if (!"file".equals(ditem.getType())) {
				wrapper.append("<!--BEGIN_IGNORE_INDENT-->");
			}
			appendDiv4PreAndPostString(ditem, wrapper);
			wrapper.append(getPreString(ditem, labelid, this));
			sb0.insert(0, wrapper);
		}
		if ("file".equals(ditem.getType())) {
			return;
		}
		// post string
		String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			// With only a poststring the wrapper div is opened here; the shared closing div and
			// the ignore-indent end marker follow whenever either string is present.
			if (StringUtils.isBlank(ditem.getPrestring())) {
				StringBuilder wrapper = new StringBuilder();
				wrapper.append("<!--BEGIN_IGNORE_INDENT-->");
				appendDiv4PreAndPostString(ditem, wrapper);
				sb0.insert(0, wrapper);
			}
			sb0.append(getPostString(ditem, labelid, this));
		}
		if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
			sb0.append("</div");
			if (csslayoutdebug) {
				sb0.append(" pre or poststring 2 update ");
			}
			sb0.append(">");
			sb0.append("<!--END_IGNORE_INDENT-->");
		}
	}
	
	@Override
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, 
			Modelitem pitem, String id, boolean isChildFlag) {

		String searchButtonId = id;
		
		// A plain relation is preferred; a "ref" relation is resolved through the store model to
		// the relation it points at. With neither, an error is logged and nothing is rendered.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null) {
				Object[] errobj = { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				return;
			}
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				return;
			}
		}
		
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		} else if (AppSchemaUtil.isConfirm(presentation)) {
			isReadOnlyFlag = true;
		}

		if (isReadOnlyFlag) {
			gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}

		// condition値の設定
		boolean isCondition = false;
		Model refmodel = null;

		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model) {
			refmodel = (Model)_node;
			if ("condition".equals(refmodel.getType())) {
				isCondition = true;
			}
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
		}

		StringBuilder fieldSb = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		String vname = isChildFlag && !isCondition ?
				createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
		// With no explicit id the names come from the match target and value name; with an id
		// (repeating rows) they use the row-indexed value name.
		String label_id = "";
		String label_content = "";
		String label_content_displayed = "_displayed";
		// id値の指定
		if (id == null) {
			id = getMatchTarget();
			label_id = createNameAttributeValue_id(id, vname);
			label_content = createNameAttributeValue_content(id, vname);
		} else {
			label_id = createNameAttributeValue_id(getMatchTarget(),
					createValueOfName(ditem, sitem, "${iterStat.count}"));
			label_content = createNameAttributeValue_content(getMatchTarget(),
					createValueOfName(ditem, sitem, "${iterStat.count}"));
		}

		// index対応のための特別な文字列
		String label_id4index = addSpecialIdentifier(label_id);
		// LinkのコピーRole定義があった場合にcontentNameの値をcopyRolecontentに変更
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		// A copy role content replaces the content field name, and its name without the model
		// prefix is kept as well.
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			int ptr = copyRolecontentName.indexOf("/");
			sname_copyRolecontent =
					ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
		}

		String variableNameId = "_" + sname + "Id";

		// Registers the element name so later scripts (such as constraint handling) can look up
		// the name used for this item.
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		String tag_value = SourceGenerator.convertELId(id) + "." +
				SourceGenerator.convertELProperty(sname);
		String elSname = convertELProperty(sname);
		fieldSb.append("<div")
				.append(getFieldContainerId(label_id4index));
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			fieldSb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
					.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		fieldSb.append(gThTitle(id, ditem, getActionType()));
		// th:with defines _<name> as the list, isSelected when the list is non-empty and its first
		// entry has an id, and idValue/contentValue from that entry or ''. Example: an empty list
		// gives isSelected false and both values ''.
		fieldSb.append(" th:with=\"_").append(elSname)
				.append("=${").append(tag_value).append("}")
				.append(", isSelected=${")
				.append("!(#arrays.isEmpty(_").append(elSname).append(") or _")
				.append(elSname).append("[0].noId)")
				.append("}")
				.append(", idValue=${").append("isSelected ? ")
				.append(getIdItemNames(tag_value + "[0]", sitem)).append(" : ''}")
				.append(", contentValue=${").append("isSelected ? _")
				.append(elSname).append("[0].content : ''}\"").append(">");

		// A search relation over a check relation posts each selected id under an indexed name, so
		// the id field's name holds a Thymeleaf variable for the index instead of the plain label
		// id.
		final boolean isRelationTypeSearchAndCheck = ditem != null
				&& "search".equals(ditem.getRelationtype())
				&& "check".equals(relation.getType());
		StringBuilder label_name = new StringBuilder();

		if (isRelationTypeSearchAndCheck) {
			label_name.append(convertJavaVariableString(getMatchTarget()))
					.append("/")
					.append(createValueOfName(ditem, sitem, "${iterStat.count}"))
					.append(convertJavaVariableString("["))
					.append("${").append(StringUtil.convertXslVariableString(variableNameId)).append("}")
					.append(convertJavaVariableString("]/@id"));
		} else {
			label_name.append(label_id);
		}
		
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// 検索項目のコピーRole名と対象のroleidが違う場合警告
		boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck
				&& ditem.getDisplayRoleid();
		boolean isMatch = true;
		// Relationのkeymappingに対応
		String pkey = AppSchemaUtil.getRoleid(relation, project);
		// When the role id is shown, the relation's role content must match the referenced key;
		// with realfields set, the comma-separated list must equal the key's separator-split parts
		// in order. A mismatch is logged but rendering continues.
		if (isDisplayRoleid) {
			// realfieldが無ければrolecontentとprimarykeyを比較し、
			// あれば複数カラムのrealfieldとprimarykeyの各カラムを比較する
			String[] _realfields = StringUtils.isNotEmpty(sitem.getRealfield())
					? sitem.getRealfield().split(",") : null;
			if (ArrayUtils.isEmpty(_realfields)) {
				if (!relation.getRolecontent().equals(pkey)) {
					isMatch = false;
				}
			} else {
				String[] tokens = pkey.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
				if (Objects.deepEquals(_realfields, tokens)) {
					isMatch = true;
				} else {
					isMatch = false;
				}
			}

			if (!isMatch) {
				Object[] errobj = { presentation.getIdref(), getName(ditem, pitem),
						pkey, relation.getRolecontent() };
				logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
			}
		}

		boolean isControlTypeReadOnly = false;
		String controlType_value = null;
		String isItemArrayEmptyCode = null;
		if ((control != null && "readonly".equals(control.getType())) || 
				AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
			controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
			// A container-level expression (one containing a dot) is indexed with [0] so the first
			// entry's controlType is tested.
			if (controlType_value.indexOf(".") > 0) {
				controlType_value += "[0]";
			}
			isItemArrayEmptyCode = "#arrays.isEmpty(" + tag_value + ")";
			// controlTypeがreadonlyの場合はcontentのみ表示する
			fieldSb.append("<th:block th:switch=\"true\">")
					.append("<th:block th:case=\"").append("${!").append(isItemArrayEmptyCode).append(" and ")
					.append(controlType_value).append(".controlType eq 'readonly'}\">")
					.append("[[${contentValue}]]")
					.append("</th:block>")
					.append("<th:block th:case=\"*\">");
			isControlTypeReadOnly = true;
		}

		WidgetProps<CommonProps> widgetProps = (new CommonProps()
				.setId(label_id4index).setName(label_name.toString())).setValueEl("${idValue}");
		// Showing the role id makes the id field a sized text box; otherwise it is hidden and the
		// user works through the search window only.
		if (isDisplayRoleid) {
			widgetProps.setType("text");
			if (ditem != null) {
				String style4size = null;
				if (ditem.getSize() > 0) {
					style4size = "width: " + ditem.getSize() + "em;";
				}
				widgetProps.setMaxlength(ditem.getMaxlength());
				widgetProps.setAutocomplete(ditem);
				String style = createStyle(pmodel, ditem, getActionType());
				String stylePlace = ditem.getStylePlace();
				if (StringUtils.isEmpty(style) && style4size != null) {
					style = style4size;
				} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
					style = style4size + style;
				}
				if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace)
						|| "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
					widgetProps.setStyle(style);
				}
			}
		} else {
			widgetProps.setType("hidden");
		}

		StringBuilder _onChange = new StringBuilder();

		// onchangeイベント
		if (isDisplayRoleid) {
			// Typing an id sets the global idElement and contentElement names and calls the search
			// callback, so the content is looked up as if chosen in the window.
			_onChange.append("idElement = '")
					.append(addSpecialIdentifier(label_id)).append("'; ")
					.append("contentElement = '").append(label_content).append("';")
					.append(createJsFunctionName_search(relation.getRolecontent()))
					.append("(this.get('value'), '');");

			// TextBoxのタグ追加
			boolean __isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
					false, id, sname, pitem, control, true, fieldSb, false, true);
			if (__isControlTypeReadOnly) {
				fieldSb.append(gAttrTag("readonly", "readonly"));
				fieldSb.append("</th:block>");
			}
		}

		// onChangeを処理する
		String onChange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
		_onChange.append(onChange);
		if (ditem != null && isDisplayRoleid) {
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onChange", _onChange.toString());
			// ime対応
			if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
				StringBuilder imeMode = new StringBuilder();
				imeMode.append("'").append(ditem.getIme()).append("'");
				scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
			}
			scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			if (isDisplayRoleidNumber(refmodel, sitem)) {
				scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
			}
			widgetProps.setDojoProps(scriptPropertyCreator.create());
			String placeholder = getPlaceholder(id, ditem, getActionType());
			if (StringUtils.isNotBlank(placeholder)) {
				widgetProps.setPlaceholder(placeholder);
			}
		}

		// Child items in non-condition models get their clear button inside the field.
		if (!isCondition) {
			if (AppSchemaUtil.hasChildPart(pitem.getName())) {
				gStartElement_additional_rule_clear(fieldSb, ditem, pitem, sitem, id, null);
			}
		}

		// ID
		if (ditem != null && isDisplayRoleid && isDisplayRoleidNumber(refmodel, sitem)) {
			fieldSb.append(new NumberTextBox(widgetProps));
		} else {
			fieldSb.append(new Input(widgetProps));
			fieldSb.append("<!-- BACK_INDENT -->");
		}

		// Content
		widgetProps = (new CommonProps().setId(label_content))
				.setValueEl("${contentValue}");
		// When the id is typed the content only travels hidden; otherwise the content is a
		// readonly, untabbable text box carrying the input error.
		if (isDisplayRoleid) {
			widgetProps.setType("hidden");
		} else {
			widgetProps.setType("text").setInputError(
					thgen_ditem.getInputErrorUtil(thgen_ditem.getErrorKey(ditem, tag_value, sname)))
					.setReadonly("readonly").setTabIndex("-1");
		}
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}
		if (StringUtils.isNotBlank(style)
				&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			widgetProps.setStyle(style);
		}
		// Blocks the default action of Enter (0x0d) and Backspace (0x08) in the content box.
		widgetProps.setOnKeydown("if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");

		String submitOnChange = ditem != null && ditem.getOnChange() != null
				? ditem.getOnChange() : "";
		if (StringUtils.isNotBlank(submitOnChange)) {
			widgetProps.setOnChange(submitOnChange);
		}

		widgetProps.setCursorPosition(ditem);
		if (!isDisplayRoleid && "number".equals(ditem.getType())) {
			widgetProps.setType(ditem.getType());
			String numberFormat = ditem.getNumberformat();
			if (StringUtils.isNotBlank(numberFormat)) {
				widgetProps.setNumberFormat(numberFormat);
			}
			fieldSb.append(new NumberTextBox(widgetProps));
		} else {
			fieldSb.append(new Input(widgetProps));
		}

		// ガード
		String label = null;
		if (pitem != null) {
			label = pitem.getLabel();
			if (label == null || label.length() == 0) {
				label = pitem.getName();
			}
			if (label == null || label.length() == 0) {
				label = getName(ditem, pitem);
			}
		}

		String actionName = null;
		if (ditem != null) {
			actionName = ditem.getAction();
		}
		// Without an action name there is no search window to open, so an error is logged and the
		// method returns before fieldSb is appended; the field is not rendered.
		if (actionName == null || actionName.length() == 0) {
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			return;
		}

		// 検索ボタン
		if (isControlTypeReadOnly) {
			fieldSb.append("<th:block th:if=\"${").append(isItemArrayEmptyCode).append(" or ")
					.append(controlType_value).append(".controlType ne 'readonly'}\">");
		}
		// When the action button is set invisible it is still generated, but inside th:if="false"
		// so it never reaches the page.
		boolean isInvisible = false;
		if (!ditem.getActionbuttonvisible()) {
			fieldSb.append("<th:block th:if=\"false\">");
			isInvisible = true;
		}
		fieldSb.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));
		if (isInvisible) {
			fieldSb.append("</th:block>");
		}
		if (isControlTypeReadOnly) {
			fieldSb.append("</th:block>");
			fieldSb.append("</th:block>");
			fieldSb.append("</th:block>");
		}
		String noSelectionCheckbox = gNoselectionCheckbox(ditem, pmodel);
		if (StringUtils.isNotBlank(noSelectionCheckbox)) {
			fieldSb.append(noSelectionCheckbox);
		}
		fieldSb.append("</div");
		if (csslayoutdebug) {
			fieldSb.append(" update b ");
		}
		fieldSb.append(">");

		// 検索用スクリプトの登録
		String functionName = createJsFunctionName_search(relation.getRolecontent());
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
		}
		// The search-and-check splice must come after registration, because it reads the existing
		// function code and writes it back with the name-rewrite inserted.
		if (isRelationTypeSearchAndCheck) {
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName,
					appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		String __onchange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}
		// onchangeでsubmitする場合はスクリプトに追記しない
		boolean needsReload = false;
		if (StringUtils.isNotBlank(__onchange) && StringUtils.contains(__onchange, "submit")) {
			needsReload = true;
		}

		if (!needsReload) {
			if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)
					|| ("showList".equals(action.getType()) && ditem.getSearchListHierarchicalView())) {
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
			} else {
				if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
					String js = jsman.getJavaScriptFunctionCode(functionName);
					jsman.addJavaScriptFunctionCode(functionName,
							appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
				}
			}
		}

		appendPreAndPostString(ditem, label_id, fieldSb);

		functionName = "updateContent_searchWindow";

		// updateContent_searchWindow関数の登録
		if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
			jsman.addJavaScriptFunctionCode(
					functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

		sb.append(fieldSb.toString());
	}

    @Override
    protected void gValueOf_suggest(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        String searchButtonId = id;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            }
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) return;
        }
        // 確認表示 かつ readonly
        String type = ditem != null ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }
        // 参照先モデルが condition 型かどうか
        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && (_node instanceof Model)) {
            refmodel = (Model)_node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }
        if (tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));

        StringBuilder sbElement = new StringBuilder();
        String sname = createSelectName(ditem, sitem);
        String vname = isChildFlag && !isCondition ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
        }
        String label_id4index = addSpecialIdentifier(label_id);
        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            int ptr = copyRolecontentName.indexOf("/"); // モデル名を除いた値を格納する
            sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }
        // 変数名の生成
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        sbElement.append("<div").append(getFieldContainerId(label_id4index));
        if ( StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()) ) {
            sbElement.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }
        sbElement.append(gThTitle(id, ditem, getActionType()));
        sbElement.append(">");

        if (!isCondition) {
            if (AppSchemaUtil.hasChildPart(pitem.getName())) {
                gStartElement_additional_rule_clear(sbElement, ditem, pitem, sitem, id, null);
            }
        }

        String elSname = convertELProperty(sname);
        // The span defines _<name> as the current list; it is closed together with the field div
        // at the end.
        sbElement.append("<span th:with=\"_").append(elSname).append("=").append("${").append(convertELId(id)).append(".").append(elSname).append("}").append("\">");

        // 検索画面で連動してダイアログがチェックされる場合はidentityName（ラベル名）を変更するために処理を分岐
        boolean isRelationTypeSearchAndCheck = (ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType()));
        StringBuilder label_name = new StringBuilder();
        if (isRelationTypeSearchAndCheck) {
            label_name.append(convertJavaVariableString(getMatchTarget())).append("/").append(createValueOfName(ditem, sitem, "${iterStat.count}")).append(convertJavaVariableString("[")).append("${").append(StringUtil.convertXslVariableString(variableNameId)).append("}").append(convertJavaVariableString("]/@id"));
        } else {
            label_name.append(label_id);
        }

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid();
        if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
        }
        boolean isControlTypeReadOnly = false;
        // For readonly control the chosen entry's content is shown; a container-level expression
        // is guarded against an empty list and indexed with [0].
        if ((control != null && "readonly".equals(control.getType())) || AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlTypeItemName = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            StringBuilder checkNullCode = new StringBuilder();
            String controlType_value = controlTypeItemName;
            if (controlType_value.indexOf(".") > 0) {
                checkNullCode.append("!#arrays.isEmpty(").append(controlTypeItemName).append(") and ");
                controlType_value = controlType_value + "[0]";
            }
            isControlTypeReadOnly = true;
            sbElement.append("<th:block th:switch=\"true\">")
            .append("<th:block th:case=\"${").append(checkNullCode).append(controlType_value).append(".controlType eq 'readonly'}\">")
            .append("<span th:if=\"${").append(controlType_value).append(".choose}\"").append(" th:text=\"${").append(controlType_value).append(".content}\"></span>")
            .append("</th:block>")
            .append("<th:block th:case=\"*\">");
            isControlTypeReadOnly = true;
        }
        StringBuilder itemValueEl = new StringBuilder();
        itemValueEl.append("_").append(elSname).append("[0]");
        StringBuilder valueEl = new StringBuilder();
        // The id value is the first entry's id names joined, or '' when the list is empty or the
        // entry has no id.
        valueEl.append("${!(#arrays.isEmpty(_").append(elSname).append(") or ").append(itemValueEl.toString()).append(".noId) ? ").append(getIdItemNames(itemValueEl.toString(), sitem)).append(" : ''}"); // ID項目名が複数ある場合は、区切り文字連結したものを設定
        WidgetProps<CommonProps> widgetProps = (new CommonProps().setId(label_id4index).setName(label_name.toString())).setValueEl(valueEl.toString());
        if (isDisplayRoleid) {
            widgetProps.setType("text");
            if (ditem != null) {
                String style4size = null;
                if(ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                widgetProps.setMaxlength(ditem.getMaxlength());
                widgetProps.setAutocomplete(ditem);
                String style = createStyle(pmodel, ditem, getActionType());
                String stylePlace = ditem.getStylePlace();
                if(StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if(StringUtils.isNotEmpty(style) && style4size != null) {
                    if(style.indexOf("width") < 0) {
                        style = style4size + style;
                    }
                }
                if (StringUtils.isNotBlank(style)) {
                    if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                        widgetProps.setStyle(style);
                    }
                }
            }
        } else {
            widgetProps.setType("hidden");
        }

        StringBuilder _onChange = new StringBuilder();
        if (isDisplayRoleid) {
            _onChange.append("idElement = '").append(addSpecialIdentifier(label_id)).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");

            boolean __isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbElement, false, true);
            if (__isControlTypeReadOnly) {
                sbElement.append(gAttrTag("readonly", "readonly"));
                sbElement.append("</th:block>");
            }
        }
        _onChange.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        if (ditem != null && isDisplayRoleid) {
            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());

            if ( StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme()) ) {
                StringBuilder imeMode = new StringBuilder();
                imeMode.append("'").append(ditem.getIme()).append("'");
                scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
            }
            
            // イベント設定
            String eventScripts = getEnterKeyAction(ditem);
            scriptPropertyCreator.setProperty("onKeyDown", eventScripts);

            String cursorPosition = ditem.getCursorPosition();
            if ( StringUtils.isNotBlank(cursorPosition) ) {
                scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            widgetProps.setDojoProps(scriptPropertyCreator.create());
        }
        sbElement.append(new Input(widgetProps));

        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // Finds the searched model and item: a direct relation uses its role content (or its name
        // for "ref"); a ref relation is followed through the store model to the relation behind
        // it.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            } else {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }
        } else {
            _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (_sitem_rel != null) {
                _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
                Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                if (_sitem_rel2 != null) {
                    _sitem_rel = _sitem_rel2;
                    _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                }
            }
        }
        if (_targetitem != null && _targetitem.getTextsearch() == true) {
            Action _rmodel_showListAction = null;
            // 属性値から検索対象機能を取得する
            Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
            // Picks the first showList action of the referenced model that keeps the page map, has
            // no breadcrumb and whose id starts with "searchList"; with none, an error is logged
            // and no suggest store is made.
            for (Action _action : _rmodel_showListActions) {
                if ((_action.getIsClearPageMap() == false) && (_action.getPankuzu() == false) && (_action.getId().startsWith("searchList"))) {
                    _rmodel_showListAction = _action;
                    break;
                }
            }
            if (_rmodel_showListAction == null) {
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist", o)); // 参照先のモデルに対応する一覧検索機能が見つかりません
            }
            Modelitem __refitem = null;
            // A parent-child pair (both names with child parts) makes the clear function take the
            // row index.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
                    /* 親-子モデルの場合の対応 */
                    if (AppSchemaUtil.hasChildPart(sitem.getName()) && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                        __refitem = refitems[k];
                        break;
                    }
                }
            }
            _search_jsId = _rmodel.getId() + "_list";
            _search_searchAttr = _sitem_rel.getRolecontent();
            if (_search_searchAttr == null) {
                _search_searchAttr = _sitem_rel.getName();
            }
            String doClearCode = null;
            String functionName = null;
            // updateContent を呼ぶ必要がある場合に設定
            boolean isNeedCallUpdateContent = false;
            // updateContent is needed when no reload happens, or when a reload happens but a
            // parent-child reference exists.
            if(AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if(__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }

            if (__refitem != null && !isCondition) { // 親-子の場合
                functionName = "doClear" + JavaSourceGenerator.capFirst(AppSchemaUtil.getParentPart(__refitem.getName())) + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                // On blur with an empty text box the related clear function runs; if the id field
                // then differs from the last display, _lastDisplayedValue is reset so the next
                // change fires.
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form," + "${iterStat.count});";
            } else {
                functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                doClearCode = doClearCode + "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('" + label_id + "').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            String update_code = null;
            // Reloading fields without a parent-child reference submit right away; non-reloading
            // fields whose own onchange submits do so after 500 ms.
            if(AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem == null) {
                    update_code = "setScrollPosition(this.id);buttonOff();this.textbox.form.submit();";
                }
            } else {
                String ditemOnChangeCode = (ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "");
                if (StringUtils.contains(ditemOnChangeCode, "submit") && _search_jsId != null) {
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }
            // Copies the selected suggestion's role id into the id widget only when it differs, so
            // picking the same entry again does not trigger the update code.
            searchOnChange.append("var id = dijit.byId('").append(label_id).append("').get('value');")
                          .append("var suggestId = this.item && this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project)).append("; ")
                          .append("if (!suggestId) { suggestId = ''; } ")
                          .append("if (id !== suggestId) { ")
                          .append("dijit.byId('").append(label_id).append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }
            searchOnChange.append("}"); // end of if

            _suggestMethod = _targetitem.getTextsearchSuggestMethod();
            // Page size defaults to 20 and is replaced only by a positive configured value.
            if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            String suggestItemName = label_id4index;

            if (_rmodel_showListAction == null) {
                _search_jsId = null;
            } else {
                // Example: action "searchListItem" with target "name" and role id "id" gives
                // "searchListItem.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=<field
                // id>&TEXTSEARCH_QMODE=index".
                _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
            }
        }

        int _size = ditem != null ? ditem.getSize(): 0;
        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if(StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if(StringUtils.isNotEmpty(style) && style4size != null) {
            if(style.indexOf("width") < 0) {
                style = style4size + style;
            }
        }

        if (_search_jsId != null) {
            WidgetProps<CommonProps> queryReadStoreProps = (new CommonProps().setId(_search_jsId)).setSrc(_search_url + ThBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod));
            sbElement.append(new QueryReadStore(queryReadStoreProps));

            StringBuilder dojoProps = new StringBuilder();
            dojoProps.append("pageSize: ").append(Integer.toString(_suggestPageSize));
            dojoProps.append(", required: false");
            // The initial identity and content come from the first list entry, XML-escaped, or
            // emptyString (defined via th:with on the widget) when the list is empty.
            dojoProps.append(", identity: '").append("${!#arrays.isEmpty(_").append(elSname).append(") ? #strings.escapeXml(_").append(elSname).append("[0].id) : emptyString}").append("'");
            dojoProps.append(", content: '").append("${!#arrays.isEmpty(_").append(elSname).append(") ? #strings.escapeXml(_").append(elSname).append("[0].content) : emptyString}").append("'");
            dojoProps.append(", autoComplete: false");
            // 文字数制限を設定
            if(ditem.getMaxlength() > 0) {
                dojoProps.append(", maxLength: ").append(ditem.getMaxlength()).append("");
            }
            // エンターキー押下時のアクションを設定
            String enterKeyAction = ditem.getEnterKeyAction();
            if ( StringUtils.isNotBlank(enterKeyAction) ) {
                // if sub-Display .condition model 
                if ( isCondition && "default".equals(enterKeyAction) ) {
                    // action is 'default', but model.type is 'condition' then force set to 'search'
                    enterKeyAction = "search";
                }
                dojoProps.append(", enterKeyAction: '").append(enterKeyAction).append("'");
            }
            String imeMode = ditem.getIme();
            if ( StringUtils.isNotBlank(imeMode) ) {
                dojoProps.append(", imeMode: '").append(imeMode).append("'");
            }
            String cursorPosition = ditem.getCursorPosition();
            if ( StringUtils.isNotBlank(cursorPosition) ) {
                dojoProps.append(", cursorPosition: '").append(cursorPosition).append("'");
            }
            // tabindex属性を設定（正の値、もしくは-1が設定されている場合）
            if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                dojoProps.append(", tabIndex: '").append(ditem.getTabindex()).append("'");
            }
            dojoProps.append(", store: ").append(_search_jsId).append("");
            dojoProps.append(", searchAttr: '").append(_search_searchAttr).append("'");

            dojoProps.append(", onFocus: function(e) { setScrollPosition(this.id); }");
            dojoProps.append(", onBlur: function(e) { ").append(_search_onBlur).append(" }");
            dojoProps.append(", onChange: function(e) {").append(searchOnChange).append(" }");

            WidgetProps<CommonProps> filteringSelectProps = (new CommonProps().setId(label_content + label_content_displayed).setName(label_content).setWith("emptyString=''")).setDojoProps(dojoProps.toString());
            String placeholder = getPlaceholder(id, ditem, getActionType());
            if(StringUtils.isNotBlank(placeholder)) {
                filteringSelectProps.setPlaceholder(placeholder);
            }
            if(StringUtils.isNotBlank(style)) {
                if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                    filteringSelectProps.setStyle(style);
                }
            }
            sbElement.append(new FilteringSelect(filteringSelectProps));

            ThBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sbElement, _search_jsId, _search_url, _suggestMethod);
        }

        // 構造項目としての「ラベル」属性が定義されている場合は、それを出力し、ない場合は「名前」属性を参照
        // 最上位構造の場合は null になる
        String label = null;
        if (pitem != null) {
            label = pitem.getLabel();
            if (label == null || label.length() == 0) label = pitem.getName();
            if (label == null || label.length() == 0) label = getName(ditem, pitem);
        }
        String actionName = null;
        if(ditem != null) {
            actionName = ditem.getAction();
        }
        // 操作がない（参照ではない）場合はエラー
        if (actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
            return;
        } else {
            boolean isInvisible = false;
            if (!ditem.getActionbuttonvisible()) {
                sbElement.append("<th:block th:if=\"false\">");
                isInvisible = true;
            }
            sbElement.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));
            if (isInvisible) {
                sbElement.append("</th:block>");
            }

            // Closes the readonly-control case and switch opened above; the span and field div
            // follow.
            if (isControlTypeReadOnly) {
                sbElement.append("</th:block>");
                sbElement.append("</th:block>"); // end of switch tag
            }

            sbElement.append("</span>").append("</div>");

            String functionName = createJsFunctionName_search(relation.getRolecontent());
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
            }

            if (isRelationTypeSearchAndCheck) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName, appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }

            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            if (_irNode != null && (_irNode instanceof Model)) {
                _smodel = (Model)_irNode;
            }

            String _onchange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
            boolean needsReload = false;
            if(StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
                needsReload = true;
            }
            if(!needsReload) {
                if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName, appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
                } else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName, appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
                }
            }

            appendPreAndPostString(ditem, label_id, sbElement);

            functionName = "updateContent_searchWindow";
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
            }

            addCancelOfConstraintElement(sitem, label_id, pitem, ditem);
            sb.append(sbElement.toString());
        }
    }

	/**
	 * Overload that passes no store item, no id and non-child mode.
	 */
	protected void gValueOf_combo_readonly(final StringBuilder sb, final Displayitem ditem, final Modelitem pitem) {
		this.gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
	}

	/**
	 * Prints the chosen candidates as text. Each chosen one gets a div with pre/post strings as
	 * message resources and a hidden key input; an empty list still gets an empty div with the
	 * same id and name.
	 */
	protected void gValueOf_combo_readonly(final StringBuilder sb, final Displayitem ditem, final Modelitem sitem,
			final Modelitem pitem, String id, final boolean isChildFlag) {
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));

		// 子パート名を取得しておく
		final String sname = convClassname4Relax(AppSchemaUtil.getChildPart(sitem.getName()));

		// th:object_idをセット
		if (id == null) id = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		final String thId   = getThLiteralReplacement("content_" + labelid);
		final String thName = getThLiteralReplacement(labelid);
		final StringBuilder sb0 = new StringBuilder();
		sb0.append("<th:block th:each=\"").append(sname).append(" : ${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\">");
		sb0.append("<th:block th:if=\"${").append(sname).append(".choose}\">");
		sb0.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", thId));
		sb0.append(gAttrTag("th:name", thName));
		sb0.append(gThTitle(id, ditem, getActionType()));
		sb0.append(">");

		// prestring
		final String prestring = ditem.getPrestring();
		if (StringUtils.isNotBlank(prestring)) {
			final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			sb0.append("[[#{").append(rkey).append("}]]");
		}

		sb0.append("[[${").append(sname).append(".content}]]");

		// poststring
		final String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			final String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			sb0.append("[[#{").append(rkey).append("}]]");
		}

		sb0.append("</div>");
		this.gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);
		sb0.append("</th:block>");
		sb0.append("</th:block>");

		sb0.append("<th:block th:if=\"${#arrays.length(").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append(") eq 0}\">");
		sb0.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", thId));
		sb0.append(gAttrTag("th:name", thName)).append("></div>");
		sb0.append("</th:block>");

		// Top-level items are wrapped in a field container div; child items are not, since their
		// row provides the container.
		if (!AppSchemaUtil.hasChildPart(sname)) {
			final StringBuilder sb_1= new StringBuilder();
			sb_1.append("<div").append(gAttrTag("id", "field_" + labelid))
					.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
					.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()))
					.append(">");
			sb0.insert(0, sb_1.toString()).append("</div>");
		}
		sb.append(sb0.toString());
	}

	/**
	 * dualinputの生成を行います。
	 *
	 * @param sb StringBuilder
	 * @param ditem Displayitem
	 * @param sitem Modelitem
	 * @param pitem Modelitem
	 * @param id オブジェクトID
	 * @param isChildFlag 子パート出力時にtrue
	 */
	@Override
	protected void gValueOf_dualinput(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, String id, final boolean isChildFlag) {
		String type = (ditem != null ? ditem.getType() : "");
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type)
				|| (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}
		if (isReadOnlyFlag) {
			gValueOf_dualinput_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.dualinput")));

		final StringBuilder sb0 = new StringBuilder();
		final String sname = createSelectName(ditem, sitem);
		if (id == null) id = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			final String pname = AppSchemaUtil.getParentPart(pitem.getName());
			final Modelitem container = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		sb0.append("<div").append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
				.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()))
				.append(gThTitle(id, ditem, getActionType()))
				.append(">");

		// コントロール部
		boolean isControlTypeReadOnly = false;
		// The first argument is false at this point, so the helper alone decides whether a
		// readonly-control block is opened.
		isControlTypeReadOnly = this.thgen_ditem.gAppendControl_before_half(
				isControlTypeReadOnly, id, sname, pitem, control, true, sb0);

		// dual
		sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));

		final StringBuilder code = new StringBuilder();
		code.append(this.thgen_ditem.gSetOnChangeEvent(ditem));

		// `data-dojo-props`属性を生成
		final ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		scriptPropertyCreator.setProperty("onChange", code.toString());
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) { // タブ順
			scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
		}
		sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

		// プレースホルダ
		final String placeholder = ditem.getPlaceholder();
		if (StringUtils.isNotBlank(placeholder)) {
			final String rkey = JFCAppResourceGenerator.createValueResourceKey(id
					, ditem.getName() + ".placeholder", placeholder);
			JFCAppResourceGenerator.put(rkey, placeholder);
			sb0.append(" th:placeholder=\"#{").append(rkey).append("}\"");
		}

		int _size = (ditem != null ? ditem.getSize() : 0);
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}
		String style = createStyle(this.pmodel, ditem, getActionType());
		final String stylePlace = ditem.getStylePlace();
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null
				&& style.indexOf("width") < 0) {
			style = style4size + style;
		}
		if (StringUtils.isNotBlank(style)
				&& (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) ) {
			sb0.append(gAttrTag("style", style));
		}
		sb0.append(">");
		sb0.append("<option th:each=\"c : ${").append(convertELId(id)).append(".")
				.append(convertELProperty(sname)).append("}\"");
		sb0.append(" th:value=\"${c.id}\"");
		sb0.append(" th:selected=\"${c.choose}\"");
		sb0.append(" th:text=\"${c.content}\"></option>");
		sb0.append("</select>");

		// コントロール部(右半分)
		if (isControlTypeReadOnly) {
			sb0.append("</th:block>");
			this.thgen_ditem.gAppendControl_before_half(
					false, id, sname, pitem, control, true, sb0, false, true);
			sb0.append("<th:block th:each=\"c : ${").append(convertELId(id)).append(".")
					.append(convertELProperty(sname)).append("}\">");
			sb0.append("<th:block th:if=\"${c.choose}\">");
			sb0.append("[[${c.content}]]");
			sb0.append("</th:block>");
			sb0.append("</th:block>");

			// コントロール部(閉じタグ)
			sb0.append("</th:block>");
		}
		appendPreAndPostString(ditem, labelid, sb0);

		sb0.append("</div>");

		sb.append(sb0.toString());
	}

	/**
	 * Readonly dual input prints the content of every chosen candidate, with no hidden inputs.
	 */
	protected void gValueOf_dualinput_readonly(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		if (this.tplman == null) sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));

		final StringBuilder sb0 = new StringBuilder();
		final String sname = createSelectName(ditem, sitem);
		String id0 = id;
		if (id0 == null) id0 = getMatchTarget();

		// <field>
		final String _name  = ditem != null ? ditem.getName() : pitem.getName();
		final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		sb0.append("<th:block th:each=\"_d : ${").append(id0).append(".").append(convertELProperty(sname)).append("}\">");
		sb0.append("<th:block th:if=\"${_d.choose}\">");

		// 選択済みの値を出力
		sb0.append("[[${_d.content}]]");

		sb0.append("</th:block>");
		sb0.append("</th:block>");

		appendPreAndPostString(ditem, labelid, sb0);

		sb.append(sb0.toString());
	}

	/**
	 * Check boxes opened from a search window: the field div from gCheckFieldDiv, the check
	 * container with the boxes, a full-width row with the search button, then the closing tag for
	 * the field div.
	 */
	@Override
	protected void gValueOf_check_search(final StringBuilder sb,
			final Displayitem ditem, final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		sb.append(gCheckFieldDiv(ditem, sitem, pitem));
		sb.append("<div").append(gAttrTag("th:id", gCheckBoxLabelId(ditem, pitem)))
		.append(gAttrTag("class", "checkContainer")).append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">");

		gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
		sb.append("</div>");
		sb.append("<div style=\"width: 100%;\">");
		sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
		sb.append("</div>");
		sb.append("</div>");
	}

	/**
	 * Header-style name attribute with the special identifier, used as the id of the check
	 * container.
	 */
	protected String gCheckBoxLabelId(final Displayitem ditem, final Modelitem pitem) {
		final String _name = (ditem != null ? ditem.getName() : pitem.getName());
		final String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		return getThLiteralReplacement(addSpecialIdentifier(labelid_header));
	}

	/**
	 * 検索ボタン用の要素を作成して返します。<br>
	 * relationが取得できない場合や、type=refかつチェックボックス形式の場合は空文字を返します。
	 *
	 * @param ditem Displayitem
	 * @param sitem Modelitem
	 * @param id オブジェクトID
	 * @param isChildFlag 子パート出力時にtrue
	 * @return 検索ボタンを表す要素
	 */
	protected String createSearchButton(final Displayitem ditem, final Modelitem sitem, String id, final boolean isChildFlag) {
		if (ditem == null) return "";

		boolean isRef = false;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null) {
				Object[] errobj = {null, sitem.getName()};
				this.logger.error(this.rman.getValue("value.null.relation", errobj));
				return "";
			} else {
				if ("ref".equals(relation.getType())) {
					isRef = true;
				}
				relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(this.smodel, sitem);
				if (relation == null) return "";
			}
		}

		// 検索ダイアログからチェックボックス形式で値を受け取るかどうかをチェック
		boolean isCheckboxMode = false;
		if ("check".equals(relation.getType())) {
			if ("search".equals(relation.getUi())) {
				isCheckboxMode = true;
			}
		}
		// A ref relation in check-box search mode does not get its own button.
		if (isRef && isCheckboxMode) return "";

		// 条件モデルかどうかをチェック
		boolean isCondition = false;
		Model refmodel = null;
		IRNode _node = this.pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			refmodel = (Model) _node;
			if ("condition".equals(refmodel.getType())) {
				isCondition = true;
			}
		}

		StringBuilder sb;

		String actionName = ditem.getAction();
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		String label_id      = "";
		String label_content = "";
		String sname = createSelectName(ditem, sitem);
		String vname = ((isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname));
		if (id == null) {
			id = getMatchTarget();
			label_id      = createNameAttributeValue_id(id, vname);
			label_content = createNameAttributeValue_content(id, vname);
		} else {
			label_id      = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
			label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${iterStat.count}"));
		}

		// actionNameを生成
		StringBuilder code = new StringBuilder();
		code.append("var actionName = '");
		code.append(actionName).append(".do");

		// Check-box mode adds "?jfc_use_cb=true"; a hierarchical search view adds the flag and the
		// field id instead.
		if (isCheckboxMode) {
			code.append("?").append("jfc_use_cb");
			code.append("=true");
		} else if ("search".equals(relation.getType()) && ditem.getSearchListHierarchicalView()) {
			// 階層構造をもつ検索画面の対応
			code.append("?jfcHierarchicalView=true");
			code.append("&id=").append(label_id);
		}

		code.append("'");

		// When search parameters exist, the URL is extended by a generated function receiving the
		// form and the row index, or 1 outside repeating rows.
		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		if (!StringUtils.isEmpty(js_code)) {
			code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
			if (!isCondition && AppSchemaUtil.hasChildPart(ditem.getName())) {
				code.append("${iterStat.count}");
			} else {
				code.append("1");
			}
			code.append(")");

			// Javaスクリプトが重複しないようにする
			if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam)) {
				this.jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
			}
		}
		code.append("; ");

		// openSearchWindow
		code.append("openSearchWindow");
		code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
		code.append(label_id).append("', '");
		code.append(label_content).append("', '");
		code.append(relation.getRolecontent()).append("', ");
		code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
		code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

		// 検索ボタンを生成
		final String itemId = addSpecialIdentifier("btn_" + label_id);
		final WidgetProps<CommonProps> widgetProps
			= new CommonProps().setId(itemId).setFaIconClass("fas fa-search");
		String enterKeyAction =	(ditem != null ? ditem.getEnterKeyAction() : null);
		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}
		if (ThBodyGenerator_show._ButtonTabIndex.intValue() == -1) {
			widgetProps.setTabIndex(-1); // タブ順
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());
		}
		// In check-box mode no onClick is set on the button.
		if (!isCheckboxMode) {
			widgetProps.setOnClick(code.toString());
		}

		sb = new StringBuilder();
		sb.append(new Button(widgetProps));

		// function openSearchWindow
		String functionName = "openSearchWindow";
		// The shared window scripts are registered once however many search buttons are rendered.
		if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			this.jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}
		// function getSearchListTarget
		functionName = "getSearchListTarget";
		if (!this.jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			this.jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
		}

		return sb.toString();
	}

	@Override
	protected void gValueOf_check(final StringBuilder sb, final Displayitem ditem,
			final Modelitem sitem, final Modelitem pitem, final String id, final boolean isChildFlag) {
		// The main model id is used when set, else the store model's own id; the user model's
		// jprincipalId item gets its own renderer.
		String mid = this.smodel.getMainmodelidref();
		if (StringUtils.isBlank(mid)) mid = this.smodel.getId();

		sb.append(gCheckFieldDiv(ditem, sitem, pitem));
		if ((this.smodel != null && "juser".equals(mid))
			&& (ditem != null && "jprincipalId".equals(ditem.getName()))) {
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
		} else {

			// <field>
			final String _name = (ditem != null ? ditem.getName() : pitem.getName());
			String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
			// ラベルIDから`${#strings.escapeXml(c.id)}`を取り除く
			labelid = StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "");

			if (StringUtils.isNotBlank(ditem.getPrestring())) {
				sb.append(getPreString(ditem, labelid, this));
			}

			sb.append("<div");
			sb.append(gAttrTag("th:id", gCheckBoxLabelId(ditem, pitem)));
			sb.append(gAttrTag("class", "checkContainer")).append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem)));
			sb.append(">");

			gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
			sb.append("</div>");

			// check専用postString処理
			if (StringUtils.isNotBlank(ditem.getPoststring())) {
				sb.append(getPostString(ditem, labelid, this));
			}
		}
		sb.append("</div>");
	}

	/**
	 * Opens the field div and leaves it open; callers must append the closing tag. For child items
	 * in non-condition models the clear button is placed inside it.
	 */
	protected String gCheckFieldDiv(final Displayitem ditem, final Modelitem sitem, final Modelitem pitem) {
		final StringBuilder sb = new StringBuilder();

		// <field>
		final String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid        = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		String fieldId        = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

		// 複合主キーの対応
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			final PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				final StringBuilder sb_labelid = new StringBuilder(labelid);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
				labelid = sb_labelid.toString();

				final StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			} // else 複合主キーではない
		}

		sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("field_" + addSpecialIdentifier(fieldId))))
				.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, this.pmodel)))
				.append(getFieldContainerStyle(this.pmodel, ditem, getActionType()));

		// jprincipalIdの時にdstyleを挿入します。
		String dstyle = "";
		final String sname = createSelectName(ditem, sitem);
		// The jprincipalId field is made a block-level element.
		if ("jprincipalId".equals(sname))
			dstyle = "display: block;";
		if (StringUtils.isNotBlank(dstyle))
			sb.append(" style=\"").append(dstyle).append("\"");
		sb.append(gThTitle(this.smodel.getId(), ditem, getActionType()));

		sb.append(">");

		// <field> children
		if (!isConditionModel() && AppSchemaUtil.hasChildPart(pitem.getName()))
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, pmodel.getIdref(), null);

		return sb.toString();
	}

	/**
	 * True only when pmodel's idref resolves to a Model of type "condition".
	 */
	protected boolean isConditionModel() {
		Model refmodel = null;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			refmodel = (Model) _node;
			if ("condition".equals(refmodel.getType())) {
				return true;
			}
		}
		return false;
	}

    /*
      支配構造の場合は、理論上セレクト型同様、コントロールはくる可能性はあります。
     */
    protected void gValueOf_check_org(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                      Modelitem pitem, String id, boolean isChildFlag) {
        if (id == null) {
            id = getMatchTarget();
        }
        String type = (ditem != null) ? ditem.getType() : "";

        // 読み取り専用属性指定の場合は読み取り専用表示へ分岐
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }
        boolean isCheckSearch = false;
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null && ("search").equals(rel.getUi())) {
            isCheckSearch = true;
        }

        String sname = createSelectName(ditem, sitem);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        // 複合キーを持つ参照先の場合、ラベル（名前属性）に複合キーのパラメータを付加する
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                StringBuilder sb_labelid = new StringBuilder(labelid);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
                labelid = sb_labelid.toString();
            }
        }

        Model refmodel = (Model) pmodel.getIdrefAsIRNode();

        StringBuilder sb0 = new StringBuilder();
        Control control = null;
        // 支配構造の子制御コントロールのタイプ値を取得
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                append(".").append(convertELProperty(sname)).append("}\"");
        if (!isCheckSearch) {
            boolean hasComplexKey = false;
            if (rel != null) {
                Model _rmodel = (Model) rel.getIdrefAsIRNode();
                PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
                if (_r_pkeys != null && _r_pkeys.length > 1) {
                    hasComplexKey = true;
                }
            }
            // Candidates without an id are skipped; for jprincipalId or composite keys a candidate
            // with id 0 is skipped as well.
            sb0.append(" th:if=\"${!c.noId");
            if ("jprincipalId".equals(sname) || hasComplexKey) {
                sb0.append(" and c.id ne 0");
            }
            sb0.append("}\"");
        } else {
            sb0.append(" th:if=\"${!c.noId && c.choose}\"");
        }
        sb0.append(">");
        sb0.append("<span");
        String spanClass = "plain";
        if (this.getSpanClassForCheckItem() != null) {
            spanClass = this.getSpanClassForCheckItem();
        }
        sb0.append(gAttrTag("class", spanClass));
        String spanStyle = getCheckContainerStyle(ditem);
        if (StringUtils.isNotBlank(spanStyle)) {
            sb0.append(gAttrTag("th:style", getThLiteralReplacement(spanStyle)));
        }
        sb0.append(">");
        sb0.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid))
                .append("</span>")
                .append("</th:block>");

        // コントロールタイプ「読み取り専用」の場合、隠し項目相当の表示を行う。
        if (isControlTypeReadOnly) {
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
            gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag, false, isControlTypeReadOnly, false);
            sb0.append("</th:block>");
            sb0.append("</th:block>");
        }

        // 制約のキャンセルボタンのため、hiddenのform要素を追加する
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        sb.append(sb0.toString());
    }

    /**
     * Overload with the default flags: block tag call on, no readonly control, output div on.
     */
    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag) {
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, true, false, true);
    }

    /**
     * Overload that sets the block tag flag and keeps the other defaults.
     */
    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag) {
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, false, true);
    }

    /**
     * Overload that keeps the output div on.
     */
    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag, boolean isControlTypeReadOnly) {
        gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);

    }

    protected void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                           String id, boolean isChildFlag, boolean doCallInsertWagbyBlockTagFlag,
                                           boolean isControlTypeReadOnly, boolean isOutputDivTag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        // A column size of 0 falls back to 4, which is passed to the client as the column count.
        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4; // 5列以上なら１行１要素表示されるらしいので４としておく
        }
        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                append(".").append(convertELProperty(sname)).append("}\">" );
        boolean displaynotcheckeditem = isDisplayNotCheckedItem(sitem);
        // Candidates with empty content are never shown; unless unchecked items are shown, only
        // chosen ones are.
        sb0.append("<th:block th:if=\"${!#strings.isEmpty(c.content)");
        if (!displaynotcheckeditem) {
            sb0.append(" and c.choose");
        }
        sb0.append("}\">");
        sb0.append("<span class=\"plain checkboxLabelContainer\">")
                .append("<input");
        // A hidden id input is written only for chosen candidates, so unchecked items shown for
        // display are not submitted.
        if (displaynotcheckeditem) {
            sb0.append(" th:if=\"${c.choose}\"");
        }
        sb0.append(gAttrTag("type", "hidden"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        StringBuilder idValue = new StringBuilder();
        idValue.append("${c.id}");
        gAppendCompositeKeyParameter(sitem, idValue);
        sb0.append(gAttrTag("th:value", getThLiteralReplacement(idValue.toString())))
                .append("/>")
                .append(getCheckYNimage(ditem, sitem, "c"))
                .append("[[${c.content}]]")
                .append("<!-- BACK_INDENT -->")
                .append("</span>");
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
        if (!displaynotcheckeditem) {
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Displaynotcheckeditem,
                    Boolean.valueOf(displaynotcheckeditem).toString());
        }

        sb0.append("</th:block>")
                .append("</th:block>");
        sb.append(sb0.toString());
    }

    /**
     * Renders radio buttons or pseudo check boxes. Readonly items use the radio-image view when
     * unchecked items are shown, otherwise the readonly combo text.
     */
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
                                  Modelitem pitem, String id, boolean isChildFlag) {
        String type = (ditem != null) ? ditem.getType() : "";

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                gValueOf_radio_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            } else {
                gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            }
            return;
        }

        // 参照先が条件モデルかどうか
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model) _node).getType())) {
                isCondition = true;
            }
        }

        String sname = createSelectName(ditem, sitem);
        String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, pitem) :
                convertJavaVariableString(sname);
        String labelid_use_index = "";
        // id 指定があるときだけは引数に位置指定
        if (id == null) {
            id = getMatchTarget();
            labelid_use_index = createNameAttributeValue(id, vname);
        } else {
            labelid_use_index = createNameAttributeValue_id(getMatchTarget(),
                    createValueOfName(ditem, sitem, "${iterStat.count}"));
        }
        labelid_use_index = addSpecialIdentifier(labelid_use_index);
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
        // For pseudo check boxes the fixed-index segment of the name is swapped for one built from
        // the escaped c.id, so each candidate posts under its own name.
        if (ditem != null && "pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            // 疑似チェックボックスでは名前属性の添字を c.id に置き換える
            labelid = labelid.replace("005b1_005d_002f_0040id",
                    "005b${#strings.escapeXml(c.id)}_005d_002f_0040id");
        }
        // Adds "[${cIterStat.count}]/@id" (converted) to the indexed label, giving each radio its
        // own id per candidate.
        StringBuilder sb_labelid_use_index = new StringBuilder();
        sb_labelid_use_index.append(labelid_use_index).append(convertJavaVariableString("["))
                .append("${cIterStat.count}").append(convertJavaVariableString("]/@id"));

        // 複合キーを持つ参照先の場合、ラベル（名前属性）に複合キーのパラメータを付加する
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid_use_index);
            }
        }
        labelid_use_index = sb_labelid_use_index.toString();

        // 参照先
        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div").append(getFieldContainerId(labelid)).append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
                .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">");

        // 支配構造の子部分
        if (!isCondition && AppSchemaUtil.hasChildPart(pitem.getName())) {
            gStartElement_additional_rule_clear(sb0, ditem, pitem, sitem, id, null);
        }
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            sb0.append(getPreString(ditem, labelid, this));
        }

        sb0.append("<div")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid_header)))
            .append(gAttrTag("class", "checkContainer"))
            .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem)))
            .append(">");
        Control control = null;
        // 支配構造の子制御コントロールのタイプ値を取得
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        boolean isControlTypeReadOnly_choose = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);
        sb0.append("<th:block th:each=\"c, cIterStat : ${").append(id)
                .append(".").append(convertELProperty(sname)).append("}\">");
        if (getSpanClassForRadioItem() != null) {
            sb0.append("<span class=\"").append(this.getSpanClassForRadioItem()).append("\"");
            String style = getCheckContainerStyle(ditem);
            if (StringUtils.isNotBlank(style)) {
                sb0.append(gAttrTag("style", style));
            }
            sb0.append(">");
        }
        // 疑似チェックボックスの場合
        if ("pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            sb0.append(getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            sb0.append(getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }
        if (getSpanClassForRadioItem() != null) {
            sb0.append("</span>");
        }
        sb0.append("</th:block>");
        // コントロールタイプ「読み取り専用」の場合、隠し項目相当の表示を行う。
        if (isControlTypeReadOnly_choose) {
            sb0.append("</th:block>");
            sb0.append("<th:block th:case=\"*\">");
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                sb0.append("<th:block th:each=\"c, cIterStat : ${").append(id)
                        .append(".").append(convertELProperty(sname)).append("}\" th:if=\"${!c.noId}\">");
                if (this.getSpanClassForRadioItem() != null) {
                    sb0.append("<span class=\"").append(this.getSpanClassForRadioItem()).append("\">");
                }
                sb0.append("<input");
                sb0.append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"));
                sb0.append(gAttrTag("type", "radio"));
                sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
                sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid_use_index)));
                StringBuilder _sb1 = new StringBuilder();
                gAppendCompositeKeyParameterString(sitem, _sb1);
                sb0.append(gAttrTag("th:value", "|${!c.noId ? c.id" + _sb1 + " : ''}|"));
                sb0.append(gAttrTag("disabled", "true"));
                sb0.append(gAttrTag("th:checked", "${c.choose}"));
                sb0.append(">");
                sb0.append("<span th:text=\"${c.content}\"></span>");
                if (this.getSpanClassForRadioItem() != null) {
                    sb0.append("</span>");
                }
                sb0.append("</th:block>");
            } else {
                sb0.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).
                        append(".").append(convertELProperty(sname)).append("}\">"); // レコードループ
                sb0.append("<th:block th:if=\"${c.choose}\">");
                sb0.append("[[${c.content}]]");
                if (AppSchemaUtil.isConstraintTarget(smodel, sitem)) {
                    // 制約対象の場合、キャンセルボタンのため選択値を hidden で持っておく
                    sb0.append("<input type=\"hidden\" th:name=\"|").append(labelid).append("|\"").append(" th:value=\"${c.id}\">");
                }
                sb0.append("</th:block>");
                sb0.append("</th:block>"); // レコードループ
            }
            sb0.append("</th:block>");
            sb0.append("</th:block>");
        }
        sb0.append("</div>");
        if (StringUtils.isNotBlank(ditem.getPoststring())) {
            sb0.append(getPostString(ditem, labelid, this));
        }
        sb0.append("</div>");
        // 制約のキャンセルボタンのため、hiddenのform要素を追加する
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        sb.append(sb0.toString());
    }

    /**
     * Starts from "display: inline-block;" and adds the item style when it applies to the field,
     * with quotes removed and any leading "div{...}" part cut off. Example:
     * "div{width:5em}color:red" gives "display: inline-block;color:red".
     */
    protected String getCheckContainerStyle(Displayitem ditem) {
        StringBuilder checkBoxStyle = new StringBuilder();
        checkBoxStyle.append("display: inline-block;");
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                ("all".equals(stylePlace) && !isChildNode()))) {
            style = style.replaceAll("\"", "");
            if (StringUtils.startsWith(style, "div{")) {
                if (StringUtils.contains(style, "}")) {
                    style = StringUtils.substringAfter(style, "}");
                } else {
                    style = "";
                }
            }
        }
        style = style.trim();
        checkBoxStyle.append(style);
        return checkBoxStyle.toString();
    }

    protected String getRadioButtonCode(Displayitem ditem, Modelitem sitem, Model refmodel, String labelid, String labelid_use_index) {
        StringBuilder _sb1 = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, _sb1);

        // Adds the composite-key part and "]/@id" only when the label does not already end that
        // way, as it does when built by gValueOf_radio.
        if (!labelid_use_index.contains(convertJavaVariableString("]/@id"))) {
            labelid_use_index += _sb1.toString();
            labelid_use_index += convertJavaVariableString("]/@id");
        }

        StringBuilder _sb0 = new StringBuilder();
        _sb0.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/RadioButton"))
                .append(gAttrTag("type", "radio"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:id", getThLiteralReplacement(labelid_use_index)))
                .append(gAttrTag("th:value", "|${c.id}" + _sb1 + "|"))
                .append(gAttrTag("th:checked", "${c.choose}"));
        String style = getInputStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            _sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder eventCode = new StringBuilder();
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
        }
        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null) {
            eventCode.append("onKeyDown: function(event) {").append(enterkeycode).append("}");
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode,
                    "\"" + enterkeycode + "\"");
        }
        StringBuilder clickEventCode = new StringBuilder();
        clickEventCode.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // updateList presentations that use per-item update functions collect relation values on
        // change; otherwise items needing a reload save the scroll position, post Refresh for
        // condition models, and submit.
        if (StringUtils.startsWith(presentation.getIdref(), "updateList") &&
                AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)) {
            jsman.gGetRelationValuesCode(clickEventCode);
        } else if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            clickEventCode.append("setScrollPosition(this.id);");
            // 条件モデルの場合、SENDACTION を action_Refresh にする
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
            // フォーカス時にもスクロール位置を保存する
            eventCode.append(", onFocus: function() { setScrollPosition(this.id); }");
            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode,
                    "\"" + clickEventCode.toString() + "\"");
        }

        if (eventCode.length() > 0) {
            _sb0.append(gAttrTag("data-dojo-props", eventCode.toString()));
        }
        _sb0.append(" th:text=\"${c.content}\">");

        // The radio input is passed as the content of its label, giving a clickable label around
        // the button.
        return gLabel(getThLiteralReplacement(labelid_use_index), _sb0.toString(), ditem);
    }

    
    /**
     * Builds one check box for candidate c: tab index, Enter-key handler, onchange from the
     * display item, and a submit when the refresh button lookup finds an action for this item.
     */
    protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
        StringBuilder eventCode = new StringBuilder();

        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            eventCode.append("tabIndex: '").append(ditem.getTabindex()).append("', ");
        }

        // onKeyDownエベントを設定
        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null) {
            eventCode.append("onKeyDown: function(event) {").append(enterkeycode).append("}");

            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
        }


        // onClick event 追加
        StringBuilder clickEventCode = new StringBuilder();

        // onChange編集
        clickEventCode.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        
        String actionname = null;
        if (refmodel != null) {
            // getRefbuttonName returns the action only when another item in the referenced model
            // is restricted by this one.
            String ret[] = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                actionname = ret[0];
            }
        }

        if (actionname != null) {
            // 参照ボタンに応じてrefreshする場合
            
            // スクロール位置を保持
            clickEventCode.append("setScrollPosition(this.id);");

            // actionを上書き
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

            jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.OnClickCode, "\"" + clickEventCode.toString() + "\"");
        }


        // 項目名要素
        if (StringUtils.isNotBlank(labelid)) {
            // Any JSTL escape call left in the name is rewritten to the Thymeleaf #strings form,
            // and the name wrapped as a Thymeleaf literal.
            labelid = getThLiteralReplacement(labelid.replace("fn:escapeXml", "#strings.escapeXml"));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<input")
        .append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
        .append(gAttrTag("type", "checkbox"))
        .append(gAttrTag("th:name", labelid))
        .append(gAttrTag("th:id", labelid))
        .append(gAttrTag("th:value", getThLiteralReplacement("${c.id}" + gAppendCompositeKeyParameter(sitem))))
        .append(gAttrTag("th:checked", "${c.choose}"));
        if (eventCode.length() > 0) {
            sb.append(gAttrTag("data-dojo-props", eventCode.toString()));
        }
        sb.append("/>")
        .append(gLabel(labelid, " th:text=\"${c.content}\""));

        return sb.toString();
    }

    /**
     * Pseudo check boxes show a single check box for the candidate whose id equals the configured
     * value.
     */
    protected String getPseudoCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<th:block th:if=\"${#strings.equals(c.id, '").append(ditem.getPseudoCheckboxValue()).append("')}\">");
        sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        sb.append("</th:block>");
        return sb.toString();
    }

    /**
     * Readonly radios: each candidate shows a Y or N image and its content, and the chosen one
     * also carries a hidden key input. In a closure table (true here) rows wrap after every size
     * entries; with size 4 a new row starts after the 4th, 8th and so on.
     */
    protected void gValueOf_radio_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio.readonly")));
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        String _name = (ditem != null) ? ditem.getName(): pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

        int size = (ditem != null) ? ditem.getColumnsize(): 0;
        if (size == 0) {
            size = 4;
        }

        StringBuilder divBuffer = new StringBuilder();

        String style = createStyle(pmodel, ditem, getActionType());

        divBuffer.append("<div");
        if (!AppSchemaUtil.hasChildPart(sname)) {
            divBuffer.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
        }
        divBuffer.append(gAttrTag("th:name", labelid));
        divBuffer.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
        .append(getFieldContainerStyle(pmodel, ditem, getActionType()));

        // A "div{...}" prefix is moved to the div's own style attribute; without a closing brace
        // everything after "div{" becomes the div style.
        if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
            String dstyle = null;
            int ptr = style.indexOf("}");
            if (ptr > 0) {
                dstyle = style.substring("div{".length(), ptr);
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
            } else {
                dstyle = style.substring("div{".length());
                style = "";
            }

            divBuffer.append(" style=\"").append(dstyle).append("\"");
        }

        divBuffer.append(">");

        if (isClosureTable()) {
            divBuffer.append("<table>");
            divBuffer.append("<tr>");
        }

        divBuffer.append("<th:block th:each=\"").append(sname).append(", iterStat : ${");
        divBuffer.append(convertELId(id)).append(".").append(convertELProperty(sname));
        divBuffer.append("}\">");

        if (isClosureTable()) {
            divBuffer.append("<td>");
        }
        
        divBuffer.append("<th:block th:switch=\"true\">");
        divBuffer.append("<th:block th:case=\"${").append(sname).append(".choose}\">");
        gHiddenElementConsideringCompositeKey(labelid, sitem, divBuffer);
        divBuffer.append("<img src=\"img/radio_Y.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
        divBuffer.append("</th:block>");
        divBuffer.append("<th:block th:case=\"*\">");
        divBuffer.append("<img src=\"img/radio_N.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
        divBuffer.append("</th:block>");
        divBuffer.append("</th:block>");
        
        // gValueOf
        divBuffer.append("[[${").append(sname).append(".content}]]");

        if (isClosureTable()) {
            divBuffer.append("</td>");

            divBuffer.append("<th:block th:if=\"${iterStat.count % ");
            divBuffer.append(size);
            divBuffer.append(" eq 0}\">");
            divBuffer.append("</tr><tr>");
            divBuffer.append("</th:block>");
        }

        divBuffer.append("</th:block>");

        if (isClosureTable()) {
            divBuffer.append("</tr>");
            divBuffer.append("</table>");
        }

        divBuffer.append("</div>");

        appendPreAndPostString(ditem, labelid, divBuffer);

        sb.append(divBuffer.toString());
    }
    
    /**
     * Display item name first, then presentation item name, else "".
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        if (ditem != null) {
            return ditem.getName();
        } else if (pitem != null) {
            return pitem.getName();
        }

        return "";
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    /**
     * Writes a label for labelid, with content inside or empty when content is null.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        // <label for=field>content</label>
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));

        if (content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }

    protected String gLabel(String labelid, String content) {
        return gLabel(labelid, content, null);
    }

    /**
     * Labels for candidates get th:if="${!c.noId}" whenever content is given. Content starting
     * with " th:text" is written as an attribute of the label; other content goes into the body.
     */
    protected String gLabel(String labelid, String content, Displayitem ditem) {
        StringBuilder sb = new StringBuilder();

        sb.append("<label").append(gAttrTag("th:for", labelid));
        if(StringUtils.isNotBlank(content)) {
            sb.append(gAttrTag("th:if", "${!c.noId}"));
        }

        sb.append(gAttrTag("class", "checkRadioLabel"));


        String style = getInputStyle(pmodel, ditem, getActionType());

        // checkbox, radioは常に領域の中央配置
        if (ditem != null && "centerfield".equals(ditem.getStylePlace())) {
            if (StringUtils.contains(style, "div{")) {
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(StringUtils.substringAfterLast(style, "}"));
            }
        }

        if(StringUtils.isNotBlank(style)) {
            if(StringUtils.startsWith(style, "div{")) {
                // style = "div{" ～ "}" が付いている場合はdivの部分を削除
                
            } else {
                sb.append(gAttrTag("th:style", getThLiteralReplacement(style)));
            }
        }

        if (StringUtils.startsWith(content, " th:text")) {
            sb.append(content);
        }

        sb.append(">");

        if (StringUtils.isNotBlank(content) && !StringUtils.startsWith(content, " th:text")) {
            sb.append(content);
        }

        sb.append("</label>");

        return sb.toString();
    }

    
    
    /* **********************************
     * gJavaScript_search
     * ********************************** */

    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
        // Search callback without a label id.
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Marker lines loaded from resources and placed inside every generated search callback; the
     * append* methods find them with indexOf to splice code, so they must stay in the generated
     * text.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");
    /**
     * SearchWindowやSearchListのJavaScriptSearch関数の文字列を作る.
     */
    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String actionid = createActionId();

        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            // 最後のRELATIONを取得する
            _sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
        } else {
            _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (_sitem_rel != null) {
                _sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            }
        }

        // A missing role id becomes "''", an empty-string property key in the suggest item.
        String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);
        if (roleId == null) {
            roleId = "''";
        }
        String roleContent = _sitem_rel.getRolecontent();


        // ****************************************************************
        // ツリービューSearchWindow向け設定
        // ****************************************************************
        Displayitem displayitem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
        boolean isHierarchicalView = (displayitem != null && displayitem.getSearchListHierarchicalView());


        sb.append("function ");
        sb.append(functionName);
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();
        
        // Dojo範囲外用のhiddenの値セット
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].value = value;");
        sb.cr();
        
        // suggestInputにSeachWindowの結果をセット
        sb.indent();
        sb.append("require([\"dijit/registry\"], function(registry) {");
        sb.cr();
        sb.forward();
        sb.forward();
        sb.forward();
        sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
        sb.cr();

        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        
        sb.append("suggestInput.value = value;");
        sb.cr();

        sb.indent();
        sb.append("suggestInput.textbox.value = displaystring;");
        sb.cr();
        
        sb.indent();
        sb.append("suggestInput.item = {");
        sb.cr();
        sb.forward();
        sb.append("i: {");
        sb.cr();
        sb.forward();

        sb.append(roleId + ": value,");
        sb.cr();
        
        // The content entry is added only when it differs from the role id, avoiding a duplicate
        // key.
        if (roleId != null && roleContent != null) {
            if (! roleId.equals(roleContent)) {
                sb.indent();
                sb.append(roleContent + ": displaystring,");
                sb.cr();
            }
        }
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("};");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();


        sb.indent();
        sb.append("suggestInput = registry.byId(\"_\" + idElement + \"_content\");");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        // dijitForm.registry.registry[idElemetの部分
        sb.indent();
        sb.append("suggestInput = registry.byId(idElement);");
        sb.cr();
        
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        // For non-condition models the id widget's onChange is switched off while the value is
        // set, so the programmatic change does not trigger it again.
        if (! "condition".equals(_smodel.getType())) {
            sb.append("suggestInput.set(\"_onChangeActive\", false);");
            sb.cr();
        }
        sb.indent();
        sb.append("suggestInput.set(\"value\", value);");
        sb.cr();
        if (! "condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("suggestInput.set(\"_onChangeActive\", true);");
            sb.cr();
        }
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.back();
        sb.append("});");
        sb.cr();
        
        
        
        sb.indent();
        sb.append("if (document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement]) {");
        sb.cr();
        sb.forward();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement].value = displaystring;");
        
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.indent();
        sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
        sb.cr();
        sb.forward();
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        
        sb.cr();
        Model _model =(pmodel!=null)? (Model)pmodel.getIdrefAsIRNode():null;
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model,sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k=0; k<refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }

        // Related item fields are cleared only when the callback runs for this item's own field.
        if (refList != null && refList.size() > 0) {
            sb.indent();
            sb.append("if (idElement === \"");
            sb.append(AppSchemaUtil.createNameAttribute_th(project, sitem.getName(), pmodel));
            sb.append("\") {");
            sb.cr();
            sb.forward();
            
            // Ref側SeachListの内容をクリア(HTMLベタ)
            sb.append("var f = document.forms['");
            sb.append(actionid);
            sb.append("'];");
            sb.cr();
            
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();

                sb.indent();
                sb.append(functionName_clearHtmlValue);
                sb.append("(f,");
                sb.cr();
                
                sb.indent();
                sb.append("    \"content_" + _id + "\",");
                sb.cr();

                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }

            if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                String content = gJavaScript_clearHtmlValue(functionName_clearHtmlValue);
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, content);
            }

            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.cr();
        }


        // label_id != null の場合, チェックを挟む
        sb.indent();
        sb.append(AppendCodeMark);
        sb.cr();
        sb.cr();

        sb.indent();
        sb.append(SubmitCodeMark);
        sb.cr();
        
        sb.indent();
        sb.append("setScrollPosition(idElement);");
        sb.cr();

        // Condition models post Search_Condition for hierarchical views and Refresh otherwise
        // before submitting.
        if ("condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("document.");
            sb.append(actionid + ".");
            sb.append("SENDACTION.name='action_");
            if (isHierarchicalView) {
                sb.append("Search_Condition");
            } else {
                sb.append("Refresh");
            }
            sb.append("';");
            sb.cr();
        }
        sb.indent();
        sb.append("buttonOff();");
        sb.cr();
        sb.indent();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("submit();");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }
    
    /**
     * SearchListやSearchWindowのonClickなどを条件付きにするためのメソッド.
     * jsp.javascript.search.AppendCodeMarkの位置に、label_idのチェック付きで要素名を書き換える処理を挿入する
     * @param js String JavaScriptの本体
     * @param functionName String JavaScriptの関数名
     * @param label_id String チェック対象のラベルID
     * @param ditem
     * @param sitem
     * @return String
     */
    protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
        // Requires js to contain AppendCodeMark, as produced by gJavaScript_search. The inserted
        // block renames idElement to "<target>/<value name>[<value>]/@id" (converted) when
        // label_id matches, so the selected id is posted as an indexed entry.
        int cnt =js.indexOf(AppendCodeMark);

        String actionid = createActionId();
        StringBuilder sb = new StringBuilder();

        sb.append(js.substring(0, cnt + AppendCodeMark.length()));
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        sb.append("    ");
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].name = ");
        sb.append(CR);

        sb.append("        ");
        sb.append("\"");
        sb.append(convertJavaVariableString(getMatchTarget() + "/"));
        sb.append(createValueOfName(ditem, sitem, "${iterStat.count}"));
        sb.append(convertJavaVariableString("["));
        sb.append("\"+value+\"");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\";");
        sb.append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + AppendCodeMark.length()));

        return sb.toString();
    }

    protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
        // Hierarchical views keep their submit. Otherwise, after SubmitCodeMark a guarded call to
        // updateContent_searchWindow is added followed by return, so the page is updated in place
        // instead of submitted.
        if (ditem.getSearchListHierarchicalView()) {
            return js;
        }

        int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        sb.append("    ").append("updateContent_searchWindow();").append(CR);
        sb.append("    ").append("return;").append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
        // Adds a guarded return after SubmitCodeMark, so the callback for label_id ends without
        // submitting the form.
        int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);

        sb.append("  ");
        sb.append(gLabelIdIf(label_id));
        sb.append(CR);

        sb.append("    ");
        sb.append("return;");
        sb.append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    
    
    protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
        // Declares a timer variable and a function that refreshes the widget named by idElement
        // through updateContent; the createActionId result is not used here.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        createActionId();
        
        sb.append("var updateContent_searchWindow_timerId;");
        sb.cr();
        sb.cr();
        
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.forward();
        sb.indent();
        sb.append("updateContent(null, dijit.byId(idElement));");
        sb.cr();
        
        sb.back();
        sb.append("}");
        sb.cr();
        
        return sb.toString();
    }

	protected String gJavaScript_actionParam(String functionName,
			Displayitem ditem, String actionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
			return sb.toString();
		}
		
		if (ditem == null) {
			return sb.toString();
		}
		
		Model cp_model = AppSchemaUtil
				.getConditionlistParameterModel(AppSchemaUtil
						.getConditionlist(AppSchemaUtil.getAction(project,
								actionName)));
		if (cp_model == null) {
			return sb.toString();
		}
		
		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
		if (sparams == null || sparams.length == 0) {
			return sb.toString();
		}
		
		for (int i = 0; i < sparams.length; i++) {
			if (sparams[i] == null) {
				continue;
			}
			
			// Each parameter needs a target in the condition model and either a source item or a
			// fixed value; a missing target logs a warning only when a source exists, and a
			// missing source without a fixed value logs an error.
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();
			if (StringUtils.isEmpty(cp_mitem_name)
					|| (StringUtils.isEmpty(p_mitem_name) && StringUtils
							.isEmpty(fixvalue))) {
				continue;
			}
			
			Modelitem p_mitem = p_mitem_name != null ? AppSchemaUtil
					.getModelitem(p_mitem_name, pmodel) : null;
			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name,
					cp_model);
			
			if (cp_mitem == null) {
				if (p_mitem != null) {
					Object[] o = { presentation.getIdref(),
							ditem.getName(), cp_mitem_name, cp_model.getId() };
					logger.warn(rman.getValue("jsp.error.displayitem."
							+ "searchparam.target", o));
				}
			} else {
				if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
					Object[] o = { AppSchemaUtil.getStoreModel(pmodel)
							.getId(), ditem.getName(), p_mitem_name,
							pmodel.getId() };
					logger.error(rman.getValue("jsp.error.displayitem."
							+ "searchparam.source", o));
				} else {
					boolean isMultiple_p_mitem = false;
					if (pmodel != null && p_mitem != null) {
						IRNode _node = pmodel.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							Model _smodel = (Model) _node;
							Modelitem s_mitem = AppSchemaUtil
									.getModelitem(p_mitem_name, _smodel);
							if (s_mitem != null) {
								if (s_mitem.getMultiple()) {
									isMultiple_p_mitem = true;
								}
							}
						}
					}
					
					// 維持用チェックボックスの場合
					boolean isCheckbox_cp_mitem = false;
					if (cp_model != null) {
						IRNode _node = cp_model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							Model _cmodel = (Model) _node;
							Modelitem c_mitem = AppSchemaUtil
									.getModelitem(cp_mitem_name, _cmodel);
							isCheckbox_cp_mitem = AppSchemaUtil
									.isCheckRelation(c_mitem);
						}
					}
					
					String cp_item_name_attribute = AppSchemaUtil
							.createNameAttribute_th(project, cp_mitem
									.getName(), cp_model, true);
					String p_item_name_attribute = p_mitem != null ? AppSchemaUtil
							.createNameAttribute_th(project, p_mitem.getName(),
									pmodel, true)
							: null;
					int compositeKeyIndex = -1;
					Modelitem s_mitem = p_mitem != null ? AppSchemaUtil
							.getModelitem(p_mitem.getName(), smodel) : null;
					Relation rel = s_mitem != null ? AppSchemaUtil
							.getRelationTypeExceptRef(s_mitem) : null;
					if (rel != null) {
						Model rmodel = (Model) rel.getIdrefAsIRNode();
						PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
						if (r_pkeys != null && r_pkeys.length > 1) {
							for (int k=0; k<r_pkeys.length; k++) {
								PrimaryKey r_pkey = r_pkeys[k];
								if (r_pkey.getName().equals(cp_mitem_name)) {
									compositeKeyIndex = k;
									break;
								}
							}
						}
					}
					// Repeating source items read their first entry's content, so "[1]/@content"
					// (converted) is added to the name.
					if (isMultiple_p_mitem && p_item_name_attribute != null) {
						p_item_name_attribute += convertJavaVariableString("[1]/@content");
					}

					if (p_mitem != null) {
						_sb.indent();
						
						_sb.append("var _param = getElementValueByName");
						_sb.append("(f, \"" + p_item_name_attribute + "\");");
						_sb.cr();
						
						// For a check-box condition item an empty source makes the function return
						// "" at once, sending no parameters.
						if (isCheckbox_cp_mitem) {
							_sb.indent();
							_sb.append("if (_param == null) { return \"\"; }");
							_sb.cr();
						}
					}
					
					// For composite-key relations the source value is split on the key separator
					// and the token at this key's position is passed.
					if (compositeKeyIndex >= 0) {
						_sb.indent();
						_sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
						_sb.cr();
					}

					_sb.indent();
					_sb.append("actionParam += createActionParam");
					if (isCheckbox_cp_mitem) {
						_sb.append("_checkbox");
					}
					_sb.append("(");
					_sb.cr();
					_sb.indent();
					_sb.append("    \"");
					_sb.append(cp_item_name_attribute);
					_sb.append("\",");
					if (p_mitem != null) {
						if (compositeKeyIndex >= 0) {
							_sb.append("_tokens[");
							_sb.append(compositeKeyIndex);
							_sb.append("]");
						} else {
							_sb.append("_param");
						}
					} else {
						_sb.append("\"");
						_sb.append(fixvalue);
						_sb.append("\"");
					}
					_sb.append(");");
					_sb.cr();
					_sb.cr();
				}
			}
		}
		
		// No usable parameters leave _sb empty, so no function is generated.
		if (_sb.toString().length() == 0) {
			return sb.toString();
		}

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, i) {");
		sb.cr();
		sb.forward();

		sb.append("var actionParam = '?action_Search_Condition=';");
		sb.cr();

		sb.indent();
		sb.append("var value = null;");
		sb.cr();

		sb.indent();
		sb.append("if (i == null) {");
		sb.cr();
		sb.forward();
		sb.append("i = 1;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb.append(_sb.toString());
		
		sb.indent();
		// Example: one parameter with fixed value "1" makes the function return
		// "?action_Search_Condition=" plus the createActionParam output plus
		// "&firstresultjshparam=0"; with none it returns "?firstresultjshparam=0".
		sb
				.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();
		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb
				.indent();
		sb
				.append("actionParam += '&firstresultjshparam=0';");
		sb.cr();

		sb.indent();
		sb.append("return actionParam;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}
	
	protected String createJsFunctionName_actionParam(Displayitem ditem) {
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	/**
	 * Clear function with no content element and no related items.
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName) {
		return gJavaScript_doClear(id, type, functionName, null, null);
	}
	
	/**
	 * Wraps the body from gJavaScript_doClearWithoutReturn with "return changeelem;" and the
	 * closing brace, so callers learn which element changed, or null.
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
		TabBuffer sb = new TabBuffer();
		
		gJavaScript_doClearWithoutReturn(sb, id, type, functionName, content, refList);
		
		sb.indent();
		sb.append("return changeelem;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		
		return sb.toString();
	}
	
	/**
	 * Writes the opening and body of a clear function taking the form, a row index in container
	 * mode, and clearRelatedItem. The body depends on type: radio, checkbox, search or any other.
	 */
	protected void gJavaScript_doClearWithoutReturn(TabBuffer sb, String id, String type, String functionName, String content, List<String> refList) {
		boolean isInContainerFlag = gJavaScript_doClear_inContainer();
		
		sb.setIndentSize(4);
		
		sb.append("function ");
		sb.append(functionName);
		sb.append("(f");
		if (isInContainerFlag) {
			sb.append(", i");
		}
		sb.append(", clearRelatedItem) {");
		sb.cr();
		sb.forward();

		sb.append("var elem, changeelem = null;");
		sb.cr();

		// Radios are unchecked through their widgets when the name equals the id; check boxes
		// whose name starts with the id are unchecked directly, and the last checked one found
		// becomes changeelem.
		if ("radio".equals(type) || "checkbox".equals(type)) {
			sb.indent();
			sb.append("var s = \"" + id + "\";");
			sb.cr();

			sb.indent();
			sb.append("for (var i=0; i<f.length; i++) {");
			sb.cr();
			sb.forward();

			sb.append("elem = f.elements[i];");
			sb.cr();

			sb.indent();
			sb.append("if (");
			sb.append("elem.type == \"");
			sb.append(type);
			sb.append("\" && ");
			sb.append("elem.name");
			if ("radio".equals(type)) {
				sb.append(" == s");
			} else if ("checkbox".equals(type)) {
				sb.append(".indexOf(s) == 0");
			}
			sb.append(") {");
			sb.cr();
			sb.forward();

			if ("radio".equals(type)) {
				sb.append("dijit.byId(elem.id).set(\"checked\", false);");
			} else {
				sb.append("if (elem.checked) changeelem = elem;");
				sb.cr();

				sb.indent();
				sb.append("elem.checked = false;");
			}
			sb.cr();

			sb.back();
			sb.append("}");
			sb.cr();

			sb.back();
			sb.append("}");
			sb.cr();

		} else if ("search".equals(type)) {
			// Search fields: the id input and content input are emptied, the suggest box's last
			// reported value and text are reset, the id widget is set with onChange off, and the
			// content widget is emptied.
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();

			sb.indent();
			sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
			sb.cr();

			sb.indent();
			sb.append("elem = f.elements[\"" + content + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();

			sb
					.indent();
			sb
					.append("require([\"dijit/registry\"], function(registry) {");
			sb.cr();
			sb.forward();
			
			sb.indent();
			sb.append("var widget = registry.byId(\"" + content + "_displayed\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			sb.append("widget.set(\"_lastValueReported\", \"\");");
			sb.cr();
			sb.indent();
			sb.append("widget.textbox.value = \"\";");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();

			sb.indent();
			sb.append("widget = registry.byId(\"" + id + "\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			sb.append("widget.set(\"_onChangeActive\", false);");
			sb.cr();
			sb.indent();
			sb.append("widget.set(\"value\", \"\");");
			sb.cr();
			sb.indent();
			sb.append("widget.set(\"_onChangeActive\", true);");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();
			
			sb.indent();
			sb.append("widget = registry.byId(\"" + content + "\");");
			sb.cr();
			sb.indent();
			sb.append("if (widget) {");
			sb.cr();
			sb.forward();
			sb.indent();
			sb.append("widget.set(\"value\", \"\");");
			sb.cr();
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();

			sb.back();
			sb.indent();
			sb.append("});");
			sb.cr();
		} else {
			// Other types: the element becomes changeelem and its widget value is set to "".
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();

			sb.indent();
			sb.append("if (elem) { changeelem = elem; }");
			sb.cr();

			sb
			.indent();
			sb
			.append("require([\"dijit/registry\"], function(registry) {");
			sb.cr();
			
			sb.indent();
			sb.append("  var widget = registry.byId(\"");
			sb.append(id);
			sb.append("\");");
			sb.cr();
			
			sb.indent();
			sb.append("  if (widget) {");
			sb.cr();
			
			sb.indent();
			sb.append("    widget.set(\"value\", \"\");");
			sb.cr();

			sb.indent();
			sb.append("  }");
			sb.cr();
			
			sb.indent();
			sb.append("});");
			sb.cr();
		}
		sb.cr();
		
		//参照先の項目をクリア
		if(refList!=null && refList.size()>0) {			
			// Related fields are cleared only when clearRelatedItem is null, so callers can pass a
			// value to skip them.
			sb.indent();
			sb.append("if (clearRelatedItem == null) {");
			sb.cr();
	
			if (refList.size() >0) {
				sb.forward();
			}
	
			Iterator<String> it = refList.iterator();
			String functionName_clearHtmlValue = "clearHtmlValue";
			while (it.hasNext()) {
				String _id = it.next();
	
				sb.indent();
				sb.append(functionName_clearHtmlValue);
				sb.append("(f,");
				sb.cr();
				sb.indent();
				sb.append("    \"content_" + _id + "\",");
				sb.cr();
				sb.indent();
				sb.append("    \"" + _id + "\");");
				sb.cr();
			}
	
			// clearHtmlValue関数の生成
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
						gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
	
			if (refList.size() > 0) {
				sb.back();
			} else {
				sb.indent();
			}
	
			sb.append("}");
			sb.cr();
		}
		
		return;
	}
	
	/**
	 * Container mode is off here; subclasses that clear per-row fields return true to add the row
	 * parameter.
	 */
	protected boolean gJavaScript_doClear_inContainer() {
		return false;
	}

	/**
	 * Builds clearHtmlValue(f, htmlkey, htmlinputkey), which empties the text of the element with
	 * id htmlkey (adding an empty text node when it has none) and the value of form element
	 * htmlinputkey; a missing key skips that part.
	 */
	protected String gJavaScript_clearHtmlValue(String functionName) {
		TabBuffer sb = new TabBuffer();
		
		sb.setIndentSize(4);
		
		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, htmlkey, htmlinputkey) {");
		sb.cr();
		sb.forward();
		sb.append("var htmlnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlkey) {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode = document.getElementById(htmlkey);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("if (htmlnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
		sb.cr();
		sb.indent();
		sb.append("if (htmlnode.firstChild) {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.firstChild.nodeValue = '';");
		sb.cr();
		sb.back();
		sb.append("} else {");
		sb.cr();
		sb.forward();
		sb.append("try {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.appendChild(document.createTextNode(''));");
		sb.cr();
		sb.back();
		sb.append("} catch (e) {");
		sb.cr();
		sb.indent();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();
		sb.indent();
		sb.append("var htmlinputnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlinputkey) {");
		sb.cr();
		sb.forward();
		sb.append("htmlinputnode = f.elements[htmlinputkey];");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("if (htmlinputnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
		sb.cr();
		sb.indent();
		sb.append("htmlinputnode.value = '';");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();
		
		return sb.toString();
	}

  /**
   * Builds a script that reads the selected value v of the controlling field and enables or
   * disables items whose enabled/disabled constraints match it. It returns "" when there are no
   * items or no such constraints, and registers the function with jsman.
   */
  protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype, String functionName) {

    if ( citems==null || citems.length==0 ) return "";

    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    /**
     * key:   JavaScriptのターゲット id
     * value: 一致値ごとの設定Map
     */
    Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

    boolean isContainer = false;

    /*
     * labelidを${iterStat.count}の前後に分割する
     */
    String labelid2 = null;
    // A label id containing "${iterStat.count}" is split around it, and the function takes a pos
    // argument. Example: "a${iterStat.count}b" makes the test e.name == "a" + pos + "b".
    int ptr = (labelid!=null ? labelid.indexOf("${iterStat.count}") : -1);
    if ( ptr > 0 ) {
      labelid2 = labelid.substring(ptr+"${iterStat.count}".length());
      labelid = labelid.substring(0, ptr);
      isContainer = true;
    }

    for ( int i=0; i<citems.length; i++  ) {
      Modelitem citem = citems[i];
      Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
      if ( constraints==null || constraints.length==0 ) continue;

      for ( int j=0; j<constraints.length; j++  ) {
        Constraint constraint = constraints[j];
        String ctype = constraint.getType();
        // Only enabled and disabled constraints are handled here.
        if ( !"enabled".equals(ctype) && !"disabled".equals(ctype) ) continue;

        boolean searchTextFlag = false;

        String citemname = citem.getName();

        Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
        if ( s_citem != null ) {
          String s_citem_type = s_citem.getType();

          // Store references shown as search fields are toggled through their content field and
          // button; other store reference types log an error but are still processed as plain
          // references.
          if ( "masterref".equals(s_citem_type) ) {
            // masterrefはサポートしない。
          } else if ( "storeref".equals(s_citem_type) ) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
            if ( relation != null ) {
              if ( "search".equals(getRelationType(null, relation)) ) {
                searchTextFlag = true;
              } else {
                Object[] o = {smodel.getId(), citemname};
                logger.error(rman.getValue("constraints.unsupport.storeref", o));
              }
            }
          }
        }

        // Target paths are "<id>/<name>", or "<id>/<parent>[1]/<child>" for child items.
        String targetid = id+"/";
        if ( citemname.indexOf("/") > 0 ) {
          String p_citemname = AppSchemaUtil.getParentPart(citemname);
          String c_citemname = AppSchemaUtil.getChildPart(citemname);
          targetid = targetid + p_citemname + "[1]/" + c_citemname;
        } else {
          targetid = targetid + citemname;
        }

        String matchvalue = constraint.getValue();

        if ( matchvalue==null || matchvalue.length()==0 ) {
          matchvalue = "";
        }

        Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);

        if ( mvMap == null ) {
          mvMap = new TreeMap<String, Map<String, Object>>();
        }

        // Constraints with the same target and match value share one entry, and later puts
        // overwrite its keys.
        Map<String, Object> valueMap = mvMap.get(matchvalue);

        /*
         * 同じ検索値に対する値を記述するPut
         * SelectのvalueはTreeMapで処理するためソートされる。
         */
        if ( valueMap == null ) {
          valueMap = new LinkedHashMap<String, Object>();
        }

        valueMap.put("name", citemname);
        valueMap.put("type", ctype);
        if ( searchTextFlag ) valueMap.put("search", Boolean.TRUE);
        valueMap.put("item", citem);
        mvMap.put(matchvalue, valueMap);
        targetidMap.put(targetid, mvMap);
      }
    }

    if ( targetidMap.size() == 0 ) {
      return "";
    }

    sb.append("function ");
    sb.append(functionName);

    {

      sb.append("(f");
      if ( isContainer ) {
        sb.append(", pos");
      }
      sb.append(") {");
      sb.cr();
      sb.forward();

      sb.append("var v;");
      sb.cr();
      sb.indent();

      sb.append("for (var i=0; i<f.length; i++) {");
      sb.cr();
      sb.forward();

      sb.append("var e = f.elements[i];");
      sb.cr();
      sb.indent();

      sb.append("if (e.name");

      if ( isContainer ) {
        sb.append(" == \"");
        sb.append(labelid);
        sb.append("\" + pos + \"");
        sb.append(labelid2);
        sb.append("\"");
      } else {
        sb.append(" == \"");
        sb.append(labelid);
        sb.append("\"");
      }

      // Combo inputs read the matching element's value; any other non-empty input type also
      // requires it to be checked, as for radios and check boxes.
      if ( "combo".equals(inputtype) ) {
        sb.append(") {");
      } else if  ( inputtype!=null && inputtype.length()>0  ) {
        sb.append(" && e.checked) {");
      } else {
        sb.append(") {");
      }

      sb.cr();
      sb.forward();

      sb.append("v = e.value;");

      sb.cr();
      sb.back();
      sb.append("}");
      sb.cr();
      sb.back();
      sb.append("}");
      sb.cr();
    }

    /**
     * key: disabled/enabledを実行する記述
     * value: 値
     */
    Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
    // Both maps link a generated statement to the set of match values that trigger it; TreeMap and
    // TreeSet keep the output order stable.
    Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

    Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
    while ( it.hasNext() ) {
      Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
      String targetid = entry_targetidMap.getKey();
      Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
      Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
      while ( it2.hasNext() ) {
        Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
        String matchvalue = entry_mvMap.getKey();
        Map<String, Object> valueMap = entry_mvMap.getValue();

        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);

        if ( en != null && en.length > 0 ) {
          for ( int i = 0; i < en.length; i++ ) {
            Set<String> vSet = cnt_en_map.get(en[i]);
            if ( vSet == null ) {
              vSet = new TreeSet<String>();
              cnt_en_map.put(en[i], vSet);
            }
            vSet.add(matchvalue);
          }
        }


        if ( dn != null && dn.length > 0 ) {
          for ( int i = 0; i < dn.length; i++ ) {
            Set<String> vSet = cnt_dn_map.get(dn[i]);
            if ( vSet == null ) {
              vSet = new TreeSet<String>();
              cnt_dn_map.put(dn[i], vSet);
            }
            vSet.add(matchvalue);
          }
        }
      }
    }

    // enabledとdisabledの両方がある場合
    // -enabled statement-
    // else
    // -disabled statement-
    // を作成しようと試みる

    if ( cnt_en_map.size() > 0 ) {
      Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
      while ( it_cnt_en_map.hasNext() ) {
        Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();

        // ここにはenabled(もしくはdisable)の記述が入る
        String line = entry_cnt_en_map.getKey();

        // ただし、最初は値のセットとして保存されている
        Set<String> vSet = entry_cnt_en_map.getValue();

        // 配列化する
        String[] vArray = vSet.toArray(new String[0]);

        sb.indent();
        sb.append("if (");

        for ( int i = 0; i < vArray.length; i++ ) {
          if ( i > 0 ) {
            sb.append(" || ");
          }
          // Match values are written unquoted; an empty value becomes ''.
          sb.append("v == ");
          if ( vArray[i] != null && vArray[i].length() > 0 ) {
            sb.append(vArray[i]);
          } else {
            sb.append("''");
          }
        }
        sb.append(") {");
        sb.cr();
        sb.forward();

        sb.append(line);
        sb.cr();
        sb.back();

        /*
         * 同じ記載がenabledとdisabledの両方に入っていく
         * そこでenabled側に記載が存在するとき、それと反対の意味合いを持つ
         * 記述はdisable側に存在するはずである。つまりelseとして処理する
         */

        String nline = change_reverse(line);
        Set<String> nvSet = cnt_dn_map.get(nline);

        if ( nvSet != null ) {
          vSet.removeAll(nvSet);
          if ( vSet.size() == 0 ) {
            sb.indent();
            sb.append("} else {");
            sb.cr();
            sb.forward();
            sb.append(nline);
            sb.cr();
            sb.back();
            cnt_dn_map.remove(nline);
          }
        }

        sb.indent();
        sb.append("}");
        sb.cr();
      }
    }

    // Remaining disabled statements run when v differs from every value in their set.
    if ( cnt_dn_map.size() > 0 ) {

      Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
      while ( it_cnt_dn_map.hasNext() ) {

        Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
        String line = entry_cnt_dn_map.getKey();
        Set<String> vSet = entry_cnt_dn_map.getValue();

        // 配列化する
        String[] vArray = vSet.toArray(new String[0]);

        sb.indent();
        sb.append("if (");

        sb.cr();
        for ( int i = 0; i < vArray.length; i++ ) {
          if ( i > 0 ) {
            sb.append(" && ");
          }
          sb.append("v != ");
          if ( vArray[i] != null && vArray[i].length() > 0 ) {
            sb.append(vArray[i]);
          } else {
            sb.append("''");
          }
        }
        sb.append(") {");
        sb.cr();
        sb.forward();

        sb.append(line);
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
      }
    }

    sb.back();
    sb.append("}");
    sb.cr();

    jsman.addChangeSelectMethod(
        functionName,
        labelid,
        labelid2,
        isContainer);

    return sb.toString();
  }

  /**
   * Swaps "true" and "false" through a temporary "TRUE". Example: "e.disabled = true;" becomes
   * "e.disabled = false;".
   */
  private String change_reverse(String line) {
    String tmp1 = StringUtil.replaceAll(line, "true",  "TRUE");
    String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
    String ret  = StringUtil.replaceAll(tmp2, "TRUE","false");
    return ret;
  }

  /**
   * For matching values: an enabled constraint gives disabled = false and a disabled constraint
   * gives disabled = true.
   */
  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = {"false", "true"};
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  /**
   * The opposite statements, used for non-matching values.
   */
  protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
    String[] controlValue = {"true", "false"};
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap, String[] controlValue) {

    Modelitem item = (Modelitem)valueMap.get("item");
    String type = (String)valueMap.get("type");
    Boolean isSearchText = (Boolean)valueMap.get("search");
    List<String> l = new ArrayList<String>();

    // Search-text items toggle both the content field and its search button, using the element
    // name stored for the item.
    if ( isSearchText != null && isSearchText.booleanValue() ) {
      String itemname = (String)valueMap.get("name");
      String id = getMatchTarget();
      String vname = xslnman.getXslName(pmodel.getId(), itemname);
      String field = createNameAttributeValue_content(id, vname);
      String btn = "btn_" + createNameAttributeValue_id(id, vname);
      if ( "enabled".equals(type) ) {
        l.add("f."+field+".disabled = "+controlValue[0]+";");
        l.add("f."+btn+".disabled = "+controlValue[0]+";");
      } else if ( "disabled".equals(type) ) {
        l.add("f."+field+".disabled = "+controlValue[1]+";");
        l.add("f."+btn+".disabled = "+controlValue[1]+";");
      }
    } else {

      String value = "enabled".equals(type) ? controlValue[0] : controlValue[1];

      // References and repeated items disable every element whose name starts with the converted
      // target path, covering all inputs of a multi-part field.
      if ( "masterref".equals(item.getType()) || "storeref".equals(item.getType()) ) {

        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
        if ( rel==null ) {
          l.add("// illegal statement. " + item.getName() + " has no relation.");
        } else {
          StringBuilder sb = new StringBuilder();
          sb.append(  "for (var i=0; i<f.length; i++) {"+CR);
          sb.append("      var e = f.elements[i];"+CR);
          sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
          sb.append("        e.disabled = "+value+";"+CR);
          sb.append("      }"+CR);
          sb.append("    }");

          l.add(sb.toString());
        }

      } else if ( item.getMultiple() ) {

        StringBuilder sb = new StringBuilder();
        sb.append("for (var i=0; i<f.length; i++) {"+CR);
        sb.append("      var e = f.elements[i];"+CR);
        sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
        sb.append("        e.disabled = "+value+";"+CR);
        sb.append("      }"+CR);
        sb.append("    }");
        l.add(sb.toString());

      } else if ( targetid.indexOf("[1]") < 0 ) {

        l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");

      } else {

        // Example: target "id/p[1]/c" yields prefix "id/p[" and suffix "]/c" (converted), and the
        // element with the prefix, pos and suffix is toggled.
        String p_targetid = convertJavaVariableString(targetid.substring(0,targetid.indexOf("[")+1));
        String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
        StringBuilder sb = new StringBuilder();
        sb.append("for (var i=0; i<f.length; i++) {"+CR);
        sb.append("      var e = f.elements[i];"+CR);
        sb.append("      if (e.name == \"" + p_targetid+"\" + pos + \"" + c_targetid + "\") {"+CR);
        sb.append("        e.disabled = "+value+";"+CR);
        sb.append("      }"+CR);
        sb.append("    }");
        l.add(sb.toString());
      }
    }

    return l.toArray(new String[0]);
  }

  /**
   * Looks for a storeref or masterref item in refmodel whose relation restrict equals pitem's
   * name, then finds its action in the action's Referencelist. Returns [action name, target item
   * name], either possibly null.
   */
  protected String[] getRefbuttonName(Model refmodel, Modelitem pitem) {

    String[] ret = new String[2];

    String actionname = null;
    String targetname = null;
    String restrictname = null;
    String type = null;

    IModelChoice[] imc = refmodel.getContent();
    if ( imc != null) {
      for ( int i = 0; i < imc.length; i++ ) {
        if ( !(imc[i] instanceof jp.dravovio.jfc.gen.appschema.Modelitem)) {
          continue;
        }
        Modelitem sitem = (Modelitem)imc[i];

        type = sitem.getType();
        if ( "storeref".equals(type) || "masterref".equals(type) ) {
          Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
          if ( relation == null ) {
            continue;
          }
          restrictname = relation.getRestrict();
          if ( restrictname == null || !restrictname.equals(pitem.getName()) ) {
            continue;
          }
          targetname = sitem.getName();
          break;
        }
      }

      if ( restrictname != null && restrictname.equals(pitem.getName()) ) {
        if ( action != null ) {
          boolean isExistReferencelist = false;
          IActionChoice[] iac = action.getContent();
          if ( iac != null ) {
            loop2:
            for ( int k = 0; k < iac.length; k++ ) {
              if ( iac[k] instanceof Referencelist ) {
                isExistReferencelist = true;
                Referencelist rlist = (Referencelist)iac[k];
                Referenceitem[] ritems = rlist.getReferenceitem();
                if ( ritems != null ) {
                  for ( int l = 0; l < ritems.length; l++ ) {
                    if ( targetname.equals(ritems[l].getName()) ) {
                      actionname = ritems[l].getAction();
                      break loop2;
                    }
                  }
                }
              }
            }
          }
          // A Referencelist with no matching item logs an error; a condition model with no
          // Referencelist falls back to "Refresh".
          if ( actionname == null || actionname.length() == 0 ) {
            if ( isExistReferencelist ) {
              Object[] o = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
              logger.error( rman.getValue("xsl.refbutton.actionname.null", o) );
            } else if ( refmodel.getType().equals("condition") ) {
              // 条件メニューでReferencelistが無い場合はRefreshを使う
              actionname = "Refresh";
            }
          }
        }
      }
    }

    ret[0] = actionname;
    ret[1] = targetname;

    return ret;
  }

  protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
    return createSelectName(ditem, mitem);
  }

  /**
   * Empty here; subclasses can add markup after the auto-key value.
   */
  protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem, Control control, StringBuilder sb) {
  }

  protected String gMultipleBegin(Displayitem ditem, String id, String name, String labelid, StringBuilder sb) {
    return gMultipleBegin(true, ditem, id, name, labelid, sb);
  }

  protected String gMultipleBegin(boolean isNeedsLabel, Displayitem ditem, String id, String name, String labelid, StringBuilder sb) {
    sb.append("<div").append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel) + " multiple")).append(">")
      .append("<th:block th:each=\"c, cIterStat : ${")
      .append(convertELId(id)).append(".").append(convertELProperty(name)).append("}\">");
    if ( isNeedsLabel ) {
      sb.append("<input");
      sb.append(gAttrTag("type","hidden"));
      sb.append(" th:name=\"|").append(labelid).append(convertJavaVariableString("[")).append("${cIterStat.count}").append(convertJavaVariableString("]/@id")).append("|\"");
      sb.append(gAttrTag("th:value", "${c.id}"));
      sb.append("/>");
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(convertJavaVariableString("[")).append("${cIterStat.count}").append(convertJavaVariableString("]/@content"));
      labelid = buf.toString();
    }
    return labelid;
  }

  protected void gMultipleEnd(StringBuilder sb) {
    gMultipleEnd(true, sb);
  }

  /**
   * Closes the loop and div opened by gMultipleBegin; the flag does not change the output.
   */
  protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
    sb.append("</th:block>");
    sb.append("</div>");
  }

  protected String getProperValueOfSelect(String id, String name) {
    return getProperValueOfSelect(id, name, false);
  }

  /**
   * Returns "c.content" inside repeat loops, otherwise "<id>.<name>.content" with EL conversion.
   */
  protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {

    StringBuilder sb = new StringBuilder();

    if ( isMultipleFlag ) {
      sb.append("c");
    } else {
      sb.append(convertELId(id)).append(".").append(convertELProperty(name));
    }
    sb.append(".content");
    return sb.toString();
  }

  /**
   * Off here; a subclass returns true to show the new-id message for auto-id keys.
   */
  protected boolean isOutputNewidMessageInPrimaryKey() {
    return false;
  }

  /**
   * On here, so readonly radios are laid out in a table.
   */
  protected boolean isClosureTable() {
    return true;
  }

  protected String getInputFieldClassSuffix() {
    return "";
  }

  @Override
  protected boolean isAvailableColumnSizeCheck() {
    return true;
  }

  protected String getSpanClassForCheckItem() {
    return null;
  }

  protected String getSpanClassForRadioItem() {
    return null;
  }

  /**
   * Hidden input carrying the candidate's id item names (several for composite keys) under the
   * label id.
   */
  protected void gHiddenElementConsideringCompositeKey(String labelid, Modelitem sitem, StringBuilder sb0) {
    String sname = convClassname4Relax(AppSchemaUtil.getChildPart(sitem.getName()));
    sb0.append("<input")
      .append(gAttrTag("data-dojo-type", "wagby/TextBox"))
      .append(gAttrTag("type", "hidden"))
      .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
      .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
      .append(gAttrTag("th:value", wrapValueEl(getIdItemNames(sname, sitem))))
      .append("/>");
  }

  /**
   * Hands the form-send code to the helper.
   */
  protected void setSendFormCode(String code) {
    thgen_ditem.gSetSendFormCode(code);
  }

  //----------------------------------------------------------------------------------------------
  //  以下、拡張用メソッド群
  //----------------------------------------------------------------------------------------------

  public boolean isReferenceLinkage(Displayitem ditem, Modelitem mitem, Model smodel, boolean isReadOnlyFlag) {
    Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
    if (isReadOnlyFlag && "storeref".equals(mitem.getType()) && AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null) {
      return true;
    } else {
      return false;
    }
  }

}
