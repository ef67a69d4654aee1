/*
 * Generates the JSP body for an update-style page, turning each display item into JSTL and Dojo
 * widget markup and collecting the client-side JavaScript those widgets call. Most gValueOf
 * variants build a fragment in a local buffer, then either wrap it in a block tag and append it to
 * the caller's buffer or, when tplman is set, store it with tplman.addContent under a key made
 * from getMatchTarget() and the item name. Widget-level details are delegated to jspgen_ditem,
 * which the constructor creates. Shared script functions are registered with jsman under a name,
 * usually after checkForDuplicateJavaScriptFunction, so each name is emitted once. The isRule_
 * predicates choose the add, clear and function buttons beside a field, and
 * gStartElement_additional emits them. Generated search callbacks carry two marker lines that
 * later steps splice code after, and a set of small protected hooks near the end return fixed
 * defaults that steer table layout, span classes and script shape.
 */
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
import java.util.HashMap;
import java.util.LinkedList;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;
import java.util.Iterator;
import jp.dravovio.jfc.PrimaryKeyUtils;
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

/**
 * A class for generating a JSP page for update action.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2 {

	/** The LOGGER */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());

	/**
	 * Store model resolved from pmodel once, in the constructor. Primary-key, constraint and
	 * resource-key lookups read it. A few methods instead resolve a separate local model from
	 * pmodel.getIdrefAsIRNode(), and one method declares a local variable with this same name, so
	 * check which one is in scope before editing.
	 */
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

		// The superclass is built first. jsman and tplman are not assigned anywhere in this class,
		// so the values read right after this call and in every generator method come from the
		// superclass side.
		super(project,
				action,
				presentation,
				pmodel,
				idref, 
				displaymodel,
				isOutputJSTL,
				cssLayout);
		// jsman can be null here, and doSubmit is marked as an available method only when it is
		// present. Many later methods call jsman without a null check, so they need it to be
		// non-null by the time they run.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}

		// Computed before jspgen_ditem is built and before any generator method runs, because
		// nearly all of them read smodel.
		smodel = AppSchemaUtil.getStoreModel(pmodel);

		// The helper receives the action type and the results of isClosureTable() and
		// getInputFieldClassSuffix(). These are overridable calls made from a constructor, so a
		// subclass override runs before that subclass's own fields are initialised and must not
		// depend on them. The same jsman, tplman and cssLayout references are handed to the
		// helper, so scripts and template content from both sides go to the same objects.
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
	 * Fixed action type for this page. It is handed to the helper and to every createStyle call,
	 * so changing it in a subclass also changes style lookups.
	 */
	protected String getActionType() {
		return "update";
	}


	/**
	 * True when extra markup should follow the field: the multiple-add button, the clear button or
	 * the geocoding button. isRule_clear_nobutton is not consulted, because that case only
	 * registers a doClear script and appends no markup to the page buffer.
	 */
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

	/**
	 * Only the store item matters here. The add-button rule needs a non-null store item flagged
	 * multiple and getUseMultipleitem() returning true. ditem and pitem are accepted only to match
	 * the other rule signatures.
	 */
	protected boolean isRule_multiple(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
			return true;
		}
		return false;
	}
	/**
	 * Derived from getRule_clear_type so the two cannot disagree: a non-null type means a visible
	 * clear button.
	 */
	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return getRule_clear_type(ditem, pitem, sitem) != null;
	}

	/**
	 * Returns the relation type a clear button is built for, or null when none applies. All of the
	 * following must hold: the display item exists and has its clear flag, the store item exists
	 * and has a relation, the display type is not pseudo_checkbox, and the project-resolved
	 * relation type is radio, check or search. A combo relation returns null here and is handled
	 * by the script-only path instead.
	 */
	protected String getRule_clear_type(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (ditem == null || !ditem.getClear()) {
			return null;
		}
		// Without a store item there is no relation to inspect, so no clear button is drawn.
		if (sitem == null) {
			return null;
		}
		// クリアボタン対象のデータ項目
		if ("pseudo_checkbox".equals(ditem.getType())) return null;

		// An item that has the clear flag but no relation still gets no button.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) {
			return null;
		}
		// The empty branch keeps the three accepted types, and every other type returns null.
		// Callers receive the raw check value; gStartElement_additional_rule_clear renames it to
		// checkbox itself.
		String type = AppSchemaUtil.getRelationType(relation, project);
		if("radio".equals(type) || "check".equals(type) || "search".equals(type)) {
			// ラジオボタン、チェックボックス、検索タイプ
		} else {
			return null;
		}
		return type;
	}

	/**
	 * Decides whether a doClear function is still needed when no clear button is drawn. That is
	 * the case for a relation shown as combo or search, or for a pitem with a non-empty
	 * selectinput. The first true condition returns at once.
	 */
	protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				// This lookup takes the display item into account and may report ref. In that case
				// the type is resolved again through the project to find the underlying kind, for
				// example combo or search.
				String type = getRelationType(ditem, relation);
				if ("ref".equals(type)) {
					type = AppSchemaUtil.getRelationType(relation, project);
				}
				if ("combo".equals(type) || "search".equals(type)) {
					return true;
				}
			}
		}
		// A selectinput value on the presentation item needs clearing support even without a
		// relation. An empty string counts as absent.
		if (pitem != null) {
			String selectinput = pitem.getSelectinput();
			if (selectinput != null && !selectinput.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The name tried is the first non-null one of ditem, pitem and sitem. The presentation then
	 * decides whether that name is a geocoding item; a null name is passed on unchanged.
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

	/**
	 * Emits the extra controls after the field into sb. The add button is independent of the clear
	 * rules, so a multiple item can receive both. The clear button and the script-only clear are
	 * exclusive, and the button path already registers the doClear function itself.
	 */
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

		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			// Registers the doClear function only. Nothing is appended to sb in this case.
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

		// Readonly display items never get an add button.
		if (ditem != null && ditem.getReadonly()) {
			return;
		}

		// A showcondition of false, in any letter case, removes the button at generation time. Any
		// other non-blank value becomes a runtime test instead.
		String showcondition = ditem.getAddbuttonshowcondition();
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		// The button is built in its own buffer so it can be wrapped or handed to tplman as one
		// unit.
		StringBuilder sb0 = new StringBuilder();

		// name feeds the EL property path of the maxOccurs test and the tplman key. When id is not
		// supplied it defaults to the match target, which is the EL root of that test.
		String name = getName(ditem, pitem);
		if (id == null) {
			id = getMatchTarget();
		}
		// One name attribute serves as the button's id and name suffix and as the submit action.
		// The button becomes btnAdd_<name attribute>, and clicking it sends action_Add_<name
		// attribute>.
		String button_labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
		
		boolean readOnlyFlag = false;
		// A control that can make this item readonly at runtime means the button must be hidden
		// whenever the bound value's controlType is readonly.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			 readOnlyFlag = true;
		}
		// The opening c:if is written when a readonly control exists or the showcondition is
		// valid. The closing tag further down uses the same test, so change both together or the
		// JSP tags become unbalanced.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("<c:if test=\"${");

			if (StringUtils.isNotBlank(showcondition)) {
				// Check showcondition
				String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
				// With a configured condition method, the test calls the
				// jfc:buttonControl_condition EL function with the request, the store model id,
				// the pmodel id and the method name, and compares the result to true. Without one,
				// the raw showcondition text is inserted as the EL expression.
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
				// When both parts apply they are joined with and, giving for example ${<condition>
				// and <name>.controlType != 'readonly'}.
				if (readOnlyFlag) {
					sb0.append(" and ");
				}
			}

			// When showcondition is blank, only the readonly part is written, so the test checks
			// controlType alone.
			if (readOnlyFlag) {
				sb0.append(convertELProperty(name)).append(".controlType != 'readonly'");
			}

			sb0.append("}\">");
		}
		// rkey is the message key for the label. It is also appended to the block and tplman keys
		// below, and it stays null when the label contains an EL expression.
		String rkey = null;

		// An empty or missing label uses the common add key. A plain-text label is registered as
		// an application resource under a key built from the store item name and the label text.
		String addbuttonlabel = (ditem != null)? ditem.getAddbuttonlabel(): "";
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			// Labels containing EL are not registered as resources and leave rkey null. That sends
			// the label through the label-method branch below.
			if (! isIncludeELExpr(addbuttonlabel)) {
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}
		
		// A positive maxOccurs disables the button at runtime once the list reaches that length.
		// With maxOccurs 3 and three rows, the disabled variable is set to an escaped disabled
		// attribute and printed into the tag below. Zero or a negative value means no limit check.
		if (sitem.getMaxOccurs() > 0) {  // maxoccursに数値が指定された場合
			// Add使用可否
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(id + "." + convertELProperty(name));
			sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}
		// Clicking submits the enclosing form with the action_Add_ action and then records the
		// button's scroll position.
		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id","btnAdd_" + button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name","btnAdd_" + button_labelid));
		sb0.append(gAttrTag("onClick"));
		sb0.append("doSubmitForm(this.valueNode.form, 'action_Add_").append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		// The disabled variable is referenced only when it was set above, which keeps the two
		// maxOccurs checks paired.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" ${disabled} ");
		}
		sb0.append(">");

		// Label priority is a resource key first, then a jfc:buttonControl_label EL call when a
		// label method is configured. When neither exists the button has no label text. In the EL
		// case rkey is reassigned to that EL text, so it also becomes part of the keys below.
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
		// Closes the c:if opened earlier under the identical condition.
		if (readOnlyFlag || isValidShowcondition(showcondition)) {
			sb0.append("</c:if>");
		}
		// Without tplman the fragment is wrapped in a block tag keyed by match target, item name
		// and rkey and appended inline. With tplman the same key stores it as template content
		// instead.
		if (tplman == null) {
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
		// Nothing is emitted for a store item without a relation.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) {
			return;
		}

		StringBuilder sb0 = new StringBuilder();

		// The project relation type check becomes checkbox so it matches the HTML input type the
		// generated doClear function compares against. radio and search stay unchanged.
		String type = AppSchemaUtil.getRelationType(relation, project);
		if ("check".equals(type)) type = "checkbox";

		// A missing id falls back to the match target, which is used as the EL root of the
		// readonly test.
		if (id == null) {
			id = getMatchTarget();
		}
		// name is the Java-variable form of the select name, and it builds the Clear<Name> action
		// and the doClear<Name> function. labelid comes from the display item name, or from the
		// store item name when there is no display item, and identifies the field inside the form.
		String name = convertJavaVariableString(createSelectName(ditem, sitem));		
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

		// A possibly-readonly control hides the clear button at runtime by testing the first row's
		// controlType.
		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			 readOnlyFlag = true;
		}
		if (readOnlyFlag) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name));
			sb0.append("[0].controlType != 'readonly'}\">");
		}

		// rkey stays null for the icon-only variant, and no label text is written for it.
		String rkey = null;
		boolean useDefaultImage = false;

		// The label __jfc_clearicon switches to an icon-only button. An empty label uses the
		// common clear key, and any other text is registered as a resource keyed by the store item
		// name.
		String clearbuttonlabel = (ditem != null)? ditem.getClearbuttonlabel(): "";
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

		// clearId is Clear followed by capFirst(name), and the function name prefixes it with do,
		// giving doClear<Name>. The script-only path and the search blur handler build the same
		// name, so all three must stay in step.
		String clearId = "Clear" + JavaSourceGenerator.capFirst(name);
		String functionName = "do" + clearId;
		// Clearティップ
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);
		// Clearボタン
		sb0.append("<button");
		// The id passes through addSpecialIdentifier but the name does not, so scripts that look
		// the button up by id must use the adjusted form.
		sb0.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb0.append(gAttrTag("name", "btnClear_" + labelid));
		sb0.append(gAttrTag("type", "button"));

		// _smodel is the model that pmodel refers to. It is null when that node is not a Model,
		// and the reload checks below receive it as is.
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		} 

		// The button widget type is set here. thisForm is the expression the widget uses to reach
		// its form inside the onClick code.
		sb0.append(" data-dojo-type=\"wagby/Button\"");
		String thisForm = "this.valueNode.form";

		// search,radio, checkboxタイプはクリア時にonchangeイベントの発行が必要か論理をチェックする。
		boolean needsReload = false;
		// Radio, checkbox and search clears need a reload in two cases: the item's onchange code
		// contains submit() after its first character, or other items of the model are restricted
		// by this one.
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
		// When the calendar condition generator is the running subclass, the clear goes to that
		// screen's own handler with the label id, type and form, and the icon is always used.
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
				// changeelem receives the element that doClear<Name> reports as changed. The
				// all-check button variant skips the call entirely, so no doClear runs for it.
				sb0.append("var changeelem = ");
				sb0.append(functionName + "(" + thisForm + ");");
			}
			// さらに、クリア時にサブミットする場合を検討する
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type) && 
					( AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload )
				) {

				// A reload records the scroll position, picks the send action, disables the
				// buttons and submits the form. Condition models refresh with action_Refresh;
				// other models send action_Clear<Name>.
				sb0.append("setScrollPosition(this.id);");

				// conditionモデルではRefreshする
				if ("condition".equals(_smodel.getType())) {
					sb0.append(thisForm + ".SENDACTION.name='action_Refresh';");
				} else {
					sb0.append(thisForm + ".SENDACTION.name='action_" + clearId + "';");
				}

				sb0.append("buttonOff();" + thisForm + ".submit();");
			} else {
				// Without a reload, an item with a condition control still submits with the clear
				// action. Otherwise, for buttons other than all-check, only the changed element is
				// refreshed through updateContent with a btnClear=<Name> parameter, and nothing
				// happens when doClear reported no change.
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

		// Icon buttons get the btnClear class and hide their label. The all-check variant shows a
		// checkbox icon instead of the clear icon, except on the calendar condition screen.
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
		// tabIndex -1 keeps the clear button out of keyboard tab order, so tabbing moves only
		// between the input fields.
		sb0.append(" tabIndex=\"-1\"");  // Tabindexを-1にする
		sb0.append(">");
		// Text buttons print their resource label. Icon buttons have none, which matches the null
		// rkey.
		if (!useDefaultImage) {
			sb0.append(createRValueStatement(rkey));
		}
		sb0.append("</button>");
		sb0.append("</span>");

		// Closes the readonly-control test opened before the tips.
		if (readOnlyFlag) {
			sb0.append("</c:if>");
		}

		// Same output split as the add button: block-wrapped inline output, or template content
		// under match target, name and rkey.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
		}

		// JavaScript関数の追加
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {

			// The field holding the displayed content is the copy-role target when the store item
			// has one, otherwise the content name derived from labelid. doClear blanks this field
			// together with the id.
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			String content = null;
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(labelid);
			}

			// Items tied to this one by a ref relation are collected by name attribute, so the
			// generated function can clear each of them through clearHtmlValue.
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			// Registered under the label id and function name. Because of the duplicate check
			// above, only the first item with a given function name defines the code.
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

		// Script-only clear. It is built the same way as the button path but with a null type, so
		// gJavaScript_doClearWithoutReturn takes its generic branch, which blanks the widget value
		// and reports the element as changed.
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));

		// Here the doClear prefix is written directly, giving the same doClear<Name> name the
		// button path produces.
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

		// Ref-related items are again cleared through clearHtmlValue when the generated function
		// runs without clearRelatedItem.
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

	/**
	 * Markup variant: the row placeholder is written as an EL expression rather than as JavaScript
	 * string concatenation.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}

	/**
	 * Returns null when the store item has no copy-role content. Otherwise the result is the match
	 * target with a trailing slash, in Java-variable form, followed by the copy-role item name
	 * indexed by a row marker.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {

		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			// The default marker is the loop counter ${__pos.count}. In a container, the
			// JavaScript form closes the string, adds the loop variable i and reopens it, while
			// the markup form uses ${__position.count}. gJavaScript_doClear_inContainer() returns
			// false in this class, so the default marker applies here.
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

	/*****************************************
     * gValueOf - 値表示
     *****************************************/
	@Override
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		// Text areas and zip codes have dedicated renderers and return early. Zip codes use the
		// classic layout when the item's zip info is of type classic, or when an anorm library is
		// configured with a type other than jar; otherwise they use the widget layout.
		String type = (ditem != null) ? ditem.getType() : "";
		if ("textarea".equals(type) || "rtextarea".equals(type)) {
			gValueOf_textarea(sb, ditem, mitem, pitem, id);
			return;
		} else if ("zipcode".equals(type)) {
			Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
			Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());

			if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())) // 兼用型
					|| (anormlib != null && !"jar".equals(anormlib.getType())) // 全部native
			) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}

		// An item whose name has a child part and whose model item is an autokey is rendered by
		// gValueOf_autokey instead of as an input.
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}

		// name is the select name used in EL paths. labelid is the form name attribute, which
		// gMultipleBegin may later replace with a per-row content name.
		String name = createSelectName(ditem, mitem);

		if (id == null) {
			id = getMatchTarget();
		}
		// labelid falls back to pitem's name when there is no display item.
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

		Control control = null;
		Modelitem parent_pitem = null;
		if (hasChild) {
			// 親のcontrolの値によって、readonlyにしたい
			parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			// control stays null for top-level items; only child items consult the parent's
			// readonly control here.
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isReadOnlyFlag = false;
		// Either a readonly display type or the display item's readonly flag makes the item
		// readonly.
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		// multiplle refはrefstore属性でselectの形と、readonlyの形を変える
		Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
		// isNeedsLabel decides whether gMultipleBegin writes per-row hidden id inputs and rewrites
		// labelid. It becomes false only in the ref case below.
		boolean isNeedsLabel = true;
		boolean isMultipleFlag = false;
		// A non-multiple ref item inherits multiplicity from the referenced item. When its
		// relation has no refstoretype, it is shown read-only and without per-row id inputs.
		if (mitem != null && getUseMultipleitem()) {
			isMultipleFlag = mitem.getMultiple();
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

		// Autocalc items are rendered through gValueOf_normal further down, unless they are
		// multiple or already output.
		boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);


		// A marker comment is written only for inline output, never into template content.
		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}
		StringBuilder sb0 = new StringBuilder();


		// primary keyに対して表示の変更
		boolean isPrimaryKey = false;
		// Primary-key status is checked against the store model, not against pmodel.
		if (mitem != null) {
			if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
				isPrimaryKey = true;
			}
		}

		boolean isOutputDoneFlag = false;
		// Only when isOutputNewidMessageInPrimaryKey() returns true does an auto-id primary key of
		// basic type get special output; this class returns false. In that case the value is shown
		// when positive and the new-id message otherwise, type becomes hidden, and no input
		// follows.
		if (hasChild == false && isPrimaryKey && isOutputNewidMessageInPrimaryKey()
		) {
			// Composite keys are considered, so an auto-id part of a composite key also qualifies.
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


		// Readonly fields get no editable input. A non-multiple, non-autocalc file field still
		// shows its value through gValueOf_normal, which writes to sb directly and therefore lands
		// before the sb0 fragment.
		if (isReadOnlyFlag) {
			// ファイルでは値を表示しておきたい(サムネイル)
			if (isMultipleFlag == false
					&& isAutocalcFlag == false
					&& "file".equals(ditem.getType())) {
				gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
				isOutputDoneFlag = true;
			}
			// Both branches yield hidden, so a readonly item always continues with a hidden input
			// type.
			type = (isPrimaryKey) ? "hidden" : "hidden"; // readonlyの意味をなくす
		}
		// File types draw the existing-file part through the superclass into sb0, ahead of the
		// input. The reordering step near the end relies on this order.
		if ("file".equals(type)) {
			// 既存ファイルのthumbnail化
			super.gValueOf(sb0, ditem, mitem, pitem, id);
		}

		// When labels are needed, labelid is replaced here by the per-row content name, so
		// everything after this point refers to the row's content field.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(isNeedsLabel, ditem, id, name, labelid, sb0);
			// Readonly multiple rows print each value c.content. Email and url display types wrap
			// the value in a mailto or plain link, and only when it is not null.
			if (isReadOnlyFlag) {
				String _dtype = (ditem != null) ? ditem.getType() : "";
				boolean isLinkEmail = "email".equals(_dtype);
				boolean isLinkUrl = "url".equals(_dtype);
				if (isLinkEmail || isLinkUrl) {
					sb0.append("<c:if test=\"${c.content");
					sb0.append(" != null}\">");
					sb0.append("<a");
					if (isLinkEmail) {
						sb0.append(gAttrTag("href", "mailto:${jfc:encodeURL(c.content)}"));
					} else if (isLinkUrl) {
						sb0.append(gAttrTag("href", "${jfc:encodeURL(c.content)}"));
						String _target = ditem.getUrlTarget();
						// The link target attribute is added only when the display item names one.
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
				// Readonly multiple rows are complete at this point, so no input is drawn for
				// them.
				isOutputDoneFlag = true;
			}
		}

		// For ref relations the effective type comes from the related roleid item, so date and
		// time handling follows the referenced item's type.
		String mtype = (mitem != null) ? mitem.getType() : null;
		Relation rel = (mitem != null) ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
		if (rel != null) {
			mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
		}

		// Date, dateTime and time items with a selectinput get the split-selector helpers, unless
		// something was already output. They are also reported to jsman through
		// addNotsameInputValueModelitem.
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
			// Autocalc, handwriting and editable barcode-reader items go through gValueOf_normal,
			// which writes to sb, not sb0. Anything already in sb0 still follows it at the end.
			gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);
		} else {
			// Otherwise the text input is drawn, unless an earlier branch already output the
			// value. Pre and post strings then wrap sb0 in every case.
			if (isOutputDoneFlag == false) {
				gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
			}
			appendPreAndPostString(ditem, labelid, sb0);

		}
		// Closes the row loop and wrapper opened by gMultipleBegin, using the same isNeedsLabel.
		if (isMultipleFlag) {
			gMultipleEnd(isNeedsLabel, sb0);
		}

		// Each notnull constraint on pitem without the warning flag registers a notnull parameter
		// for doSubmit. Warning-only constraints are skipped.
		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull) {
						if (((Notnull)imic[i]).getWarning() == false) {
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}

			// addCancelOfConstraintElement runs only when jsman exists, like the notnull
			// registration.
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		// When the item has the anorm option and the project has an anorm type, a checkbox named
		// from labelid is added. It is checked at runtime when the value's anorm flag is true. If
		// the helper opened a readonly guard, it is closed right after the label.
		if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project) != null) {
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


			// The checkbox posts true when checked and nothing when unchecked, as usual for HTML
			// checkboxes.
			_sb0.append(gAttrTag("value", "true"));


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


		// Function buttons whose layout starts with field- or group- are placed by the remaining
		// word. right appends after the field, left prepends, and any other position is appended
		// to buttonLayoutMap under $$$EXPAND_<position>_$$$. Buttons without one of these prefixes
		// are skipped.
		Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
		LinkedList<Fbutton> leftButtons = null;
		Map<String, String> leftButtonContent = null;
		for (Fbutton fbutton : fbuttons) {
			String uifunctionid = fbutton.getId();
			if (StringUtils.isNotBlank(uifunctionid)) {
				String position = null;
				String uifunction_layout = fbutton.getLayout();
				if (StringUtils.isNotBlank(uifunction_layout)) {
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
						// addFirst reverses the configured order, and each later insert at index 0
						// reverses it again. Left buttons therefore appear in configured order:
						// buttons A then B end up as A B before the field.
						leftButtons.addFirst(fbutton);
					}

					Uifunction uifunction = AppSchemaUtil.getUifunction(action, uifunctionid);

					// Only buttons whose id names this item are drawn. For example, id
					// price_copy_1 yields item name price, so it is drawn only for the display
					// item named price.
					String itemname = getItemnameFromFbutton(uifunctionid);
					if (itemname.equals(ditem.getName())) {
						String bid = uifunctionid;
						// For child items the slash in the id is converted and a row suffix added,
						// so each row of a container gets a unique button id.
						if (AppSchemaUtil.hasChildPart(bid)) {
							bid = bid.replace("/", convertJavaVariableString("/"));
							bid = bid + "_${__position.count}"; // inputitem多重の場合
						}
						String bname = fbutton.getName();
						StringBuilder ssb = new StringBuilder();
						ssb.append("<button data-dojo-type=\"wagby/Button\"");
						ssb.append(gAttrTag("id", bid));
						ssb.append(gAttrTag("type", "button"));
						ssb.append(gAttrTag("name", "btn_" + bid));
						// copy and clear uifunctions produce an onClick script; other types get no
						// handler.
						String script = createUifunctionScript(pitem, pmodel, uifunction);
						if (script != null) {
							ssb.append(gAttrTag("onClick", script));
						}
						ssb.append(">");
						// The resource key combines three parts: the store model id, the item name
						// joined to the id remainder after the name and its underscore, and the
						// display item name. For example, price_copy_1 gives price.copy_1 as the
						// middle part.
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

		// Left buttons are inserted in front of everything already in sb0, including the input.
		if (leftButtons != null) {
			for (Fbutton fbutton : leftButtons) {
				String uifunctionid = fbutton.getId();
				String content = leftButtonContent.get(uifunctionid);
				sb0.insert(0, content);
			}
		}


		// For files, the part from the last scriptlet try block onward is moved in front of the
		// last </div NEED_TO_MOVE> marker. Everything from that marker up to the scriptlet is
		// dropped, and a closing div is added. Both markers must be found after position 0;
		// otherwise the buffer is kept as is.
		if (tplman == null) {
			if ("file".equals(type)) {
				// 順番をかえる必要がある
				String tmp = sb0.toString();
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
				// The file fragment is wrapped before the post string is appended, so the
				// post-string span and the closing div end up outside the wrapped block.
				// appendPreAndPostString leaves these two steps to this branch for files.
				insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);

				String poststring = ditem.getPoststring();
				if (StringUtils.isNotBlank(poststring)) {
					sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
					String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
					JFCAppResourceGenerator.put(rkey, poststring);
					sb0.append("<fmt:message key=\"" + rkey + "\"/>");
					sb0.append("</span>");
				}

				// One closing div balances the wrapper opened for pre or post strings.
				if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
					sb0.append("</div>");
				}
			} else {
				insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
			}
			sb.append(sb0.toString());

		} else {
			// In template mode no marker comment or block tag is written to sb; tplman receives
			// the whole fragment under the item key.
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}

	}

	/**
	 * copy and clear uifunctions become inline dijit scripts. Any other type, or a missing
	 * uifunction, yields null, and the caller then omits onClick.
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
	 * targetitem is a comma list. A bare name copies pitem's value into that item, and [src:dest]
	 * copies between two named items. For example, "a,[b:c]" sets a from pitem and c from b. An
	 * empty targetitem returns an empty script, not null.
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
			// Brackets are stripped and the inner text trimmed first. Without a colon after the
			// first character, the bracket contents become the destination and pitem the source.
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

			// Each pair becomes one statement that sets the destination widget's value from the
			// source widget's current value, both looked up by name attribute.
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	/**
	 * Same parsing as the copy script, but only the destination is used. Each target is set to an
	 * empty string, so a [src:dest] entry ignores src.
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
	 * Drops the last two underscore-separated segments; for example, price_copy_1 gives price.
	 * Returns null when either underscore is missing or sits at index 0, as for a_b.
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

	/**
	 * Delegates the split date selector to the helper, then wraps the result with pre and post
	 * strings, like the plain input path.
	 */
	private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {

		jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid,
				isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}


	/**
	 * Time counterpart of the date selector wrapper, with the same pre and post string handling.
	 */
	private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {

		jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid,
				isReadOnlyFlag, isMultipleFlag, control);
		appendPreAndPostString(ditem, labelid, sb0);
	}

	/**
	 * After the helper draws the input, a geocoding item gets a button calling getLonLat when the
	 * presentation's display map has the type checked below.
	 */
	private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
			String name, String labelid, boolean hasChild,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			String type) {

		// hiddenlist is passed through to the helper, together with the readonly, multiple and
		// control state computed by gValueOf.
		jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild,
				isReadOnlyFlag, isMultipleFlag, control, type, hiddenlist);

		// location geocoding
		if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
			boolean isDisplayGetLatLonButton = false;
			Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
			// Only this one display map type enables the button; with any other type the input is
			// drawn alone.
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

    /**
     * Renders an autokey child item. A hidden input posts the value and a narrow centred box shows
     * it, both reading from the parent's EL variable pname rather than from id. The outer flex div
     * stays open until after gSetAutoKey, which is empty here, and is closed on sb.
     */
    protected void gValueOf_autokey(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem mitem,
                                    Modelitem pitem,
                                    String id) {
        if (id == null) {
            id = getMatchTarget();
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // pname and cname split the item's name into its parent and child parts, forming the EL
        // path <pname>.<cname>.content.
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

        // The readonly control comes from the parent container and is passed on to gSetAutoKey.
        Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
        Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

        if (tplman == null) {
            sb.append(comment("gValueOf (autokey)"));
        }

        StringBuilder sb0 = new StringBuilder();

        sb0.append("<input");
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(" value=\"<c:out value=\"${");
        sb0.append(convertELId(pname));
        sb0.append(".");
        sb0.append(convertELProperty(cname));
        sb0.append(".content}\"/>\"");
        sb0.append("/>");

        sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">");
        sb0.append("<div");
        // The fixed 2em box keeps the key narrow. Any configured style is appended after it, so a
        // width in that style overrides this one.
        String style = "margin-right:4px; text-align:left; width: 2.0em;";

        String style0 = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style0)) {
            style += style0;
        }

        sb0.append(gAttrTag("style", style));
        sb0.append(">");

        sb0.append("<c:out value=\"${");

        sb0.append(convertELId(pname));
        sb0.append(".");
        sb0.append(convertELProperty(cname));
        sb0.append(".content}\"/>");

        // Closes only the inner value box; the flex container opened above stays open.
        sb0.append("</div>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }

        // gSetAutoKey does nothing in this class. Any output it produced would land inside the
        // still-open flex container.
        gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);

        // Closes the flex container on sb. In template mode this tag is therefore not part of the
        // stored content.
        sb.append("</div>");
    }

    /**
     * Text areas manage their own pre and post strings (skipped entirely for rtextarea), their own
     * notnull registration and their own function buttons. A readonly rtextarea goes to the
     * superclass renderer; every other case goes to the helper along with the form name and
     * hiddenlist.
     */
    @Override
    protected void gValueOf_textarea(StringBuilder sb,
                                     Displayitem ditem,
                                     Modelitem mitem,
                                     Modelitem pitem,
                                     String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }

        StringBuilder sb0 = new StringBuilder();

        // hasChild only steers where the readonly control is looked up below.
        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

        String name = createSelectName(ditem, mitem);

        if (id == null) {
            id = getMatchTarget();
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

        // The readonly control comes from pitem first, and falls back to the parent container only
        // for child items.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control == null && hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        // Multiple rendering needs both getUseMultipleitem() and the item's own multiple flag.
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null) {
            if (ditem.getReadonly()) {
                isReadOnlyFlag = true;
            }
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // The prestring span and its wrapping div are inserted at the front after the multiple
        // wrapper was opened, so they sit outside it.
        if (!"rtextarea".equals(ditem.getType())) {
            String prestring = ditem.getPrestring();
            if (StringUtils.isNotBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);

                sb1.append("<span");
                sb1.append(">");
                String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
                JFCAppResourceGenerator.put(rkey, prestring);
                sb1.append("<fmt:message key=\"" + rkey + "\"/>");
                sb1.append("</span>");

                sb0.insert(0, sb1);
            }
        }

        // Form name used by the helper; for example, action type update with idref foo gives
        // updatefoo_p.
        String formname = action.getType() + action.getIdref() + "_p";

        if ("rtextarea".equals(ditem.getType())&& isReadOnlyFlag) {
            super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
        } else {
            jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag,
                                           control, formname, hiddenlist);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // When only a post string exists, the wrapping div is still inserted at the front, so the
        // closing div below always has a partner.
        if (!"rtextarea".equals(ditem.getType())) {
            String prestring = ditem.getPrestring();
            String poststring = ditem.getPoststring();
            if (StringUtils.isNotBlank(poststring)) {
                if (StringUtils.isBlank(prestring)) {
                    StringBuilder sb1 = new StringBuilder();
                    appendDiv4PreAndPostString(ditem, sb1);
                    sb0.insert(0, sb1);
                }

                sb0.append("<span");
                sb0.append(">");
                String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                JFCAppResourceGenerator.put(rkey, poststring);
                sb0.append("<fmt:message key=\"" + rkey + "\"/>");
                sb0.append("</span>");
            }

            if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
                sb0.append("</div>");
            }
        }

        // Notnull registration mirrors gValueOf: each non-warning notnull constraint on pitem adds
        // a doSubmit parameter.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (((Notnull)imic[i]).getWarning() == false) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // rtextarea items are added to hiddenlist.
        if ("rtextarea".equals(ditem.getType())) {
            hiddenlist.add(ditem);
        }

        // Function buttons are handled only for plain textarea items, with the same placement
        // rules as in gValueOf.
        if ("textarea".equals(ditem.getType())) {
            Fbutton[] fbuttons =
                AppSchemaUtil.getFbutton(ditem);
            LinkedList<Fbutton> leftButtons = null;
            Map<String, String> leftButtonContent = null;

            for (Fbutton fbutton : fbuttons) {
                String uifunctionid =
                    fbutton.getId();
                if (StringUtils.isNotBlank(uifunctionid)) {
                    String position = null;

                    String uifunction_layout =
                    fbutton.getLayout();
                    if (StringUtils.isNotBlank(uifunction_layout)) {
                        if (uifunction_layout.startsWith("field-")) {
                            position =
                                    uifunction_layout.substring("field-".length());
                        } else if (uifunction_layout.startsWith("group-")) {
                            position =
                                    uifunction_layout.substring("group-".length());
                        }
                    }

                    if (position != null) {
                        if ("left".equals(position)) {
                            if (leftButtons == null) {
                                leftButtons = new LinkedList<Fbutton>();
                                leftButtonContent = new HashMap<String, String>();
                            }

                            // addFirst combined with the insert at index 0 below keeps left
                            // buttons in their configured order.
                            leftButtons.addFirst(fbutton);
                        }

                        Uifunction uifunction =
                            AppSchemaUtil.getUifunction(action, uifunctionid);
                        String itemname =
                            getItemnameFromFbutton(uifunctionid);
                        if (itemname.equals(ditem.getName())) {
                            String bid =
                                uifunctionid;

                            if (AppSchemaUtil.hasChildPart(bid)) {
                                bid = bid.replace("/", convertJavaVariableString("/"));
                                bid = bid + "_${__position.count}";
                            }

                            String bname =
                                fbutton.getName();

                            StringBuilder ssb = new StringBuilder();
                            ssb.append("<button data-dojo-type=\"wagby/Button\"");

                            ssb.append(gAttrTag("id", bid));
                            ssb.append(gAttrTag("type", "button"));
                            ssb.append(gAttrTag("name", "btn_" + bid));

                            String script =
                                createUifunctionScript(pitem, pmodel, uifunction);
                            if (script != null) {
                                ssb.append(gAttrTag("onClick", script));
                            }

                            ssb.append(">");

                            String rkey =
                                JFCAppResourceGenerator.createModelResourceKey(smodel.getId(),
                                                                               itemname + "." + uifunctionid.substring(itemname.length() + 1), ditem.getName());
                            JFCAppResourceGenerator.put(rkey, bname);
                            ssb.append("<fmt:message key=\"");
                            ssb.append(rkey);
                            ssb.append("\"/>");
                            ssb.append("</button>");

                            if ("right".equals(position)) {
                                sb0.append(ssb);
                            } else {
                                if ("left".equals(position)) {
                                    leftButtonContent.put(uifunctionid, ssb.toString());
                                } else {
                                    String key =
                                        "$$$EXPAND_" + position + "_$$$";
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
            }

            // Inserts left buttons ahead of the prestring and input already in sb0.
            if (leftButtons != null) {
                for (Fbutton fbutton : leftButtons) {
                    String uifunctionid =
                        fbutton.getId();
                    String content = leftButtonContent.get(uifunctionid);

                    sb0.insert(0, content);
                }
            }
        }

        // Same inline-or-template split as the other renderers, keyed by match target and item
        // name.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Editable zip codes use a zip combo widget that fills the configured address field. Readonly
     * ones print the value and carry it in a hidden input so it is still posted.
     */
    protected void gValueOf_zipcode(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem mitem,
                                    Modelitem pitem,
                                    Zipcodeinfo zipcodeinfo,
                                    String id) {

        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }

        StringBuilder sb0 = new StringBuilder();

        sb0.append("<div");
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
        sb0.append(">");

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        boolean isCondition = false;
        // Whether pmodel refers to a condition model changes how vname is formed.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null) {
            if (_node instanceof Model) {
                if ("condition".equals(((Model)_node).getType())) {
                    isCondition = true;
                }
            }
        }

        String name = createSelectName(ditem, mitem);
        // Child items outside a condition model use the row-indexed name; all others use the
        // select name in Java-variable form.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);

        // actionname defaults to Zipcode and then gets _<vname> appended.
        String actionname = ditem != null ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        actionname += "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

        // For child items the readonly control comes from the parent container item.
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
            if (ditem.getReadonly()) {
                isReadOnlyFlag = true;
            }
        }

        // With multiple rows, labelid becomes the per-row content name returned by gMultipleBegin.
        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
        }

        // The value expression is ${<parent>.<child>.content}. The parent is pname for child items
        // and otherwise the pmodel id in Java-variable form; the child is always the child part of
        // pitem's name.
        StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
        if (hasChild) {
            cout_stmt.append(pname);
        } else {
            cout_stmt.append(convertJavaVariableString(pmodel.getId()));
        }

        cout_stmt.append(".");
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");
        cout_stmt.append("}\"/>");

        // Readonly output shows the value and posts it through a hidden input named labelid.
        if (isReadOnlyFlag) {
            sb0.append(cout_stmt);
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("name", labelid));
            sb0.append(" value='");
            sb0.append(cout_stmt);
            sb0.append("' >");
        } else {
            // Editable output goes through the helper path below, with cout_stmt as the initial
            // value.
            gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag,
                                      cout_stmt);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // Each non-warning notnull constraint registers a doSubmit parameter; constraint cancel
        // elements follow.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (((Notnull)imic[i]).getWarning() == false) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // Closes the field-class div opened at the start, after any multiple wrapper was closed.
        sb0.append("</div>");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Builds the editable zip combo. gAppendControl output comes first, followed by a readonly
     * guard that may wrap the widget.
     */
    private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem,
                                           Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name,
                                           String labelid, Control control, boolean isMultipleFlag,
                                           StringBuilder cout_stmt) {
        boolean isReadOnlyFlag = false;

        jspgen_ditem.gAppendControl(false, isMultipleFlag,
                                    id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

        // The target property names the address field's form attribute, so choosing a code fills
        // that field.
        String addressfieldlabelid = AppSchemaUtil.createNameAttribute(this.project, zipcodeinfo.getAddressfield(), this.pmodel);

        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                                                                                control, sb0);

        sb0.append("<div");
        sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid + "'");
        scriptPropertyCreator.setProperty("value", "'" + cout_stmt.toString() + "'");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        // A tab index is set only when positive or exactly -1; zero and other negatives leave the
        // default order.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }

        // required is set when the helper reports the item as required.
        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        String style = createStyle(pmodel, ditem, getActionType());

        // placeをチェックする
        String stylePlace = ditem.getStylePlace();

        // The configured style applies to the widget only when stylePlace is empty, centerfield or
        // all.
        if (style != null && style.length() > 0 &&
            (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }

        sb0.append("></div>");

        // Closes the readonly guard when gAppendControl_before_half reported opening one.
        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
        }
    }

    /**
     * Classic zip layout. When the model holds candidates in the _jshzipcode list, a select of
     * them is shown; otherwise a text input. A sync button follows that submits
     * action_<actionname>. For example, with no configured action and vname zip, the button is
     * named btnZipcode_zip and sends action_Zipcode_zip.
     */
    protected void gValueOf_zipcode_classic(StringBuilder sb,Displayitem ditem
                                           ,Modelitem mitem,Modelitem pitem,String id){
        if (tplman == null)
            sb.append(comment("gValueOf_zipcode_classic"));

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div");
        sb0.append(gAttrTag("class",getFieldClass(cssLayout,ditem)));
        sb0.append(">");

        //mitemのnameが子の部分を持つ場合にtrue
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //pmodelがcondition用の場合にtrueにする
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model)_node).getType()))
                isCondition = true;
        }
        String name = createSelectName(ditem,mitem);
        // name0 is the candidate list bound to this item. Its length decides between the select
        // and the text box.
        String name0 = name + "_jshzipcode";
        String vname = ((hasChild) && (!isCondition)) ?
            createValueOfName(ditem,mitem,"${__position.count}")
                : convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        actionname += "_" + vname;

        if (id == null)
            id = getMatchTarget();

        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag)
                isMultipleFlag = mitem.getMultiple();
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        // With multiple rows, labelid becomes the per-row content name for both inputs below.
        if (isMultipleFlag) {
            labelid = gMultipleBegin(ditem,id,name,labelid,sb0);
        }

        sb0.append("<c:choose>");

        sb0.append("<c:when test=\"${fn:length(");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(name0));
        sb0.append(") > 0}\">");

        // エラーコードの取得
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        // isInputError becomes true when any candidate carries an error code, and then adds
        // inputError: true to the select's props.
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(id).append(".").append(convertELProperty(name0)).append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id",labelid));
        sb0.append(gAttrTag("name",labelid));

        // The style is applied to the select only under the stylePlace rules, but to the text box
        // below whenever it is non-empty.
        final String style = createStyle(pmodel, ditem, getActionType());
        final String stylePlace = ditem.getStylePlace();
        if (style != null && style.length() > 0 
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style",style));
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        // maxHeight -1 is passed as is to the select widget.
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());

        if (jspgen_ditem.isRequired(pitem))
            scriptPropertyCreator.setProperty("required", "true");

        // The inputError property is appended inside the props string by a c:if, so it appears
        // only when an error was found.
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id).append(".").append(convertELProperty(name0));
        sb0.append("}\">");

        sb0.append("<option ");
        sb0.append("value=\"");
        sb0.append("$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        // The chosen candidate is pre-selected.
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</c:when>");

        sb0.append("<c:otherwise>");

        // A positive size switches off the field class and sets the size attribute instead.
        boolean isOutputFieldClass = true;
        int _size = (ditem != null) ? ditem.getSize() : 0;
        if (_size > 0)
            isOutputFieldClass = false;
        jspgen_ditem.gOutputInputFieldClass(sb0,id,((isMultipleFlag) ? null : cname),ditem,isOutputFieldClass);

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
        sb0.append(gAttrTag("type","text"));
        sb0.append(gAttrTag("id",labelid));
        sb0.append(gAttrTag("name",labelid));
        sb0.append(gAttrTag("class", "${__class}"));
        if (style != null && style.length() > 0)
            sb0.append(gAttrTag("style",style));
        if (_size > 0)
            sb0.append(gAttrTag("size",Integer.toString(_size)));
        // Autocomplete is turned off unless the display item asks for it; a missing display item
        // also turns it off.
        boolean isAutocompleteFlag = (ditem != null) ? ditem.getAutocomplete() : false;
        if (!isAutocompleteFlag)
            sb0.append(gAttrTag("autocomplete","off"));
        if (ditem.getMaxlength() > 0) {
            sb0.append(gAttrTag("maxlength",ditem.getMaxlength()));
        }
        // A placeholder is stored as a value resource keyed by id and <item>.placeholder, and
        // written through fmt:message.
        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" placeholder=\"");
            sb0.append("<fmt:message key='").append(rkey).append("'/>");
            sb0.append("\"");
        }
        // The initial value comes from the item's content through getProperValueOfSelect.
        sb0.append(" value=\"");
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>\"");
        // The helper appends readonly-control attributes and the IME style to the open input tag,
        // before its props.
        jspgen_ditem.gAppendControl(isReadOnlyFlag,isMultipleFlag,id,name,pitem,control,sb0);
        jspgen_ditem.gIMEStyle(ditem,sb0);

        // onChange uses only the display item's own change code; the text box props are built
        // separately from the select's.
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb0.append("/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");

        // A readonly guard, when needed, wraps only the sync button.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag,id,name,pitem,control,sb0);

        StringBuilder elementId = new StringBuilder();
        elementId.append("btn");
        elementId.append(actionname);

        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        final String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        // The button tag sits inside a scriptlet try/catch, so a failure while rendering it prints
        // a stack trace instead of aborting the page. The file reordering in gValueOf searches for
        // this same scriptlet opening text.
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button ");
        sb0.append("name=\"").append(elementId.toString()).append("\" ");
        sb0.append("messageKey=\"").append("__jfc_common.link.button.zipsync").append("\" ");
        sb0.append("type=\"button\" ");
        // The enter-key action is passed on only when it is changetab.
        if (StringUtils.isNotBlank(enterKeyAction) && "changetab".equals(enterKeyAction))
            sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
        sb0.append("onclick=\"").append(onclickCode.toString()).append("\" ");
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            sb0.append("tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
        }
        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        // Notnull and constraint registration follow the same pattern as the widget layout.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0;i < imic.length;i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull)imic[i]).getWarning())
                            jsman.addDoSubmitParameter("notnull",labelid,pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem,labelid,pitem,ditem);
        }

        // Closes the outer field-class div after the multiple wrapper and the guard.
        sb0.append("</div>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),sb0);
            sb.append(sb0.toString());
        }
        else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),sb0.toString());
        }
    }

    /**
     * Editable combos render a select over the option list and submit on change when the item
     * needs a reload. Readonly items go to gValueOf_combo_readonly and return early.
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb,Displayitem ditem,Modelitem sitem
                                ,Modelitem pitem,String id,boolean isChildFlag){
        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
            isReadOnlyFlag = true;

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
            return;
        }

        String sname = createSelectName(ditem,sitem);

        if (id == null)
            id = getMatchTarget();

        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project,_name,pmodel);

        // refmodel is the model pmodel refers to; it drives the reload decision.
        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model)
            refmodel = (Model)_irNode;

        if (tplman == null)
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));

        StringBuilder sb0 = new StringBuilder();

        // For child items, the container's readonly control decides whether the readonly branch is
        // built.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // When the helper opens a choose, the select goes into its first branch and the chosen
        // content text into the otherwise branch built below.
        boolean isControlTypeReadOnly_choose
                 = jspgen_ditem.gAppendControl_before_half_choose(false,id,sname,pitem,control,true,sb0);

        sb0.append("<div");
        // The field class goes on the div only when there are no pre or post strings, since those
        // bring their own wrapper.
        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
            sb0.append(gAttrTag("class",getFieldClass(cssLayout,ditem)));
        sb0.append(">");

        // エラーコードの取得
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        // isInputError is true when any option has an error code; it then adds inputError to the
        // widget props.
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id",labelid));
        // getStyle puts a size-based width in front of the configured style.
        final String style = getStyle(pmodel, ditem, getActionType());
        final String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style) 
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }

        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // Enter-key and change code are also recorded with jsman per store item name, quoted as
        // string literals.
        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null)
            jsman.addJavaScriptInputCode(sitem.getName(),JavaScriptManager.InputCodeConfig.OnKeyDownCode, "\"" + enterkeycode + "\"");
        // A reload switches condition models to action_Refresh, disables the buttons, and submits
        // unless the change code already contains submit.
        if (AppSchemaUtil.needsReload(project,refmodel,sitem)) {
            if ("condition".equals(refmodel.getType()))
                code.append("this.form.SENDACTION.name='action_Refresh';");
            code.append("buttonOff();");
            if (code.indexOf("submit") == -1)
                code.append("setScrollPosition(this.id);")
                    .append("this.valueNode.form.submit();");
        }
        // The change code is registered with jsman only when non-empty, but it is always passed to
        // the widget props.
        if (code.length() > 0)
            jsman.addJavaScriptInputCode(sitem.getName(),JavaScriptManager.InputCodeConfig.OnChangeCode, "\"" + code.toString() + "\"");
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
        scriptPropertyCreator.setProperty("maxHeight", "-1");

        if (jspgen_ditem.isRequired(pitem))
            scriptPropertyCreator.setProperty("required", "true");

        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());

        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sb0.append(gAttrTag("name",labelid));
        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        // Options flagged noId post an empty value. Composite keys append their extra key parts
        // after the id, inside the same value.
        sb0.append("value=\"<c:if test=\"${!c.noId}\">");
        sb0.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem,sb0);
        sb0.append("</c:if>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</div>");

        // In the readonly branch a single option is shown directly; with several, only the chosen
        // ones are printed. Constraint targets also get a hidden input with the id, so the value
        // is still posted for constraint handling.
        if (isControlTypeReadOnly_choose) {
            sb0.append("</c:when>");

            sb0.append("<c:otherwise>");
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append(") == 1}\">");
            sb0.append("<c:out value=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"/>"); 
            if (AppSchemaUtil.isConstraintTarget(smodel,sitem)) {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                sb0.append("[0].id").append("}\"/>").append("\">");
            }
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            if (AppSchemaUtil.isConstraintTarget(smodel,sitem)) {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${c.id}\"/>").append("\">");
            }
            sb0.append("</c:if>");
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        appendPreAndPostString(ditem,labelid,sb0);

        // Constraint cancel elements are added whether or not jsman is set.
        addCancelOfConstraintElement(sitem,labelid,pitem,ditem);
 
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),sb0);
            sb.append(sb0.toString());
        }
        else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),sb0.toString());
        }

    }

    /**
     * Prefixes a width taken from the display item's size, in em units, unless the configured
     * style already mentions width. For example, size 10 with style color:red gives width:
     * 10em;color:red, while a style of width:5em is kept unchanged.
     */
    protected String getStyle(Model pmodel,Displayitem ditem,String actionType) {
        if (ditem == null)
            return null;

        StringBuilder style4size = null;
        if (ditem.getSize() > 0) {
            style4size = new StringBuilder();
            style4size.append("width: ").append(ditem.getSize()).append("em;");
        }

        String style = createStyle(pmodel, ditem, actionType);
        if (style4size == null)
            return style;
        if (StringUtils.isBlank(style))
            return style4size.toString();

        if (style.indexOf("width") < 0) {
            style4size.append(style);
            return style4size.toString();
        }
        return style;
    }

    /**
     * Editable hidden items get no pre or post text. The prestring span and the wrapper from
     * appendDiv4PreAndPostString are inserted at the front of sb0, the poststring span is
     * appended, and one closing div is added when either string exists.
     */
    @Override
    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb0) {
        if ("hidden".equals(ditem.getType())
         && !ditem.getReadonly())
            return;

        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder sb1 = new StringBuilder();
            appendDiv4PreAndPostString(ditem, sb1);
            // The span id is <labelid>_prestring, so scripts can find the text by the field's
            // name.
            sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb1.append("<fmt:message key=\"" + rkey + "\"/>");
            sb1.append("</span>");
            sb0.insert(0, sb1);
        }

        // File items stop after the prestring; gValueOf's file branch adds their post string and
        // closing div after its reordering.
        if ("file".equals(ditem.getType()))
            return;

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // With only a post string, the wrapper still has to be inserted at the front so the
            // closing div has a partner.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);
                sb0.insert(0, sb1);
            }
            sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
            sb0.append("</span>");
        }
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            sb0.append("</div>");
        }
    }

    /**
     * Renders a search-type relation. The output has three parts: a hidden id input or a visible
     * id box, a content field that is either a suggest box backed by a list action or a readonly
     * text box, and a search-window button. It also registers the callback the search window uses
     * to write back the chosen id and content. Readonly items and confirm presentations fall back
     * to gValueOf_combo_readonly.
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
                                   String id, boolean isChildFlag) {

        // The original id is kept for the search button, because id itself is defaulted below when
        // null.
        String searchButtonId = id;
        // A direct relation is used as is. A ref relation is followed to the related search
        // relation, and nothing is emitted when there is none. A store item with no relation at
        // all is logged and skipped.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation",errobj));
                return;
            }

            //relatinタイプがrelationであるとき
            //関連先でsearchがない場合はvalueofにしない
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
            if (relation == null) {
                return;
            }
        }

        String type = ditem != null ? ditem.getType() : "";

        // A readonly display type, the readonly flag or a confirm presentation all switch to the
        // read-only combo rendering.
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) ||
            (ditem != null && ditem.getReadonly()) ||
            AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }
        if(isReadOnlyFlag){
            gValueOf_combo_readonly(sb, ditem,sitem,pitem,id,isChildFlag);
            return;
        }

        // refmodel, the model pmodel refers to, decides whether this is a condition screen, and it
        // drives the reload and id-type checks.
        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model)_node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }

        if(tplman==null){
            //コメントを埋め込む
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem,sitem);
        // vname is the row-indexed name for child items outside condition screens, and the select
        // name otherwise.
        String vname = isChildFlag && !isCondition ? createValueOfName(ditem,sitem) :
            convertJavaVariableString(sname);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";

        // Without an id, the id and content names come from the match target and vname. When an id
        // is passed (grid use), they use the match target and a row-indexed name, so each row's
        // fields are distinct.
        if (id == null) {
            // グリッドで使用されないとき
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        }
        else {
            // グリッドで使用されているとき
            label_id = createNameAttributeValue_id(getMatchTarget(),
                createValueOfName(ditem,sitem,"${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(),
                createValueOfName(ditem,sitem,"${__position.count}"));
        }

        // label_id4index is the id actually written on the hidden input and passed as the suggest
        // item name; label_id stays the plain form used in scripts.
        String label_id4index = addSpecialIdentifier(label_id);

        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        // With copy-role content, the content field and initial content come from that other item.
        // sname_copyRolecontent is the part of its name after the first slash.
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            int ptr = copyRolecontentName.indexOf("/");
            sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) :copyRolecontentName;
        }

        // 選択中のIDと内容を保持するJSTL変数名
        String variableNameId = "_" + sname + "Id";
        // For example, sname dept gives the variables _deptId and _deptContent, which pass through
        // convertXslVariableString before use. After the loop below they hold the chosen option's
        // id and content.
        String variableNameContent = "_" + sname + "Content";

        // 要素名を登録する
        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        // Both variables are reset before the loop, so a value left by an earlier item with the
        // same name does not carry over. With copy-role content, the content variable starts from
        // that item's value.
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\"/>");

        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameContent));
        if (label_copyRolecontent != null) {
            sb0.append("\" ");
            sb0.append("value=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname_copyRolecontent));
            sb0.append(".content}");
        }
        sb0.append("\"/>");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<c:if test=\"${c.choose == 'true'}\">");

        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\" value=\"${c.id}");
        // Composite key parts are appended to the id inside the same variable.
        gAppendCompositeKeyParameterInOnePart(sitem, sb0);
        sb0.append("\"/>");

        // Without copy-role content, the chosen option's content is used.
        if (label_copyRolecontent == null) {
            sb0.append("<c:set var=\"");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("\" value=\"${c.content}\"/>");
        }

        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        sb0.append("<div");
        // 前文字列・後文字列がない場合だけ、class指定を付ける
        if(StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())){
            sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
        }
        sb0.append(">");

        // Search relations of check type post one name per chosen id, so the name embeds it:
        // <target>/<item>[<id>]/@id in Java-variable form.
        boolean isRelationTypeSearchAndCheck = ditem != null &&
            "search".equals(ditem.getRelationtype()) &&
            "check".equals(relation.getType());

        String label_name;
        if(isRelationTypeSearchAndCheck){
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem,sitem,"${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name += "<c:out value=\"${";
            label_name += StringUtil.convertXslVariableString(variableNameId);
            label_name += "}\"/>";
            label_name += convertJavaVariableString("]/@id");
        }else{
            label_name = label_id;
        }

        Control control = null;
        if(AppSchemaUtil.hasChildPart(pitem.getName())){
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname,pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // displayRoleid shows an editable id box; it never applies to search-and-check items. A
        // mismatch between rolecontent and roleid is only logged, and rendering continues.
        boolean isDisplayRoleid =
            (ditem!=null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid());
        if(isDisplayRoleid &&
            !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))){
            Object[] errobj = { presentation.getIdref(), getName(ditem,pitem),
                AppSchemaUtil.getRoleid(relation, project),relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch",errobj));
        }

        boolean isControlTypeReadOnly = false;
        // A readonly control on the container or on pitem opens a choose whose when branch prints
        // the content text at runtime. The otherwise branch holds the inputs and is closed after
        // the search button.
        if ((control != null && "readonly".equals(control.getType())) ||
            AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            String tag_value = SourceGenerator.convertELId(id) + "." +
                SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update2.
                createControlTypeValue(pitem,id,tag_value);
            // A value path containing a dot is indexed with [0], so the first row's controlType is
            // tested.
            if(controlType_value.indexOf(".") > 0){
                controlType_value += "[0]";
            }
            isControlTypeReadOnly = true;

            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${");
            sb0.append(controlType_value);
            sb0.append(".controlType == 'readonly'}\">");
            sb0.append("<c:out value=\"${");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("}\"/>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            isControlTypeReadOnly = true;
        }

        sb0.append("<input");
        if(isDisplayRoleid){
            sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
            sb0.append(gAttrTag("type", "text"));

            // Size, max length, autocomplete and style apply only to the visible id box; the
            // hidden variant carries none of them.
            if (ditem != null) {
                String style4size = null;
                if (ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                if (ditem.getMaxlength() > 0) {
                    sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (!ditem.getAutocomplete()) {
                    sb0.append(gAttrTag("autocomplete", "off"));
                }

                String style = createStyle(pmodel, ditem,getActionType());
                String stylePlace = ditem.getStylePlace();
                // Same width merge as getStyle: the size width goes first unless the style already
                // sets a width.
                if (StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if (StringUtils.isNotEmpty(style) && style4size != null &&
                    style.indexOf("width") < 0) {
                    style = style4size + style;
                }
                // パラメータ（styleParam）のスタイルシートを適用状況
                if (style != null && style.length() > 0 &&
                    (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                    "all".equals(stylePlace))) {
                    sb0.append(gAttrTag("style", style));
                }
            }
        }else{
            // RefIDはtype=hiddenで保持する
            sb0.append(gAttrTag("data-dojo-type","dijit/form/TextBox"));
            // Without displayRoleid, the id is kept in a hidden text box.
            sb0.append(gAttrTag("type", "hidden"));
        }
        sb0.append(gAttrTag("name", label_name));
        sb0.append(gAttrTag("id", label_id4index));
        // The initial value is the chosen id computed by the loop above.
        sb0.append(gAttrTag("value", // 初期表示時に関連先で保持されたIdが設定される
            "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

        StringBuilder _onChange = new StringBuilder();
        if (isDisplayRoleid) {
            if(refmodel != null){
                // IDが数値型の場合は入力値を検証する
                String _type = AppSchemaUtil.getModelitemType(project,
                    refmodel.getId(),sitem,"roleid");
                // For basic-type ids the typed value is checked in the browser. Non-numbers, an x
                // in any case, a space or either of the listed character codes show the isNaN
                // message and clear the field. Non-float types also reject a dot or an e, so only
                // float and double accept decimals.
                if(JavaSourceGenerator.isBasicType(_type)){
                    _onChange.append("var obj = getLayOj('" + label_id + "');");
                    _onChange.append("if(isNaN(obj.value) || " +
                        "obj.value.toLowerCase().indexOf('x') != -1 || " +
                        "obj.value.indexOf(' ') != -1 || " +
                        "obj.value.indexOf(String.fromCharCode(12288)) != -1 || " +
                        "obj.value.indexOf(String.fromCharCode(9)) != -1) {");
                    _onChange.append("showAlertDialog('");
                    _onChange.append("<fmt:message key=\"");
                    _onChange.append("__jfc_common.isNaN");
                    _onChange.append("\"/>");
                    _onChange.append("');obj.value = '';return false;}");

                    if(!"float".equals(_type) && !"double".equals(_type)){
                        _onChange.append(" else if (obj.value.indexOf('.') >= 0 || " +
                            "obj.value.toLowerCase().indexOf('e') != -1) {");
                        _onChange.append("showAlertDialog('");
                        _onChange.append("<fmt:message key=\"");
                        _onChange.append("__jfc_common.notIncludeDot");
                        _onChange.append("\"/>");
                        _onChange.append("');obj.value = '';return false;};");
                    }
                }
            }
            // idElement and contentElement are page-level globals that the generated search
            // callback reads, so they must be set before it is called. The callback then receives
            // the typed id and an empty display string.
            _onChange.append("idElement = '"+addSpecialIdentifier(label_id)+"'; ");
            _onChange.append("contentElement = '"+label_content+"';");

            // RefIDを上書きする
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(");
            _onChange.append("document.");
            _onChange.append(createActionId() + ".");
            _onChange.append("elements['" + addSpecialIdentifier(label_id) + "'].value");
            _onChange.append(", '');");

            // When the helper opens a readonly guard, the id box gets a readonly attribute inside
            // it and the guard is closed immediately.
            boolean __isControlTypeReadOnly =
                jspgen_ditem.gAppendControl_before_half(
                    false,id,sname,pitem,control,true,sb0,false,true);
            if(__isControlTypeReadOnly){
                sb0.append(gAttrTag("readonly", "readonly"));
                sb0.append("</c:if>");
            }
        }

        // 入力要素に対するイベントを追加する（onchangeなど）
        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        // Only the visible id box gets props: change code, IME mode unless auto, enter-key
        // handling and cursor position.
        if (ditem != null && isDisplayRoleid) {

            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());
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
            
            sb0.append(gAttrTag("data-dojo-props",
                scriptPropertyCreator.create()));
        }
        // Closes the id input. The content field below is a separate element.
        sb0.append("/>");

        // テキストサーチ（自動補完）の設定
        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        // Default of 20 suggestions per page, replaced by a positive page size set on the target
        // item.
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // The suggest target is found on the related model. A direct ref relation uses its name
        // and other direct relations use their rolecontent. A ref relation is followed to the
        // related item and, when that item has its own relation, on to that relation's rolecontent
        // item.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            // 直接のrelation
            _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            }else{
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }
        }else{
            // Refのrelationは関連先の項目をたどる
           _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
           if(_sitem_rel != null){
               _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
               _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
                   refmodel.getId(),sitem);
                Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                if (_sitem_rel2 != null) {
                    _sitem_rel = _sitem_rel2;
                    _rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                }
            }
        }

        // Suggestions are enabled only when the target item has textsearch switched on.
        if(_targetitem != null && _targetitem.getTextsearch()){
            Action _rmodel_showListAction = null;
            Action[] _rmodel_showListActions =
                AppSchemaUtil.getActionsByModelIdAndType(project,
                _rmodel.getId(),
                "showList");
            // The suggest source is the first showList action of the related model whose id starts
            // with searchList and which neither clears the page map nor uses pankuzu. Without one,
            // an error is logged and no suggest box is drawn, because _search_jsId is reset to
            // null below.
            for(Action _action:_rmodel_showListActions){
                if(!_action.getIsClearPageMap()&&
                    !_action.getPankuzu() &&
                    _action.getId().startsWith("searchList")){
                    _rmodel_showListAction = _action;
                    break;
                }
            }
            if(_rmodel_showListAction==null){
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist",o));
            }

            // 子項目同士のRefリレーションを探す
            Modelitem __refitem = null;
            // __refitem is the first ref-related item, taken only when both it and sitem have
            // child parts.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel,sitem);
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
                    if (AppSchemaUtil.hasChildPart(sitem.getName()) &&
                            AppSchemaUtil.hasChildPart(refitems[k].getName()) ) {
                        __refitem = refitems[k];
                        break;
                    }
                }
            }

            // The data store id is <related model id>_list. The search attribute is the
            // rolecontent, or the relation name when rolecontent is null.
            _search_jsId = _rmodel.getId() + "_list";
            _search_searchAttr = _sitem_rel.getRolecontent();
            if(_search_searchAttr == null){
                _search_searchAttr = _sitem_rel.getName();
            }

            String doClearCode = null;

            // updateContent handling is needed when no reload happens, or when a reload applies
            // but a ref-related child item exists.
            boolean isNeedCallUpdateContent = false;
            if (AppSchemaUtil.needsReload(project, refmodel,sitem)) {
                if (__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }

            // On blur with an empty text box, doClear<Name> clears the id; inside a container with
            // a ref-related child, the row index is passed too. The name must match the one the
            // clear paths register.
            String functionName = "doClear" +
                JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem,sitem)));
            if(__refitem != null && !isCondition){
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form,${__position.count});";
            }else{
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                // After a clear, the widget's remembered displayed value is blanked when it
                // differs from the hidden id field's value.
                doClearCode += "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('"+label_id+"').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            String update_code = null;
            // A reload without a ref-related child submits the form after a change; with one, no
            // submit code is added here.
            if (AppSchemaUtil.needsReload(project, refmodel,sitem)) {
                if(__refitem == null){
                    // changeを反映して画面をリロードさせる
                    update_code =
                        "setScrollPosition(this.id);" +
                        "buttonOff();" +
                        "this.textbox.form.submit();";
                }
            }else{
                // onChangeにsubmitが含まれていれば遅延してサブミットする
                String ditemOnChangeCode = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
                if (StringUtils.contains(ditemOnChangeCode, "submit")&&
                    _search_jsId != null) {
                    // When the display item's own onChange contains submit, the submit is delayed
                    // by 500 ms.
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }
            // The suggest onChange copies the picked item's roleid value into the hidden id
            // widget, or an empty string when nothing is picked. update_code runs only when the id
            // actually changed.
            searchOnChange.append(
                "var id = dijit.byId('").append(label_id).append("').get('value');" +
                "var suggestId = this.item && this.item.i.").
                append(AppSchemaUtil.getRoleid(_sitem_rel, project)).
                append(" || '';" +
                "if (id !== suggestId) { " +
                "dijit.byId('").append(label_id).
                append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }
            searchOnChange.append("}");

            // サーチ候補の最大表示数と動作の宣言を設定する
            _suggestMethod = _targetitem.getTextsearchSuggestMethod();

            if(_targetitem.getTextsearchSuggestPageSize() > 0){
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            // The suggest URL is <list action>.do?action_GetJson=&targetname=<search
            // attribute>&idname=<roleid>&TEXTSEARCH_SUGGEST_ITEMNAME=<id on the
            // page>&TEXTSEARCH_QMODE=index. The suggest-method suffix is added where the store is
            // written.
            String suggestItemName = label_id4index;
            if (_rmodel_showListAction != null) {
                _search_url = _rmodel_showListAction.getId()+
                    ".do?action_GetJson=" +
                    "&targetname="  + _search_searchAttr +
                    "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel,project) +
                    "&TEXTSEARCH_SUGGEST_ITEMNAME="+suggestItemName +
                    "&TEXTSEARCH_QMODE=index";
            } else {
                _search_jsId = null;
            }
        }

        int _size = ditem != null ? ditem.getSize() : 0;
        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }

        // Same width merge as for the id box, applied to the content field.
        String style = createStyle(pmodel, ditem,getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null &&
            style.indexOf("width") < 0) {
            style = style4size + style;
        }

        // A non-null _search_jsId means a usable list action was found, so the suggest store and
        // box are drawn.
        if(_search_jsId!=null){
            sb0.append("<span");
            sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sb0.append(gAttrTag("jsId",_search_jsId));
            sb0.append(gAttrTag("url",_search_url +
                JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            sb0.append("></span>");

            // The suggest box is named after the content field. Its id is that name plus
            // _displayed, which is the id the search callback and doClear look up.
            sb0.append("<input");
            sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
            sb0.append(gAttrTag("pageSize",Integer.toString(_suggestPageSize)));
            sb0.append(gAttrTag("required","false"));
            sb0.append(gAttrTag("id",label_content+label_content_displayed));
            sb0.append(gAttrTag("name",label_content));

            // パラメータ（styleParam）のスタイルシートを適用状況
            if (style != null && style.length() > 0 &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                "all".equals(stylePlace))) {
                sb0.append(gAttrTag("style", style));
            }

            sb0.append(" data-dojo-props=\"");
            // The props carry the current id and content as initial identity and content, and
            // autoComplete is off.
            sb0.append("identity: '<c:out value=\"${").
                append(StringUtil.convertXslVariableString(variableNameId)).append("}\"/>',");
            sb0.append("content: '<c:out value=\"${").
                append(StringUtil.convertXslVariableString(variableNameContent)).
                append("}\"/>',");
            sb0.append("autoComplete: false,");

            if (ditem.getMaxlength() > 0) {
                sb0.append(" maxLength: ").append(ditem.getMaxlength()).append(",");
            }
            String enterKeyAction = ditem.getEnterKeyAction();
            if (StringUtils.isNotBlank(enterKeyAction)) {
                // On condition screens the default enter-key action becomes search.
                if (isCondition && "default".equals(enterKeyAction)) {
                    enterKeyAction = "search";
                }
                sb0.append(" enterKeyAction: '").append(enterKeyAction).append("',");
            }

            String imeMode = ditem.getIme();
            if (StringUtils.isNotBlank(imeMode)) {
                sb0.append(" imeMode: '").append(imeMode).append("',");
            }

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
            	sb0.append(" cursorPosition: '").append(cursorPosition).append("',");
            }
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                sb0.append(" tabIndex: '").append(ditem.getTabindex()).append("',");
            }

            sb0.append(" store: ").append(_search_jsId).append(",");
            sb0.append(" searchAttr: '").append(_search_searchAttr).append("',");
            // Focusing the box records the scroll position; change and blur run the code built
            // above.
            sb0.append(" onFocus: function(e) {setScrollPosition(this.id);},");
            sb0.append(" onChange: function(e) {").append(searchOnChange.toString()).append("},");
            sb0.append(" onBlur: function(e) {").append(_search_onBlur).append("}");
            sb0.append("\"/>").append(CR);

            // Adds the suggest-method radio buttons next to the box.
            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(
                sb0,_search_jsId,_search_url,_suggestMethod
                );
        } else {
            // Without suggest, the content is shown in a readonly box kept out of the tab order.
            // It is hidden when the visible id box is already shown.
            sb0.append("<input");

            if(isDisplayRoleid){
                sb0.append(gAttrTag("type","hidden"));
            }else{
                sb0.append(gAttrTag("data-dojo-type","wagby/TextBox"));
                sb0.append(gAttrTag("type", "text"));
            }

            sb0.append(gAttrTag("readonly","readonly"));
            sb0.append(gAttrTag("tabIndex","-1"));
            sb0.append(gAttrTag("id",label_content));
            sb0.append(gAttrTag("name",label_content));

            // パラメータ（styleParam）のスタイルシートを適用状況
            if (style != null && style.length() > 0 &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) ||
                "all".equals(stylePlace))) {
                sb0.append(gAttrTag("style", style));
            }

            sb0.append(gAttrTag("value","<c:out value=\"${" +
                StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));

            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            // The key handler prevents the default action for the two listed key codes, so those
            // keys do nothing in the readonly box.
            scriptPropertyCreator.setProperty("onKeyDown", "if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");
            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
            	scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            sb0.append(gAttrTag("data-dojo-props",
                scriptPropertyCreator.create()));

            sb0.append("/>");
        }

        String label = null;
        if(pitem != null){
            label = pitem.getLabel();
            if(label == null || label.length()==0){
                label = pitem.getName();
            }
            if(label == null || label.length()==0){
                label = getName(ditem,pitem);
            }
        }

        String actionName = null;
        if(ditem != null){
            actionName = ditem.getAction();
        }

        // Without an action name the method logs and returns, so this call adds nothing to sb: no
        // button, no closing tags and no callback.
        if(actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem,pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null",errobj));
            return;
        }

        jspgen_ditem.gAppendControl_before_half(false,id,sname,pitem,control,true,sb0);

        boolean isInvisible = false;
        // An invisible action button is still generated, but inside a c:if that is always false.
        if (!ditem.getActionbuttonvisible()) {
            sb0.append("<c:if test=\"false\">");
            isInvisible = true;
        }

        sb0.append(createSearchButton(ditem, sitem, searchButtonId,isChildFlag));

        if (isInvisible) {
            sb0.append("</c:if>");
        }
        // Closes the guard, its otherwise branch and the choose opened for the readonly control.
        if (isControlTypeReadOnly) {
            sb0.append("</c:if>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        sb0.append("</div>");

        // JavaScriptの追加
        String functionName = createJsFunctionName_search(relation.getRolecontent());
        // The search callback is generated once per function name. Its marker lines are then used
        // by the additions below.
        if(!jsman.checkForDuplicateJavaScriptFunction(functionName)){
            jsman.addJavaScriptFunctionCode(functionName, // RefIDを上書きする
                gJavaScript_search(id,vname,functionName,sitem));
        }

        // For search-and-check items, code after AppendCodeMark renames the id element to
        // <target>/<item>[<value>]/@id, so each chosen id posts under its own name.
        if(isRelationTypeSearchAndCheck){
            String js = jsman.getJavaScriptFunctionCode(functionName);
            jsman.addJavaScriptFunctionCode(functionName,
                appendSearchAndCheckProcess_in_gJavaScript_search(
                    js,functionName,label_id,ditem,sitem));
        }

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model)_irNode;
        }

        // needsReload here means the item's onchange contains submit() after its first character.
        // Submit behaviour is changed only when it is false.
        String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
        boolean needsReload = false;
        if (StringUtils.isNotBlank(_onchange) && _onchange.indexOf("submit()") > 0) {
            needsReload = true;
        }

        if (!needsReload) {
            // Items using update-content get a branch after SubmitCodeMark that calls
            // updateContent_searchWindow and returns. Items needing no reload get a branch that
            // returns before submitting. Either branch applies only to callbacks for this item's
            // label id.
            if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project,_smodel,sitem)){
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                    appendSubmitCode_in_gJavaScript_search(
                        js,functionName,label_id,ditem,sitem));
            }else{
                if (!AppSchemaUtil.needsReload(project, _smodel,sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                        appendSkipSubmitCode_in_gJavaScript_search(
                            js,label_id));
                }
            }
        }

        // Pre and post strings wrap the whole fragment, including the search button.
        appendPreAndPostString(ditem,label_id,sb0);

        functionName = "updateContent_searchWindow";

        // updateContent_searchWindow is registered when the item uses update-content; it is what
        // the spliced branch calls.
        if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project,_smodel,sitem)){
            jsman.addJavaScriptFunctionCode(functionName,
                gJavaScript_updateContent_searchWindow(id,vname,functionName));
        }

        // Constraint cancel elements are added for the store item under label_id.
        addCancelOfConstraintElement(sitem,label_id,pitem,ditem);

        if(tplman==null){
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), sb0);
            sb.append(sb0.toString());
        }else{
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem), sb0.toString());
        }
    }
  
  /**
   * Convenience form for callers without a store item or id. It passes a null sitem and lets the
   * main method default the id.
   */
  protected void gValueOf_combo_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem pitem) {
    gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
  }
  
  /**
   * Prints the chosen option's content, with pre and post strings inline, plus hidden inputs
   * carrying its key. When no option is chosen, an empty div is written instead.
   */
  protected void gValueOf_combo_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
    }

    String sname = createSelectName(ditem, sitem);
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    StringBuilder sb0 = new StringBuilder();

    // isChoose records whether any option was chosen; it is set to true inside the loop and tested
    // after it.
    sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
    sb0.append("<c:forEach var=\"").append(sname).append("\" items=\"${");
    sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
    sb0.append("}\">");
    sb0.append("<c:if test=\"${").append(sname).append(".choose == true}\">");
    sb0.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
    sb0.append("<div");
    // The content_ id is written only for top-level items, because child items repeat in every
    // row.
    if (AppSchemaUtil.hasChildPart(sname) == false) {
      sb0.append(gAttrTag("id", "content_" + labelid));
    }
    sb0.append(gAttrTag("name", labelid));
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append(">");

    // handle prestring
    String prestring = ditem.getPrestring();
    if (StringUtils.isNotBlank(prestring)) {
      String rkey = JFCAppResourceGenerator.createMessageResourceKey(
          "prestring", prestring, this);
      JFCAppResourceGenerator.put(rkey, prestring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
    }
    
    sb0.append("<c:out value=\"${").append(sname).append(".content}\"/>");
    
    // handle poststring
    String poststring = ditem.getPoststring();
    if (StringUtils.isNotBlank(poststring)) {
      String rkey = JFCAppResourceGenerator.createMessageResourceKey(
          "poststring", poststring, this);
      JFCAppResourceGenerator.put(rkey, poststring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
    }
    
    sb0.append("</div>");

    // add the hidden element
    gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);

    sb0.append("</c:if>");
    sb0.append("</c:forEach>");
    // Without a chosen option, an empty div with the same name and class, and the same id for
    // top-level items, is written instead.
    sb0.append("<c:if test=\"${isChoose == false}\">");
    sb0.append("<div");
    if (AppSchemaUtil.hasChildPart(sname) == false) {
      sb0.append(gAttrTag("id", "content_" + labelid));
    }
    sb0.append(gAttrTag("name", labelid));
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append("></div>");
    sb0.append("</c:if>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * Editable dual input: a ComboBox that accepts either a listed option or typed text. Readonly
   * items go to gValueOf_dualinput_readonly.
   */
  @Override
  protected void gValueOf_dualinput(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    String type = (ditem != null) ? ditem.getType() : "";
    boolean isReadOnlyFlag = false;
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      isReadOnlyFlag = true;
    }
    if (isReadOnlyFlag) {
      gValueOf_dualinput_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
      return;
    }

    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
    }

    StringBuilder sb0 = new StringBuilder();

    String sname = createSelectName(ditem, sitem);
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    Control control = null;
    if (AppSchemaUtil.hasChildPart(pitem.getName())) {
      String pname = AppSchemaUtil.getParentPart(pitem.getName());
      Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(container);
    }
    // The helper may open a readonly guard around the combo; when it does, the chosen content is
    // printed in a second guard below.
    boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(
        false, id, sname, pitem, control, true, sb0);

    // append the composite HTML element
    sb0.append("<div");
    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    sb0.append(">");
    // autoComplete is written as a plain attribute, and the select tag stays open for the
    // attributes that follow.
    sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
    sb0.append(gAttrTag("id", labelid));
    sb0.append(gAttrTag("name", labelid));

    StringBuilder sb_idtmp = new StringBuilder();
    sb_idtmp.append(jspgen_ditem.gSetOnChangeEvent(ditem));
    ScriptPropertyCreator _spc = new ScriptPropertyCreator();
    _spc.setProperty("onChange", sb_idtmp.toString());

    // add Enter Key event handler
    _spc.setProperty("onKeyDown", getEnterKeyAction(ditem));
    
    // add tabIndex attribute
    if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
      _spc.setProperty("tabIndex", ditem.getTabindex());
    }

    sb0.append(gAttrTag("data-dojo-props", _spc.create()));

    // set default value of placeholder 
    String placeholder = ditem.getPlaceholder();
    // A placeholder is stored as a value resource keyed by id and <item>.placeholder.
    if (StringUtils.isNotBlank(placeholder)) {
      String rkey =
          JFCAppResourceGenerator.createValueResourceKey(
              id, ditem.getName() + ".placeholder", placeholder);
      JFCAppResourceGenerator.put(rkey, placeholder);
      sb0.append(" placeholder=\"");
      sb0.append("<fmt:message key='").append(rkey).append("'/>");
      sb0.append("\"");
    }

    // The width from size goes in front of the configured style, unless that style already sets a
    // width.
    int _size = (ditem != null) ? ditem.getSize() : 0;
    String style4size = null;
    if (_size > 0) {
      style4size = "width: " + _size + "em;";
    }
    String style = createStyle(pmodel, ditem, getActionType());
    String stylePlace = ditem.getStylePlace();
    // compose the style, putting the width from the size first
    if (StringUtils.isEmpty(style) && (style4size != null)) {
      style = style4size;
    }
    else if (StringUtils.isNotEmpty(style) && (style4size != null) && (style.indexOf("width") < 0)) {
      style = style4size + style;
    }
    // The style is applied when stylePlace is blank, centerfield or all.
    if (StringUtils.isNotBlank(style)
        && (StringUtils.isBlank(stylePlace) ||
            "centerfield".equals(stylePlace) ||
            "all".equals(stylePlace))) {
      sb0.append(gAttrTag("style", style));
    }

    sb0.append(">");
    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
    sb0.append(convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");
    sb0.append("<option ");
    sb0.append("value=\"<c:out value=\"${c.id}\"/>\" ");
    sb0.append("<c:if test=\"${c.choose == 'true'}\">");
    sb0.append("selected=\"selected\"");
    sb0.append("</c:if>");
    sb0.append("><c:out value=\"${c.content}\"/>");
    sb0.append("</option>");
    sb0.append("</c:forEach>");
    sb0.append("</select>");
    
    // Closes the guard around the combo and opens a second one through another helper call with
    // the extra flags. Inside it, the chosen contents are printed as text.
    if (isControlTypeReadOnly) {
      sb0.append("</c:if>");
      jspgen_ditem.gAppendControl_before_half(
          false, id, sname, pitem, control, true, sb0, false, true);
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
      sb0.append(convertELId(id) + ".");
      sb0.append(convertELProperty(sname)).append("}\">");
      sb0.append("<c:if test=\"${c.choose == 'true'}\">");
      sb0.append("<c:out value=\"${c.content}\"/>");
      sb0.append("</c:if>");
      sb0.append("</c:forEach>");
      sb0.append("</c:if>");
    }
    
    appendPreAndPostString(ditem, labelid, sb0);
    sb0.append("</div>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }
  
  /**
   * Prints the chosen contents, using _d as the loop variable. No hidden input is written, so this
   * fragment posts nothing for the item.
   */
  protected void gValueOf_dualinput_readonly(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
    }

    StringBuilder sb0 = new StringBuilder();

    String sname = createSelectName(ditem, sitem);
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = (ditem != null) ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    
    sb0.append("<c:forEach var=\"_d\" items=\"${");
    sb0.append(id).append(".");
    sb0.append(convertELProperty(sname)).append("}\">");
    sb0.append("<c:if test=\"${_d.choose == 'true'}\">");
    sb0.append("<c:out value=\"${_d.content}\"/>");
    sb0.append("</c:if>");
    sb0.append("</c:forEach>");
    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    }
    else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(
          getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }
  
  /**
   * Wraps the checkbox list and the search button in two inline-block divs written straight to sb,
   * outside the block wrapping and tplman path. gValueOf_check itself still follows those paths
   * for the list part.
   */
  @Override
  protected void gValueOf_check_search(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {
    
    sb.append("<div style=\"display: inline-block;\">");
    gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
    sb.append("</div>");
    
    sb.append("<div style=\"display: inline-block;\">");
    sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
    sb.append("</div>");
  }
  
  /**
   * Returns the search-window button markup, or an empty string when ditem is null or no search
   * relation is found. Check relations with search UI get jfc_use_cb=true on the URL and no
   * onclick attribute.
   */
  protected String createSearchButton(
      Displayitem ditem, Modelitem sitem, String id, boolean isChildFlag) {
    
    if (ditem == null) {
      return "";
    }
    
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    if (relation == null) {
      relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
      if (relation == null) {
        Object[] errobj = { null, sitem.getName() }; 
        logger.error(rman.getValue("value.null.relation", errobj));
        return "";
      }
      relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
      if (relation == null) {
        return "";
      }
    }
    
    // determine the search mode
    boolean isCheckboxMode = false;
    // Checkbox mode applies only to a check relation whose UI is search.
    if ("check".equals(relation.getType()) && "search".equals(relation.getUi())) {
      isCheckboxMode = true;
    }
    
    // check whether the referenced model is a condition model
    boolean isCondition = false;
    Model refmodel = null;
    IRNode _node = pmodel.getIdrefAsIRNode();
    if (_node != null && _node instanceof Model) {
      refmodel = (Model)_node;
      if ("condition".equals(refmodel.getType())) {
        isCondition = true;
      }
    }
    
    // action of search
    String actionName = ditem.getAction();
    
    // Name of the optional per-item action-parameter function. It is registered only when
    // gJavaScript_actionParam produces code.
    String functionName_actionParam = createJsFunctionName_actionParam(ditem);
    
    String label_id = "";
    String label_content = "";
    String label_content_displayed = "_displayed";
    
    // create the part name
    String sname = createSelectName(ditem, sitem);
    // vname and the label names follow the same grid and condition rules as gValueOf_search, so
    // the button addresses the same fields.
    String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem)
                                                 : convertJavaVariableString(sname);
    
    // composite label ID
    if (id == null) {
      id = getMatchTarget();
      label_id = createNameAttributeValue_id(id, vname);
      label_content = createNameAttributeValue_content(id, vname);
    }
    else {
      label_id =
          createNameAttributeValue_id(
              getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
      label_content =
          createNameAttributeValue_content(
              getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
    }

    // compose event handler code
    StringBuilder code = new StringBuilder();
    // For example, action searchDept gives var actionName = 'searchDept.do'. With a parameter
    // function it becomes 'searchDept.do' + <function>(this.valueNode.form, 1).
    code.append("var actionName = '").append(actionName).append(".do");
    if (isCheckboxMode) {
      code.append("?").append("jfc_use_cb").append("=true");
    }
    code.append("'");
    
    // get the code of the action parameter for the JavaScript function
    String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
    // if js_code has a value, add event handler code as "+ parameter code + "
    if (!StringUtils.isEmpty(js_code)) {
      // call parameter function
      code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
      // The row argument is 1 on condition screens and for items without a child part; otherwise
      // it is the EL row counter.
      if (isCondition || !AppSchemaUtil.hasChildPart(ditem.getName())) {
        code.append("1");
      }
      else {
        code.append("${__position.count}");
      }
      code.append(")");
      
      // check for duplicate call of the function & add the function if no duplicate
      if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false) {
        jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
      }
    }
    
    // openSearchWindow receives the action URL, the target key <id>_<sname>, the id and content
    // field names, the rolecontent, and the window width and height from the display item.
    code.append("; ");
    code.append("openSearchWindow");
    code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
    code.append(label_id).append("', '");
    code.append(label_content).append("', '");
    code.append(relation.getRolecontent()).append("', ");
    code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
    code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");
    
    // append the element
    String itemId = "btn_" + label_id;
    
    // An empty label uses the common search-link key; any other text is registered as a resource.
    String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
    String actionbuttonlabel_key = null;
    if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
      actionbuttonlabel_key = "__jfc_common.search.link";
    }
    else {
      actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
      JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
    }
    
    String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

    StringBuilder sb = new StringBuilder();
    // The button is rendered by the tags:display_button tag inside a scriptlet try/catch, so
    // rendering errors print a stack trace and the page continues.
    sb.append("<% try { %>");
    sb.append("<tags:display_button");
    sb.append(" name=\"").append(addSpecialIdentifier(itemId)).append("\"");
    sb.append(" messageKey=\"").append(actionbuttonlabel_key).append("\"");
    sb.append(" type=\"button\"");
    // add Enter Key action
    if (StringUtils.isNotBlank(enterKeyAction)) {
      sb.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
    }
    // add event handler
    if (isCheckboxMode == false) {
      sb.append(" onclick=\"").append(code.toString()).append("\"");
    }
    // add tabIndex attribute
    if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
      // A tab index is passed only when positive or exactly -1.
      sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
    }
    sb.append("/>");
    sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
    
    // openSearchWindow and getSearchListTarget are shared functions, registered once per page.
    String functionName = "openSearchWindow";
    if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
      jsman.addJavaScriptFunctionCode(
          functionName, JavaScriptManager.gJavaScript_openSearchWindow());
    }
    
    functionName = "getSearchListTarget";
    if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
      jsman.addJavaScriptFunctionCode(
          functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
    }
    
    return sb.toString();
  }
  
  /**
   * The jprincipalId item of the juser store model gets the tabbed category layout; every other
   * check item uses gValueOf_check_org.
   */
  @Override
  protected void gValueOf_check(
      StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
      String id, boolean isChildFlag) {

    if (id == null) {
      id = getMatchTarget();
    }

    if (smodel != null && "juser".equals(smodel.getId())
      && ditem != null && "jprincipalId".equals(ditem.getName())) {
      gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
    }
    else {
      gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
    }
  }

  /**
   * Editable checkbox list in which each option becomes a dijit CheckBox. The list is laid out in
   * a table that wraps every size cells, when isClosureTable() holds and the relation does not use
   * search UI. Readonly items go to gValueOf_check_readonly.
   */
  protected void gValueOf_check_org(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag)
  {
    String type = (ditem != null ? ditem.getType() : "");
    boolean isReadOnlyFlag = false;
    if ("readonly".equals(type) || (ditem !=null && ditem.getReadonly()))
      isReadOnlyFlag = true;
    if (isReadOnlyFlag)
    {
      gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
      return;
    }

    // Search-UI check relations list only the chosen options, skip the table layout, and break
    // lines every size options.
    boolean isCheckSearch = false;
    Relation rel = AppSchemaUtil.getRelation(sitem);
    if (rel != null && "search".equals(rel.getUi()))
      isCheckSearch = true;

    String sname = createSelectName(ditem, sitem);

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

    Model _rmodel = null;
    PrimaryKey[] _r_pkeys;
    if (rel != null)
    {
      _rmodel = (Model)rel.getIdrefAsIRNode();
      _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey
        (_rmodel, project);
      // With a composite key on the related model, both the name and the header id get the extra
      // key parts.
      if (_r_pkeys != null && _r_pkeys.length > 1)
      {
	StringBuilder sb_labelid = new StringBuilder(labelid);
	gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
	labelid = sb_labelid.toString();

	StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
	gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
	labelid_header = sb_labelid_header.toString();
      }
    }

    // refmodel is passed to getCheckBoxCode, which uses it to decide whether a click submits.
    Model refmodel = (Model)pmodel.getIdrefAsIRNode();

    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));

    StringBuilder sb0 = new StringBuilder();

    String style = createStyle(pmodel, ditem, getActionType());

    // The outer div's id is the header name attribute.
    sb0.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
    if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
      sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)) );
    }

    // style="div{...}" が指定されていたら、その部分をdivのstyleとして出力する。
    if (StringUtils.isNotEmpty(style) && style.startsWith("div{"))
    {
      // A style starting with div{ is split: the text inside the braces styles the outer div, and
      // the trimmed remainder styles each option span. For example, div{color:red} width:5em gives
      // the div color:red and each span width:5em. Without a closing brace, everything goes to the
      // div.
      String dstyle = null;
      int ptr = style.indexOf("}");
      if (ptr > 0)
      {
	dstyle = style.substring("div{".length(), ptr);
	style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
      }
      else
      {
	dstyle = style.substring("div{".length());
	style = "";
      }
      sb0.append(" style=\"").append(dstyle).append("\"");
    }

    sb0.append(">");

    // 親項目(コンテナ)のControlをもとめる。
    Control control = null;
    if (AppSchemaUtil.hasChildPart(pitem.getName()))
    {
      String pname = AppSchemaUtil.getParentPart(pitem.getName());
      Modelitem container = AppSchemaUtil.getModelitem
	(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(container);
    }

    // When a readonly control exists, the helper opens a choose. The editable list goes in its
    // first branch and the readonly list in the otherwise branch below.
    boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose
          (false, id, sname, pitem, control, true, sb0);

    // isClosureTable() returns true in this class, so the editable list is a table unless the
    // relation uses search UI.
    if (isClosureTable() && !isCheckSearch) {
      sb0.append("<table style=\"border-spacing:0px\">");
      sb0.append("<tr>");
    }

    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    sb0.append("items=\"${" + convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");
    // Options flagged noId are never shown; search-UI lists also hide unchosen options.
    if (!isCheckSearch) {
      sb0.append("<c:if test=\"${!c.noId}\"");
    } else {
      sb0.append("<c:if test=\"${!c.noId && c.choose == 'true'}\"");
    }

    sb0.append(">");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("<td ");
      sb0.append("style=\"");
      if (ditem.getNowrap())
        sb0.append("white-space: nowrap; word-wrap: normal;");
      // 余計なマージンやパディングは取る。
      sb0.append("border:0px;\">");
    }
    ///////////////////////
    // 基本タイプ
    // span要素、inline-block
    //////////////////////
    if (getSpanClassForCheckItem() != null)
      sb0.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
    else
      sb0.append("<span class=\"plain\"");

    // fieldLayoutのstylePlace確認&style部反映
    String stylePlace = ditem.getStylePlace();
    // The span style is written when a style remains and stylePlace is empty, centerfield or all.
    // It is prefixed with display: inline-block.
    if ( style != null && style.length() > 0 && (
    StringUtils.isEmpty(stylePlace) ||
    "centerfield".equals(stylePlace) ||
    "all".equals(stylePlace)) && style != null && style.length() > 0 )
      sb0.append(" style=\"display: inline-block;").append(style).append("\"");


    sb0.append(">");

    // The checkbox input and its label come from getCheckBoxCode, called once per option inside
    // the loop.
    sb0.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));

    sb0.append("</span>");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("</td>");
    }

    // A missing ditem or a column size of 0 both fall back to 4 columns. The value also goes to
    // the script code as Columnsize.
    int size = ditem != null ? ditem.getColumnsize() : 4;
    if (size == 0)
      size = 4;

    // For search-UI lists, a line break follows every size chosen options, counted by loop
    // position.
    if (isCheckSearch) {
      sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"<br>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }

    sb0.append("</c:if>");

    // The column count is also handed to jsman for this store item.
    jsman.addJavaScriptInputCode
        (sitem.getName(),
         JavaScriptManager.InputCodeConfig.Columnsize,
         Integer.toString(size));

    // With the table layout, every size options end the row and start a new one, written through
    // unescaped c:out.
    if (isClosureTable() && !isCheckSearch) {
      sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
      sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }
    sb0.append("</c:forEach>");

    if (isClosureTable() && !isCheckSearch) {
      sb0.append("</tr>");
      sb0.append("</table>");
    }

    // The readonly branch reuses gValueOf_check_readonly without block wrapping and without its
    // own outer div, appending into sb0.
    if (isControlTypeReadOnly)
    {
      sb0.append("</c:when>");
      // 読み取り専用の場合の出力をotherwise側に作成しておく。
      sb0.append("<c:otherwise>");
      gValueOf_check_readonly(sb0, ditem, sitem, pitem,
        id, isChildFlag,
        false, isControlTypeReadOnly, false);

      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("</div>");

    appendPreAndPostString(ditem, labelid, sb0);

    // Constraint cancel elements are added after the pre and post strings.
    addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()
        + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * The jprincipalId layout groups entries into dijit tabs when the list's first element has id 0.
   * A row with id 0 starts a tab pane titled with its categoryContent; the previous pane is closed
   * first when one was open and the row's category is -1. Within a category every fourth further
   * entry starts a new column, so each column holds four entries. Lists whose first element has
   * another id fall back to gValueOf_check_org.
   */
  private void gValueOf_check_jprincipal(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag)
  {
    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

    StringBuilder itemName = new StringBuilder();
    itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));

    // isPrincipalTabLayout is true only for a non-empty list whose first element has id 0.
    sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
    sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null")
      .append(" && fn:length(").append(itemName.toString()).append(") > 0}\">");
    sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
    sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
    sb.append("</c:if>");
    sb.append("</c:if>");
    sb.append("<c:choose>");
    sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
    sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
      sb.append("<div style=\"height: 150px; width: 99%;\">");
      sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
        sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
          sb.append("<c:choose>");
          sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
            sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
              sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
            sb.append("</div>");
          sb.append("</div>");
        sb.append("</div>");
              sb.append("</c:if>");
            sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
              sb.append("<div style=\"display: flex;\">");
                sb.append("<div style=\"text-align:left;padding-right:15px;\">");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
              sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
              sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
              sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
              sb.append("</div>");
              sb.append("<div style=\"text-align:left;padding-right:15px;\">");
              sb.append("</c:if>");
              sb.append("</c:if>");
              sb.append("<span class=\"plain\" style=\"display: block;\">");
                sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model)pmodel.getIdrefAsIRNode(), labelid));
              sb.append("</span>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
          // prevCategoryId keeps the previous row's category, which shows whether the current row
          // continues the same category.
          sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
        sb.append("</c:forEach>");
              sb.append("</div>");
            sb.append("</div>");
          sb.append("</div>");
        sb.append("</div>");
      sb.append("</div>");
    sb.append("</div>");
    sb.append("</c:when>");
    sb.append("<c:otherwise>");

    // The fallback renders the ordinary checkbox list inside the otherwise branch, including its
    // block wrapping.
    gValueOf_check_org(sb, ditem, sitem, pitem,
        id, isChildFlag);

    sb.append("</c:otherwise>");
    sb.append("</c:choose>");
  }

  /**
   * Default readonly form: block wrapping on, no readonly-control branch, and an outer div.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      true, false, true);
  }

  /**
   * Lets callers switch off block wrapping while keeping the other defaults.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      doCallInsertWagbyBlockTagFlag, false, true);
  }

  /**
   * Adds the readonly-control flag; the outer div is still written.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag,
                                         boolean isControlTypeReadOnly)
  {
    gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag,
      doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);
  }

  /**
   * Shows check marks instead of inputs. Chosen options get a checked image and a hidden input
   * carrying the id. When the relation's displaynotcheckeditem is set, unchosen options get an
   * unchecked image. Options with empty content are never shown.
   */
  protected void gValueOf_check_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag,
                                         boolean doCallInsertWagbyBlockTagFlag,
                                         boolean isControlTypeReadOnly,
                                         boolean isOutputDivTag)
  {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));

    StringBuilder sb0 = new StringBuilder();

    String sname = createSelectName(ditem, sitem);
    if (id == null)
      id = getMatchTarget();

    String _name = (ditem != null ? ditem.getName() : pitem.getName());
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
    String style = createStyle(pmodel, ditem, getActionType());
    if (isOutputDivTag)
    {
      sb0.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
      if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
        sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)) );
      }

      // style="div{...}" が指定されていたら、その部分をdivのstyleとして出力する。
      if (StringUtils.isNotEmpty(style) && style.startsWith("div{"))
      {
        String dstyle = null;
        int ptr = style.indexOf("}");
        if (ptr > 0)
        {
          dstyle = style.substring("div{".length(), ptr);
          style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
        }
        else
        {
          dstyle = style.substring("div{".length());
          style = "";
        }
        sb0.append(" style=\"").append(dstyle).append("\"");
      }

      sb0.append(">");
    }

    if (isClosureTable()) {
      sb0.append("<table style=\"border-spacing:0px\">");
      sb0.append("<tr>");
      // __cnt counts only displayed options, unlike the loop position, so rows break after every
      // size shown options.
      sb0.append("<c:set var=\"__cnt\" value=\"0\"/>");
    }

    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    sb0.append("items=\"${" + convertELId(id) + ".");
    sb0.append(convertELProperty(sname)).append("}\">");

    // displaynotcheckeditemが指定されていなければ、選択されている項目のみ表示する。
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    // Without displaynotcheckeditem, only chosen options pass the test below. A relation found
    // only as a ref counts as not set.
    boolean displaynotcheckeditem = (relation != null ? relation.getDisplaynotcheckeditem() : false);

    sb0.append("<c:if test=\"${fn:length(c.content) > 0");
    if (!displaynotcheckeditem) {
      sb0.append(" and c.choose == 'true'");
    }
    sb0.append("}\"");

    sb0.append(">");
    if (isClosureTable()) {
      sb0.append("<td ");
      sb0.append("style=\"");
      if (ditem.getNowrap())
        sb0.append("white-space: nowrap; word-wrap: normal;");
      // 余計なマージンやパディングは取る。
      sb0.append("border:0px;\">");
    }
    ///////////////////////
    // 項目どうしの間隔をあけるためのスタイルを設定する
    sb0.append("<span class=\"plain\" style=\"padding-right:16px;\"");
    sb0.append(">");

    if (displaynotcheckeditem) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${c.choose == 'true'}\">");
    }

    sb0.append("<input");
    sb0.append(gAttrTag("type", "hidden"));
    sb0.append(gAttrTag("name", labelid));
    StringBuilder sb1 = new StringBuilder();
    gAppendCompositeKeyParameter(sitem, sb1);
    // Composite key parts are appended after the id in the hidden value.
    sb0.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + sb1.toString()));
    sb0.append("/>");

    sb0.append("<img");
    sb0.append(gAttrTag("src", "img/check_Y.gif"));
    sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
    sb0.append("/>");

    if (displaynotcheckeditem) {
      sb0.append("</c:when>");

      sb0.append("<c:otherwise>");
      sb0.append("<img");
      sb0.append(gAttrTag("src", "img/check_N.gif"));
      sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
      sb0.append("/>");

      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }

    sb0.append("<c:out value=\"${c.content}\"/>");
    sb0.append("</span>");

    if (isClosureTable()) {
      sb0.append("</td>");
    }

    int size = (ditem != null ? ditem.getColumnsize() : 0);
    if (size == 0)
      size = 4;
    jsman.addJavaScriptInputCode
        (sitem.getName(),
         JavaScriptManager.InputCodeConfig.Columnsize,
         Integer.toString(size));

    // The Displaynotcheckeditem setting is registered only when the flag is false, and then with
    // the value false.
    if (!displaynotcheckeditem) {
      jsman.addJavaScriptInputCode
          (sitem.getName(),
           JavaScriptManager.InputCodeConfig.Displaynotcheckeditem,
           ((Boolean)displaynotcheckeditem).toString());
    }

    if (isClosureTable()) {
      sb0.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");
      sb0.append("<c:if test=\"${__cnt % ").append(size).append(" == 0}\">");
      sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
      sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
      sb0.append("</c:if>");
    }

    sb0.append("</c:if>");
    sb0.append("</c:forEach>");


    if (isClosureTable()) {
      sb0.append("</tr>");
      sb0.append("</table>");
    }

    if (isOutputDivTag)
      sb0.append("</div>");

    appendPreAndPostString(ditem, labelid, sb0);

    // Without block wrapping the fragment is appended to sb as is, as needed when it is nested
    // inside another item's markup.
    if (!doCallInsertWagbyBlockTagFlag)
    {
      sb.append(sb0.toString());
      return;
    }

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()
        + "." + getName(ditem, pitem), sb0.toString());
    }
  }

	/**
	 * ラジオボタン要素を出力する。
	 */
	@Override
	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag) {

		String type = ditem != null ? ditem.getType() : "";

		// readonlyフラグ
		boolean isReadOnlyFlag = false;

		if ("readonly".equals(type) ||
				ditem != null && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}

		// readonly表示の場合
		if (isReadOnlyFlag) {

			// A readonly radio shows every option with checked or unchecked images when
			// displaynotcheckeditem is set. Otherwise it shows only the chosen content through
			// gValueOf_combo_readonly.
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
		// vname follows the child and condition rules. Outside a grid it forms the id base of each
		// option.
		String vname = isChildFlag && !isCondition ?
				createValueOfName(ditem, pitem) : convertJavaVariableString(sname);
		// 選択要素のindex部分のid属性値
		String labelid_use_index = "";

		// Without an id, the id base comes from the match target and vname. When an id is passed,
		// it uses the match target and a row-indexed name.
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
		sb_labelid_use_index.append(labelid_use_index);
		sb_labelid_use_index.append(convertJavaVariableString("["));
		sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
		sb_labelid_use_index.append(convertJavaVariableString("]/@id"));

		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys =
					AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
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

		// This variable is named per model and item and set to true when any option has content.
		// When none has, the option loop is skipped.
		String _isSelected_varname = "__" + pmodel.getId() + "_" + sname + "_selected";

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

		// A span is opened when a span class is configured or when the style applies; the closing
		// tag uses the same flag.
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

		// By Java operator precedence the isChildNode test binds only to the all case, so an empty
		// or centerfield stylePlace applies the style even on child nodes.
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

		// Unlike the checkbox lists, a zero size adds no line breaks here. With size 3, a <br/>
		// follows every third option and the column count is registered with jsman.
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

		// In the readonly otherwise branch, displaynotcheckeditem shows every option as a disabled
		// radio. Otherwise only the chosen content is printed, with a hidden id for constraint
		// targets.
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

		// Closes the content_ div opened at the start.
		sb0.append("</div>");

		// 表示属性に基づいて、前後に付加する文字列を出力する
		this.appendPreAndPostString(ditem, labelid, sb0);

		// 制約の解除要素を追加する
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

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

		// Builds one radio input and its text, wrapped in a label. On updateList presentations
		// with update-content support, the click collects relation values. Otherwise, when a
		// reload is needed, the click records the scroll position, switches condition models to
		// action_Refresh, disables the buttons and submits.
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

		// eventCode becomes the data-dojo-props text: tabIndex first, then onKeyDown, then onClick
		// and onFocus, separated by commas.
		StringBuilder eventCode = new StringBuilder();

		if (ditem.getTabindex() > 0 ||
				ditem.getTabindex() == -1) {
			eventCode.append("tabIndex")
					.append(": '")
					.append(ditem.getTabindex())
					.append("', ");
		}

		// Enter-key code is also registered with jsman per store item name.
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

		// onFocus is added only together with onClick, and the click code is also registered with
		// jsman.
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

		if (eventCode.length() > 0) {
			_sb0.append(gAttrTag("data-dojo-props", eventCode.toString()));
		}

		_sb0.append("/>");

		// 項目の表示文字群
		_sb0.append("<c:out value=\"${c.content}\"/>");

		StringBuilder sb0 = new StringBuilder();

		// The label's for attribute points at the option's id, so clicking the text selects the
		// option.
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

		// Same event layout as getRadioButtonCode, but the submit decision comes from
		// getRefbuttonName. A click submits only when some storeref or masterref item of refmodel
		// is restricted by this item and has an action name.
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

		// Without a refmodel there is no action, and therefore no submit code.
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

		// The checkbox id is the name attribute passed through addSpecialIdentifier. The value is
		// the option id plus any composite key parts.
		sb.append(gAttrTag("id",
				addSpecialIdentifier(labelid))); // id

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

		// Only the option whose id equals the configured pseudo value is rendered, as a checkbox.
		// The value is placed inside single quotes in the EL test.
		StringBuilder sb = new StringBuilder();

		sb.append("<c:if test=\"${c.id == '")
				.append(ditem.getPseudoCheckboxValue())
				.append("'}\">");

		sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));

		sb.append("</c:if>");

		return sb.toString();
	}


	/**
	 * Readonly radio list: each option shows a selected or unselected image followed by its
	 * content, and the chosen option also carries hidden inputs with its key. When
	 * isClosureTable() holds, a table is used, with rows breaking every size options and four as
	 * the default.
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

		if (size == 0) {
			size = 4;
		}

		StringBuilder sb0 = new StringBuilder();

		// 選択済みかどうかを示すフラグ
		sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");

		String style = createStyle(pmodel, ditem, getActionType());

		sb0.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("id", "content_"+labelid));

		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));

		// Same div{...} split as in the checkbox lists.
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
		// The hidden inputs are written inside the when branch, so only the chosen option's key is
		// posted.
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
	
	/**
	 * Returns the first non-null name of ditem and pitem, or an empty string. It forms the block
	 * and template keys throughout.
	 */
	private String getName(Displayitem ditem, Modelitem pitem)
	{
		if (ditem != null) {
			return ditem.getName();
		} else if (pitem != null) {
			return pitem.getName();
		} else {
			return "";
		}
	}

	protected void gLabel(StringBuilder sb, String labelid)
	{
		gLabel(sb, labelid, null);
	}

	/**
	 * Writes a label for the given id around content, or an empty label when content is null.
	 */
	protected void gLabel(StringBuilder sb, String labelid, String content)
	{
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

	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem)
	{
		return gJavaScript_search(id, vname, functionName, sitem, null);
	}

	// 生成済みの JavaScript に後から処理を差し込む位置を示すマーカー
	final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
	/**
	 * Both markers are read from rman when the object is created. The splice methods locate them
	 * with indexOf, so each must appear in the generated callback, and only its first occurrence
	 * is used.
	 */
	final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

	/**
	 * Generates function <name>(value, displaystring), which the search window calls. In order, it
	 * writes value into the form element named by the global idElement, updates the suggest
	 * widgets _<idElement>_content_displayed and _<idElement>_content and the id widget, writes
	 * displaystring into contentElement and its _displayed twin, clears restricted ref-related
	 * items, and submits the form. The two marker lines are left in the text for later splicing.
	 */
	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		// A direct relation is followed to its last related relation. A ref relation is resolved
		// to its related relation through the store model.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null) {
			_sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
		} else {
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null) {
				_sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			}
		}
		// A missing roleid becomes '', so the object literal written below still has a key.
		String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);

		if (roleId == null) {
			roleId = "''";
		}

		String roleContent = _sitem_rel.getRolecontent();

		sb.append("function ");
		sb.append(functionName);
		sb.append("(value, displaystring) {");
		sb.cr();
		sb.forward();

		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement].value = value;");
		sb.cr();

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

		// rolecontent gets its own key only when it differs from roleId; after the default above,
		// roleId cannot be null here.
		if (roleId != null && roleContent != null && (!roleId.equals(roleContent))) {
			sb.indent();
			sb.append(roleContent + ": displaystring,");
			sb.cr();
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

		sb.indent();
		sb.append("suggestInput = registry.byId(idElement);");
		sb.cr();

		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();

		// condition 以外のモデルでは値設定中の onChange イベントを抑止する
		if (!"condition".equals(_smodel.getType())) {
			sb.append("suggestInput.set(\"_onChangeActive\", false);");
			sb.cr();
		}

		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();

		// condition 以外のモデルでは onChange イベントを元に戻す
		if (!"condition".equals(_smodel.getType())) {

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

		// Only ref-related items with a restrict relation are cleared here. The clearHtmlValue
		// function they call is registered once.
		Model _model = pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null;
		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute(project
						, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		if (refList != null && refList.size() > 0)
		{
			// The clearing runs only when idElement equals the name attribute of sitem.
			sb.indent();
			sb.append("if (idElement === \"");
			sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
			sb.append("\") {");
			sb.cr();
			sb.forward();

			sb.append("var f = document.forms['");
			sb.append(actionid);
			sb.append("'];");

			sb.cr();
			Iterator<String> it = refList.iterator();

			String functionName_clearHtmlValue = "clearHtmlValue";

			while (it.hasNext())
			{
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

			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue
					, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}

			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();


            sb.cr();
        }

		// AppendCodeMark is where the search-and-check renaming is inserted. SubmitCodeMark is
		// where the update-content or skip-submit branches go, ahead of the submit below.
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

		// 検索用画面の場合は select のonChangeイベントでは
		// refreshActionにしてSENDACTIONをセットする
		if ("condition".equals(_smodel.getType())) {

			sb.indent();
			sb.append("document.");
			sb.append(actionid + ".");
			sb.append("SENDACTION.name='action_Refresh';");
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
	 * Builds the JavaScript test on idElement. A label containing the row placeholder becomes a
	 * regular expression with [0-9]* in its place and any other $ escaped; for example,
	 * a_${__position.count}_b gives /a_[0-9]*_b/. Otherwise a plain string comparison is used. The
	 * expression is not anchored, so it matches anywhere inside idElement.
	 */
	protected String gLabelIdIf(String label_id)
	{
		if (label_id.indexOf("${__position.count}") >= 0) {

			String regex = label_id.replace("${__position.count}", "[0-9]*").replace("$", "\\$");
			return "if (idElement.match(/" + regex +  "/)) {";
		}

		return "if (idElement == '" + label_id +  "') {";
	}

	protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem)
	{
		int cnt = js.indexOf(AppendCodeMark);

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
        sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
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

	/**
	 * Inserts, after SubmitCodeMark, a branch for this label that calls updateContent_searchWindow
	 * and returns, so the full submit below is not reached.
	 */
	protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem)
	{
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

	/**
	 * Inserts, after SubmitCodeMark, a branch for this label that returns before the submit, so
	 * the value is set without reloading.
	 */
	protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id)
	{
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

	/**
	 * Generates the function that refreshes the element named by idElement through updateContent,
	 * preceded by a global timer variable declaration.
	 */
	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		sb.append("var updateContent_searchWindow_timerId;");
		sb.cr();
        sb.cr();

		sb.append("function ");
		sb.append(functionName);
		sb.append("() {");
		sb.cr();
		sb.forward();

		sb.indent();
		sb.append("updateContent(null, ");
		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement]);");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	/**
	 * Builds function <name>(f, i), which returns the query string for the search window. Starting
	 * from ?action_Search_Condition=, each usable searchparam adds one createActionParam call with
	 * the source field's value or a fixed value. An addition is kept only while the string fits
	 * parameter_limit_size; otherwise the last accepted string is restored. An empty string is
	 * returned when the name, action, condition parameter model, display item or params are
	 * missing, or when no param is usable.
	 */
	protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		if (StringUtils.isEmpty(functionName)
			|| StringUtils.isEmpty(actionName)) {
			return sb.toString();
		}
		if (ditem == null) {
			return sb.toString();
		}

		// The condition parameter model comes from the named action's conditionlist; without one,
		// no function is made.
		Model cp_model = AppSchemaUtil.getConditionlistParameterModel(AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
		if (cp_model == null) {
			return sb.toString();
		}

		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);

		if (sparams == null || sparams.length == 0) {
			return sb.toString();
		}
		for (int i = 0; i < sparams.length; i++)
		{
			if (sparams[i] == null) {
				continue;
			}
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();

			// A param needs a target and either a source item or a fixed value; other params are
			// skipped silently.
			if (StringUtils.isEmpty(cp_mitem_name) ||
				(StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue))) {
				continue;
			}
			Modelitem p_mitem = p_mitem_name != null ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;

			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

			// A missing target item is logged as a warning only when a source item exists. A
			// missing source with no fixed value is logged as an error. Both cases skip the param.
			if (cp_mitem == null) {
				if (p_mitem != null) {
				Object[] o = {presentation.getIdref(), ditem.getName(),
					cp_mitem_name, cp_model.getId()};

				logger.warn(rman.getValue(
					"jsp.error.displayitem.searchparam.target", o));
				}
				continue;
			} else if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
				Object[] o = {AppSchemaUtil.getStoreModel(pmodel).getId(),
					ditem.getName(), p_mitem_name, pmodel.getId()};

				logger.error(rman.getValue(
					"jsp.error.displayitem.searchparam.source", o));
				continue;
			}

			// A multiple source item sends the content of its first row, through the [1]/@content
			// suffix.
			boolean isMultiple_p_mitem = false;

			if (pmodel != null && p_mitem != null) {

				IRNode _node = pmodel.getIdrefAsIRNode();

				if (_node != null && _node instanceof Model) {

					Model _smodel = (Model) _node;
					Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
					if (s_mitem != null && s_mitem.getMultiple()) {

						isMultiple_p_mitem = true;
					}
				}
			}

			// A check-relation target uses createActionParam_checkbox. When the source value is
			// null, the whole function returns an empty string.
			boolean isCheckbox_cp_mitem = false;

			if (cp_model != null) {

				IRNode _node = cp_model.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {

					Model _cmodel = (Model) _node;
					Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);

					isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
				}
			}


			String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
				cp_mitem.getName(), cp_model, true);

			String p_item_name_attribute = null;

			if (p_mitem != null) {
				p_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
					p_mitem.getName(), pmodel, true);
			}

			// 複合主キーの場合は対象キーの位置を求める
			int compositeKeyIndex = -1;
			Modelitem s_mitem = p_mitem != null ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
			Relation rel = s_mitem != null ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;

			if (rel != null) {
				Model rmodel = (Model)rel.getIdrefAsIRNode();
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
				if (r_pkeys != null && r_pkeys.length > 1) {
					for (int k = 0; k < r_pkeys.length; k++) {
						PrimaryKey r_pkey = r_pkeys[k];
						if (r_pkey.getName().equals(cp_mitem_name)) {
							compositeKeyIndex = k;
							break;
						}
					}
				}
			}

			if (isMultiple_p_mitem && p_item_name_attribute != null) {
				p_item_name_attribute += convertJavaVariableString("[1]/@content");
			}

			if (p_mitem!= null)
			{
				_sb.indent();
				_sb.append("var _param = getElementValueByName");
				_sb.append("(f, \"" + p_item_name_attribute + "\");");
				_sb.cr();

				if (isCheckbox_cp_mitem) {

					_sb.indent();
					_sb.append("if (_param == null) { return \"\"; }");
					_sb.cr();
				}
			}

			if (compositeKeyIndex >= 0) {
				_sb.indent();
				_sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() +  "\");");
				_sb.cr();
			}

			_sb.indent();
			 _sb.append("tmp_actionParam += createActionParam");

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

			_sb.indent();
			_sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
			_sb.cr();
			_sb.forward();

			_sb.append("actionParam = tmp_actionParam;");
			_sb.cr();

			_sb.back();
			_sb.append("} else {");
			_sb.cr();
			_sb.forward();

			_sb.append("tmp_actionParam = actionParam;");
			_sb.cr();

			_sb.back();
			_sb.append("}");
			_sb.cr();
			_sb.cr();
		}

		// No param lines were generated, so the function is omitted and an empty string is
		// returned.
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
		sb.append("var tmp_actionParam = actionParam;");
		sb.cr();
		sb.indent();
		sb.append("var value = null;");
		sb.cr();

		sb.indent();
		// A missing row index defaults to 1.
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
		// firstresultjshparam=0 is appended under the same length limit.
		sb.append("tmp_actionParam += '&firstresultjshparam=0';");
		sb.cr();

		sb.indent();
		sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
		sb.cr();
		sb.forward();

		sb.append("actionParam = tmp_actionParam;");
		sb.cr();

		sb.back();
		sb.append("} else {");
		sb.cr();
		sb.forward();

		sb.append("tmp_actionParam = actionParam;");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
		// When even that suffix did not fit and no param was accepted, the function returns
		// ?firstresultjshparam=0 alone.
		sb.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();

		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
        sb.append("return actionParam;");
        sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	/**
	 * Delegates the naming to JavaScriptManager.
	 */
	protected String createJsFunctionName_actionParam(Displayitem ditem)
	{
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	/**
	 * Shortcut without content or related items.
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName)
	{
		return gJavaScript_doClear(id, type, functionName, null, null);
	}


    // JavaScript clear function
    protected String gJavaScript_doClear(String id
                                       , String type
                                       , String functionName
                                       , String content
                                       , List<String> refList)
    {
        // Closes the function opened by gJavaScript_doClearWithoutReturn with a return of
        // changeelem, which callers use to decide whether to call updateContent.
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
     * Writes the body of doClear<Name>(f[, i], clearRelatedItem) without its end. radio clears the
     * button whose name equals id; checkbox unchecks every box whose name starts with id; search
     * blanks the id and content fields and resets their widgets; any other type, including null,
     * blanks the widget named id.
     */
    protected void gJavaScript_doClearWithoutReturn(TabBuffer sb
                                                  , String id
                                                  , String type
                                                  , String functionName
                                                  , String content
                                                  , List<String> refList)
    {
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();
        sb.setIndentSize(4);
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        // The row index parameter is added only for the container variant, which this class does
        // not use.
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append(", clearRelatedItem) {");
        sb.cr();
        sb.forward();
        sb.append("var elem, changeelem = null;");
        sb.cr();

        // changeelem is the element reported as changed: the last checked box for checkbox, and
        // the id element for search and the default case. The radio branch never sets it, so radio
        // clears return null.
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
            sb.indent();
            sb.append("elem = f.elements[\""+id+"\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
            sb.cr();
            sb.indent();
            sb.append("elem = f.elements[\""+content+"\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();

            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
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
            sb.indent();
            sb.append(
                "elem = f.elements[\"" + id + "\"];"
            );
            sb.cr();

            sb.indent();
            sb.append(
                "if (elem) { changeelem = elem; }"
            );
            sb.cr();

            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr();
            sb.indent();
            sb.append("  var widget = registry.byId(\""); sb.append(id); sb.append("\");"); sb.cr();
            sb.indent();
            sb.append("  if (widget) {"); sb.cr();
            sb.indent();
            sb.append("    widget.set(\"value\", \"\");"); sb.cr();
            sb.indent();
            sb.append("  }"); sb.cr();
            sb.indent();
            sb.append("});");
            sb.cr();
        }
        sb.cr();


        // clear related items
        if (refList != null && refList.size() > 0) {
            sb.indent();
            sb.append("if (clearRelatedItem == null) {");
            sb.cr();

            if (refList.size() > 0) {
                sb.forward();
            }
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent();
                sb.append(
                    functionName_clearHtmlValue
                );
                sb.append(
                    "(f,"
                );
                sb.cr();
                sb.indent();
                sb.append(
                    "    \"content_" + _id + "\","
                );
                sb.cr();
                sb.indent();
                sb.append(
                    "    \"" + _id + "\");"
                );
                sb.cr();

            }

            // clearHtmlValue is registered once per page, however many doClear functions use it.
            if (! jsman.checkForDuplicateJavaScriptFunction(
                    functionName_clearHtmlValue
                  )
            ) {
                jsman.addJavaScriptFunctionCode(
                    functionName_clearHtmlValue
                  , gJavaScript_clearHtmlValue(
                        functionName_clearHtmlValue
                    )
                );
            }

            if (refList.size() > 0) {
                sb.back();
            } else {
                sb.indent();
            }
            sb.append("}");
            sb.cr();
        }
    }


    /**
     * Overridable hook. false means no row index parameter and the default position marker in
     * copy-role names.
     */
    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }


    /**
     * Generates clearHtmlValue(f, htmlkey, htmlinputkey). It blanks the text of the element whose
     * id is htmlkey, adding an empty text node when the element has none, and blanks the value of
     * the form element named htmlinputkey. Either key may be omitted.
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
     * Builds a function that reads the controlling field's value into v, then enables or disables
     * dependent items according to their enabled and disabled constraints. Each generated
     * statement is keyed by its text, together with the set of values that trigger it. A statement
     * triggered by several values becomes one if with || comparisons, and an enabling statement
     * whose opposite is triggered by the same values becomes an if/else. Returns an empty string
     * when there are no items or no such constraints.
     */
    protected String gJavaScript_changeSelect(Modelitem[] citems
                                            , String id
                                            , String labelid
                                            , String inputtype
                                            , String functionName) {
    	if (citems == null || citems.length == 0) return "";
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // key: targetid -> Map
        // Map : key -> matchvalue -> ValueMap
        // ValueMap : 保持するデータは以下の2種類 (D: DM, W: DM + Search flag)
        //  D / W "name" , appschema modelitem name (private)
        //  D / W "type" , constraint type
        //  W "search"   , Boolean (if item is Search)
        //  D / W "item" , Modelitem
        Map<String, Map<String, Map<String, Object>>> targetidMap
            = new TreeMap<String, Map<String, Map<String, Object>>>();

        // when table in container
        boolean isContainer = false;
        // A labelid containing the row placeholder after its first character is split around it;
        // for example, a_${__position.count}_b gives labelid a_ and labelid2 _b. The function then
        // takes pos to rebuild the name.
        String labelid2 = null;
        {
            int ptr = labelid != null ? labelid.indexOf("${__position.count}") : -1;
            if (ptr > 0) {
                labelid2 = labelid.substring(ptr + "${__position.count}".length());
                labelid = labelid.substring(0, ptr);
                isContainer = true;
            }
        }

        for (int i=0; i<citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0) {
                continue;
            }
            for (int j=0; j<constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                if ("enabled".equals(ctype) || "disabled".equals(ctype)) {
                    // storeref対応 storeref == Search
                    boolean searchTextFlag = false;
                    {
                        String citemname = citem.getName();
                        Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                        if (s_citem != null) {
                            String s_citem_type = s_citem.getType();
                            if ("masterref".equals(s_citem_type)) {
                                // masterref items are not handled here
                            } else if ("storeref".equals(s_citem_type)) {
                                //Search
                                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                                if (relation != null) {
                                    String searchType = getRelationType(null, relation);
                                    if ("search".equals(searchType)) {
                                        searchTextFlag = true;
                                    } else {
                                        Object[] o = {smodel.getId(), citemname};
                                        logger.error(rman.getValue("constraints.unsupport.storeref", o));
                                    }
                                }
                            }
                        }
                    }

                    // For example, id form with item tbl/col gives form/tbl[1]/col, and item name
                    // gives form/name. Table items always use [1], which is later replaced by the
                    // row position.
                    String targetid = id + "/";
                    String citemname =  citem.getName();
                    int  pos = citemname.indexOf("/");
                    if (pos > 0) {
                        String p_citemname = AppSchemaUtil.getParentPart(citemname);
                        String c_citemname = AppSchemaUtil.getChildPart(citemname);
                        // テーブルの場合は常に [1] 追加
                        targetid += p_citemname + "[1]/" + c_citemname;

                    } else {
                        targetid += citemname;
                    }
                    // A missing or empty constraint value becomes the empty string and is written
                    // as '' in the comparison.
                    String matchvalue = constraint.getValue();
                    if (matchvalue == null || matchvalue.length() == 0) {
                        matchvalue = "";
                    }
                    // Entries are grouped by target id and match value. A later constraint with
                    // the same target and value overwrites the same value map.
                    Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
                    if (mvMap == null) {
                        mvMap = new TreeMap<String, Map<String, Object>>();
                    }
                    Map<String, Object> valueMap = mvMap.get(matchvalue);
                    if (valueMap == null) {
                        valueMap = new LinkedHashMap<String, Object>();
                    }

                    /// make valuemap
                    valueMap.put("name", citemname);
                    valueMap.put("type", ctype);
                    // searchText 情報を追加
                    if (searchTextFlag) {
                        valueMap.put("search", Boolean.TRUE);
                    }
                    valueMap.put("item", citem);

                    // store
                    mvMap.put(matchvalue, valueMap);
                    targetidMap.put(targetid, mvMap);
                }
            }
        }

        if (targetidMap.size() == 0) {
            return "";
        }


        // make Java Script
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isContainer) {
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
        if (isContainer) {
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

        // combo or an empty input type read the matching element's value. Any other type reads
        // only a checked element, as for radio buttons, and leaves v undefined when none is
        // checked.
        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if (inputtype == null || inputtype.length() <= 0) {
            sb.append(") {");
        } else {
            sb.append(" && e.checked) {");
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


        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

        {
            Iterator<Map.Entry<String, Map<String, Map<String, Object>>>>
            it = targetidMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap
                    = it.next();

                String targetid = entry_targetidMap.getKey();
                Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();

                {
                    Iterator<Map.Entry<String, Map<String, Object>>>
                    it2 = mvMap.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                        String matchvalue = entry_mvMap.getKey();
                        Map<String, Object> valueMap = entry_mvMap.getValue();

                        // For each constraint, en holds the statements for matching values and dn
                        // the opposite statements for other values. An enabled constraint gives
                        // disabled = false in en and disabled = true in dn.
                        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
                        if (en != null && en.length > 0) {
                            for (int i=0; i<en.length; i++) {
                                //文字列の式とvalue値でMap化
                                Set<String> vSet = cnt_en_map.get(en[i]);
                                if (vSet == null) {
                                    vSet = new TreeSet<String>();
                                    cnt_en_map.put(en[i], vSet);
                                }
                                vSet.add(matchvalue);
                            }
                        }
                        if (dn != null && dn.length > 0) {
                            //文字列の式とvalue値でMap化
                            for (int i=0; i<dn.length; i++) {
                                Set<String> vSet = cnt_dn_map.get(dn[i]);
                                if (vSet == null) {
                                    vSet = new TreeSet<String>();
                                    cnt_dn_map.put(dn[i], vSet);
                                }
                                vSet.add(matchvalue);
                            }
                        }
                    }   // end mvMap iterator
                }   // end block
            }   // end targetidMap iterator
        }   // end block

        if (cnt_en_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>>
            it_cnt_en_map = cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                //複数のvalue値を展開
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) sb.append(" || ");
                    sb.append("v == ");
                    //空値のセット対応
                    if (vArray[i] == null || vArray[i].length() <= 0) {
                        sb.append("''");
                    } else {
                        sb.append(vArray[i]);
                    }
                }

                sb.append(") {");
                sb.cr();

                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();


                //逆の場合を探す
                String nline = change_reverse(line);
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    //値がすべて同じなら、elseで出力
                    vSet.removeAll(nvSet);
                    if (vSet.size() == 0) {
                        sb.indent();
                        sb.append("} else {");
                        sb.cr();
                        sb.forward();
                        sb.append(nline);
                        sb.cr();
                        sb.back();
                        //cnt_dn_mapから削除
                        cnt_dn_map.remove(nline);
                    }
                }
                sb.indent();
                sb.append("}");
                sb.cr();
            }   // End for
        }   // en_map >0

            // The remaining opposite statements run when v differs from all of their values,
            // joined with &&.
            if (cnt_dn_map.size() > 0) {
                Iterator<Map.Entry<String, Set<String>>>
                it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
                while (it_cnt_dn_map.hasNext()) {
                    Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                    String line = entry_cnt_dn_map.getKey();
                    Set<String> vSet = entry_cnt_dn_map.getValue();
                    //複数文字列を1行にする
                    String[] vArray = vSet.toArray(new String[0]);

                    sb.indent();
                    sb.append("if (");
                    sb.cr();
                    //複数のvalue値を展開
                    for (int i=0; i<vArray.length; i++) {
                        if (i > 0) sb.append(" && ");

                        sb.append("v != ");

                        //空値のセット対応
                        if (vArray[i] == null || vArray[i].length() <= 0) {
                            sb.append("''");
                        } else {
                            sb.append(vArray[i]);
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
                }   // End for
        }   // End if dn > 0

        sb.back();
        sb.append("}");
        sb.cr();

        // The function is also registered with jsman, together with the split label parts and the
        // container flag.
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
        return sb.toString();
    }



    /**
     * Swaps true and false, using TRUE as a temporary token; a TRUE already present in the line
     * therefore also becomes false.
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }


    /**
     * controlValue gives the disabled value for enabled and disabled constraints. Here an enabled
     * constraint sets disabled = false.
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
        String[] controlValue = {"false", "true"};
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }


    /**
     * The opposite mapping, used for non-matching values: an enabled constraint sets disabled =
     * true.
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
        String[] controlValue = {"true", "false"};
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

	/**
	 * Returns the statements that set disabled for one dependent item. Search items toggle both
	 * the content field and the btn_ button. Ref items and multiple items loop over every form
	 * element whose name starts with the target id. Single items inside a table compare the name
	 * with pos in place of the 1 in [1], and other single items set the field directly.
	 */
	protected String[] gJavaScript_changeSelect_enabled(
			String targetid, Map<String,Object> valueMap, String[] controlValue)
	{
		Modelitem item = (Modelitem)valueMap.get("item");
		String type = (String)valueMap.get("type");
		Boolean isSearchText = (Boolean)valueMap.get("search");
		List<String> l = new ArrayList<String>();

		// 検索用テキストの場合は、入力欄とボタンの両方を切り替える
		if (isSearchText != null && isSearchText){
			String itemname = (String)valueMap.get("name");
			String id = this.getMatchTarget();
			String vname = xslnman.getXslName(pmodel.getId(), itemname);
			String field = createNameAttributeValue_content(id, vname);
			String btn = "btn_" + createNameAttributeValue_id(id, vname);
			if ("enabled".equals(type)){
 				l.add("f." + field + ".disabled = " + controlValue[0] + ";");
  				l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
  			} else if ("disabled".equals(type)){
  				l.add("f." + field + ".disabled = " + controlValue[1] + ";");
  				l.add("f." + btn + ".disabled = " + controlValue[1] + ";");
  			}
		} else {
			String value = ("enabled".equals(type)) ? controlValue[0] : controlValue[1];
			if ("masterref".equals(item.getType())
					|| "storeref".equals(item.getType())){
				// masterref or storeref
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
				if (rel == null){
					// A ref item without a relation yields a JavaScript comment line instead of a
					// statement.
					l.add("// illegal statement. " + item.getName() + " has no relation.");
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					sb.append("      if (e.name != null && e.name.indexOf(\""
							+ convertJavaVariableString(targetid) + "\") == 0) {" + CR);
					sb.append("        e.disabled = " + value + ";" + CR);
					sb.append("      }" + CR);
					sb.append("    }");
					l.add(sb.toString());
				}
			} else {
				if (item.getMultiple()){
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					sb.append("      if (e.name != null && e.name.indexOf(\""
							+ convertJavaVariableString(targetid) + "\") == 0) {" + CR);
					sb.append("        e.disabled = " + value + ";" + CR);
					sb.append("      }" + CR);
					sb.append("    }");
					l.add(sb.toString());
				} else {
					if (targetid.indexOf("[1]") < 0){
						l.add("f." + convertJavaVariableString(targetid)
								+ ".disabled = " + value + ";");
					} else {
						// p_targetid keeps everything up to and including the [ and c_targetid
						// everything from the ], so the name is rebuilt as <p>pos<c>.
						String p_targetid = convertJavaVariableString(
								targetid.substring(0, targetid.indexOf("[")+1));
						String c_targetid = convertJavaVariableString(
								targetid.substring(targetid.indexOf("]")));
						StringBuilder sb = new StringBuilder();
						sb.append("for (var i=0; i<f.length; i++) {" + CR);
						sb.append("      var e = f.elements[i];" + CR);
						sb.append("      if (e.name == \"" + p_targetid
								+ "\" + pos + \"" + c_targetid + "\") {" + CR);
						sb.append("        e.disabled = " + value + ";" + CR);
						sb.append("      }" + CR);
						sb.append("    }");
						l.add(sb.toString());
					}
				}
			}
		}
		return l.toArray(new String[0]);
	}

	/**
	 * referencebutton で用いる名前の取得
	 * @param refmodel		対象の reference model
	 * @param pitem		参照している元テーブルの図式上の item 要素
	 * @return	Refresh 等スクリプトの名前と referencebutton の名前(引数用の)を返す
	 */
	protected String[] getRefbuttonName(Model refmodel, Modelitem pitem){
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null){
			for (int i=0; i<imc.length; i++){
				if (imc[i] instanceof Modelitem){
					Modelitem sitem = (Modelitem)imc[i];
					type = sitem.getType();
					if ("storeref".equals(type) || "masterref".equals(type)){
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						if (relation != null){
							restrictname = relation.getRestrict();
							if (restrictname != null && restrictname.equals(pitem.getName())){
								targetname = sitem.getName();
								break;
							}
						}
					}
				}
			}
			// restrictname holds the restrict of the last relation examined, and the loop breaks
			// on a match, so this test passes only when a match was found.
			if (restrictname != null && restrictname.equals(pitem.getName())){
				if (action != null){
					boolean isExistReferencelist = false;
					IActionChoice[] iac = action.getContent();
					if (iac != null){
						searchList:
						for (int k=0; k<iac.length; k++){
							if (iac[k] instanceof Referencelist){
								isExistReferencelist = true;
								Referencelist rlist = (Referencelist)iac[k];
								Referenceitem[] ritems = rlist.getReferenceitem();
								if (ritems != null){
									for (int l=0; l<ritems.length; l++){
										if (targetname.equals(ritems[l].getName())){
											actionname = ritems[l].getAction();
											break searchList;
										}
									}
								}
							}
						}
					}
					if (actionname == null || actionname.length() == 0){
						if (isExistReferencelist){
							Object[] o = {
								refmodel.getId(),
								pitem.getName(),
								action.getId(),
								targetname
							};
							logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
						} else {
							if (refmodel.getType().equals("condition")){
								actionname = "Refresh"; // default value in subModel
							}
						}
					}
				}
			}
		}
		ret[0] = actionname;
		ret[1] = targetname;
		return ret;
	}


	/**
	 * Empty hook in this class; gValueOf_autokey calls it after the value box.
	 */
	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem,
			Displayitem ditem, Control control, StringBuilder sb) {
	}


	/**
	 * The value name is simply the select name here.
	 */
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		return createSelectName(ditem, mitem);
	}


	/**
	 * Shortcut that always writes per-row id inputs.
	 */
	protected String gMultipleBegin(Displayitem ditem, String id, String name,
			String labelid, StringBuilder sb){
		return gMultipleBegin(true, ditem, id, name, labelid, sb);
	}

	/**
	 * 複数値項目の繰り返しを開始する
	 * @return	ラベルを出力した場合は content 用の名前、それ以外は labelid
	 */
	protected String gMultipleBegin(boolean isNeedsLabel, Displayitem ditem, String id, String name,
			String labelid, StringBuilder sb)
	{
		// Opens the multiple wrapper and the row loop. With isNeedsLabel, each row posts its id as
		// <labelid>[<n>]/@id, and the returned name becomes <labelid>[<n>]/@content for the row's
		// input, where n is the one-based row counter. gMultipleEnd must be called with the same
		// isNeedsLabel to close both.
		sb.append("<div");
		sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false) + " multiple"));
		sb.append(">");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) + ".");
		sb.append(convertELProperty(name));
		sb.append("}\">");
		if (isNeedsLabel){
			sb.append("<input");
			sb.append(gAttrTag("type", "hidden"));
			sb.append(" name=\"");
			sb.append(labelid);
			sb.append(convertJavaVariableString("["));
			sb.append("${__pos.count}");
			sb.append(convertJavaVariableString("]/@id"));
			sb.append("\"");
			sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
			sb.append("/>");
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		return labelid;
	}

	/**
	 * Shortcut matching the gMultipleBegin shortcut.
	 */
	protected void gMultipleEnd(StringBuilder sb){
		gMultipleEnd(true, sb);
	}

	/**
	 * Closes the row loop and the wrapper div; the labelled variant also writes a break tag inside
	 * a c:if.
	 */
	protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb){
		if (isNeedsLabel){
			sb.append("<c:if test=\"${__pos} &gt; 0\"><br/></c:if>");
		}
		sb.append("</c:forEach>");
		sb.append("</div>");
	}


	/**
	 * Path to a value's content: c.content inside a multiple-row loop, otherwise
	 * <id>.<name>.content. The single-value form is used by the classic zip input and the new-id
	 * display.
	 */
	protected String getProperValueOfSelect(String id, String name){
		return getProperValueOfSelect(id, name, false);
	}
	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag){
		StringBuilder sb = new StringBuilder();
		if (isMultipleFlag){
			sb.append("c");
		} else {
			sb.append(convertELId(id));
			sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

	/**
	 * Hook with a fixed default for this page type. false keeps primary keys on the normal input
	 * path.
	 */
	protected boolean isOutputNewidMessageInPrimaryKey(){
		return false;
	}

	/**
	 * true makes the check and radio lists use table rows. It is also passed to the helper in the
	 * constructor.
	 */
	protected boolean isClosureTable(){
		return true;
	}

	/**
	 * Empty suffix for the helper's input field class.
	 */
	protected String getInputFieldClassSuffix() {
		return "";
	}

	/**
	 * true lets radio lists break lines by column size.
	 */
	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}

	protected String getSpanClassForCheckItem(){
		return null;
	}
	protected String getSpanClassForRadioItem(){
		return null;
	}

	protected void gHiddenElementConsideringCompositeKey(
			String labelid, Modelitem sitem, StringBuilder sb0) {
		String sname = AppSchemaUtil.getChildPart(sitem.getName());
		PrimaryKey[] r_pkeys = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		}

		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("value"));
		sb0.append("<c:out");
		sb0.append(" value=\"");
		if (r_pkeys != null && r_pkeys.length > 1) {
			for (int i = 0; i < r_pkeys.length; i++) {
				PrimaryKey r_pkey = r_pkeys[i];
				sb0.append("${");
				if (i == 0) {
					sb0.append(sname + ".id");
				} else {
					sb0.append(sname);
					sb0.append(".");
					sb0.append(convertELProperty(r_pkey.getName()));
					sb0.append("Jshpkey");
				}
				sb0.append("}");
				if (i < r_pkeys.length-1) {
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
			}
		} else {
			sb0.append("${");
			sb0.append(sname + ".id");
			sb0.append("}");
		}
		sb0.append("\"/>\"");
		sb0.append("/>");
	}

	protected void setSendFormCode(String code) {
		jspgen_ditem.gSetSendFormCode(code);
		return;
	}

}
