/*
 * Builds the JSP body of an update screen as strings: for each display item it writes JSTL/EL
 * markup, Dojo widget tags and the JavaScript those widgets call. The gValueOf* overrides choose a
 * variant from the display type, relation type, read-only flag and multiple flag, and build the
 * fragment in a local StringBuilder. They then either append it to the caller's buffer when tplman
 * is null, or pass it to tplman.addContent under the key "matchTarget.itemName". Shared state is
 * the base-class fields plus smodel and jspgen_ditem, both set in the constructor. Generated
 * functions go to jsman, mostly guarded by checkForDuplicateJavaScriptFunction.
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
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import org.apache.commons.lang3.math.NumberUtils;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Uifunction;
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
 * gStartElement_additional adds Add and Clear buttons around an item, and the gValueOf* methods
 * emit the item itself. Wherever an id argument is null it is replaced by getMatchTarget(). The
 * HTML name attribute (labelid) comes from AppSchemaUtil.createNameAttribute. The generated
 * JavaScript looks elements up by those same strings, so markup and script must build them the
 * same way.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {

	/**
	 * Per-instance logger. It reports schema problems such as a missing relation, action name or
	 * searchList action. After such a report the affected element is skipped or generated without
	 * that feature, and generation of the rest continues.
	 */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update.class.getName());

	/**
	 * Model returned by AppSchemaUtil.getStoreModel(pmodel), resolved once in the constructor. It
	 * backs primary-key checks, constraint-target tests, resource keys and the file-upload URL.
	 * Several methods instead cast pmodel.getIdrefAsIRNode() to a local Model, which is null when
	 * that node is not a Model.
	 */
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
		// jsman is read only after this call, so its value comes from the base constructor. The
		// null check lets construction go on when jsman is absent.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		if (jsman != null) {
			// Registers "doSubmit" with jsman through setAvailableMethod. This runs once per
			// generator, before any item is generated.
			jsman.setAvailableMethod("doSubmit");

		}

		// Cached because many methods need it. gStartElement_additional_rule_multiple recomputes
		// the same expression into a local variable that shadows this field.
		smodel = AppSchemaUtil.getStoreModel(pmodel);

		// The per-item generator receives getActionType(), isClosureTable() and
		// getInputFieldClassSuffix() here. Overrides of those hooks in a subclass therefore take
		// effect at construction time, before the subclass's own field initializers have run.
		jspgen_ditem = new JspBodyGeneratorDisplayitem_update(getActionType(), project, pmodel, presentation,
				isClosureTable(), getInputFieldClassSuffix(), jsman, tplman);
	}

	/**
	 * "update" is passed to createStyle for style lookup and to getFileUploadUrl, which maps it to
	 * the "edit" upload path.
	 */
	@Override
	protected String getActionType() {
		return "update";
	}

	/**
	 * True when any of the multiple, clear-button or geocoding rules applies. Each of the three
	 * tests accepts null for any of its item arguments and then answers false for that part.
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

	/**
	 * Needs both the sitem multiple flag and getUseMultipleitem(). A null sitem yields false, so
	 * items absent from smodel never get an Add button.
	 */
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

	/**
	 * Returns the relation type only for radio, check or search relations. It does so only when
	 * the display item asks for clear, a sitem exists and the display type is not pseudo_checkbox.
	 * For example, a combo relation returns null, so isRule_clear is false and no clear button is
	 * drawn. The type comes from AppSchemaUtil.getRelationType(relation, project), not from the
	 * display item.
	 */
	protected String getRule_clear_type(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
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
		// The relation type is first taken from this.getRelationType(ditem, relation), and is
		// resolved through the project only when that yields "ref". Combo and search relations
		// qualify. So does any item whose pitem has a non-empty selectinput, and that test runs
		// even when no relation exists.
		if (sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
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
		// The name is taken from the first non-null of ditem, pitem and sitem, in that order. A
		// null name is passed on to isGeocodingItem unchanged.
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
		// The Add button and the clear handling are independent, so a multiple item with a clear
		// rule gets both. The clear part is either a visible button with its script (isRule_clear)
		// or, failing that, the script alone (isRule_clear_nobutton). The else-if keeps the two
		// from running for the same item.
		if (isRule_multiple(ditem, pitem, sitem)) {
			gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
		}
		if (isRule_clear(ditem, pitem, sitem)) {
			gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
		} else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
			gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
		}
	}

	protected void gStartElement_additional_rule_multiple(StringBuilder sb, Displayitem ditem, Modelitem pitem,
	        Modelitem sitem, String id, Map<String, Object> attrMap) {

		// Read-only items get no Add button. Past this check ditem is dereferenced without a null
		// test, so this method expects a display item.
		if (ditem != null && ditem.getReadonly()) return;

		String showcondition = ditem.getAddbuttonshowcondition();
		// A showcondition of "false", in any letter case, removes the button entirely instead of
		// generating a runtime test.
		if ("false".equalsIgnoreCase(showcondition)) {
			return;
		}

		StringBuilder sb0 = new StringBuilder();
		// name is the item's bare name; button_labelid turns it into the name attribute used for
		// the button id, name and action. For a label id L the button gets id and name btnAdd_L
		// and submits action_Add_L.
		String name = getName(ditem, pitem);
		if (id == null) {
			id = getMatchTarget();
		}
		String button_labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		boolean readOnlyFlag = false;
		// A readonly control on pitem means the controlType can differ per record. The button is
		// therefore wrapped in a runtime c:if instead of being dropped.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

		// Opens a c:if whose test joins up to two conditions with "and". The first is the show
		// condition: either a jfc:buttonControl_condition call with the smodel id, pmodel id and
		// method name compared to true, or the raw showcondition EL. The second is a check that
		// the item's controlType is not 'readonly'. The closing tag further down is emitted under
		// the same condition, so the two tests must be changed together.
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
				if (readOnlyFlag) {
					sb0.append(" and ");
				}
			}
			if (readOnlyFlag) {
				sb0.append(convertELProperty(name)).append(".controlType != 'readonly'");
			}
			sb0.append("}\">");
		}

		// rkey ends up as a resource key, as an EL label expression, or null. An empty label uses
		// the shared "__jfc_common.link.button.add" key. A literal label gets its own key,
		// registered with JFCAppResourceGenerator.put. A label containing EL gets no key here and
		// is handled by the buttonControl_label branch further down.
		String rkey = null;
		String addbuttonlabel = (ditem != null) ? ditem.getAddbuttonlabel(): "";
		if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.add";
		} else {
			if (!isIncludeELExpr(addbuttonlabel)) {
				rkey = createResourceKey(sitem.getName(), addbuttonlabel);
				JFCAppResourceGenerator.put(rkey, addbuttonlabel);
			}
		}

		// A positive maxOccurs caps the list. The JSP sets a disabled variable once the current
		// element count reaches the limit, and the button tag includes ${disabled}. For maxOccurs
		// 3 and three rows, fn:length(...) >= 3 holds and the button renders disabled. Zero or a
		// negative maxOccurs skips both parts.
		if (sitem.getMaxOccurs() > 0) {
			sb0.append("<c:set var=\"disabled\" value=\"\"/>");
			sb0.append("<c:if test=\"${fn:length(");
			sb0.append(id + "." + convertELProperty(name));
			sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");
			// The inner quotes are written as &quot; because this text sits inside the
			// double-quoted value attribute of c:set.
			sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
			sb0.append("</c:if>");
		}

		sb0.append("<button data-dojo-type=\"wagby/Button\"");
		sb0.append(gAttrTag("id", "btnAdd_" + button_labelid));
		sb0.append(gAttrTag("type", "button"));
		sb0.append(gAttrTag("name", "btnAdd_" + button_labelid));
		sb0.append(gAttrTag("onClick"));
		// On click the form is submitted with action_Add_<labelid>, then the scroll position is
		// saved. gAttrTag("onClick") opens the attribute and the lone quote appended after the
		// script closes it.
		sb0.append("doSubmitForm(this.valueNode.form, 'action_Add_")
		        .append(button_labelid).append("', true);");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		if (sitem.getMaxOccurs() > 0) {
			sb0.append(" ${disabled} ");
		}
		sb0.append(">");
		// With a resource key the label is a message lookup. Otherwise, when a label method
		// exists, jfc:buttonControl_label produces the label at runtime, and that EL text also
		// becomes rkey for the content key below.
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

		// The content key is matchTarget.name.rkey. Without tplman the block tag is inserted into
		// the fragment and the result is appended to sb. Otherwise the fragment is embedded as a
		// template comment and registered with tplman under that key.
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

		// A sitem without a relation yields nothing. Otherwise this builds a clear button whose
		// click handler calls a generated doClear function and then, depending on reload needs,
		// either submits the form or requests a partial update. Finally it registers that function
		// once.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) return;

		StringBuilder sb0 = new StringBuilder();

		String type = AppSchemaUtil.getRelationType(relation, project);
		// "check" is renamed "checkbox" because the generated doClear code compares the type with
		// elem.type of form inputs. The calendar handler receives the same renamed value.
		if ("check".equals(type)) {
			type = "checkbox";
		}
		if (id == null) {
			id = getMatchTarget();
		}
		// name drives three strings that must match between markup and script: clearId
		// "Clear"+capFirst(name), the function "do"+clearId, and the submit action
		// "action_"+clearId. gStartElement_additional_script_clear builds the same function name
		// as "doClear"+capFirst(name).
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		// labelid comes from the four-argument createNameAttribute with true. It names the button
		// and is also the id that the doClear script clears.
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, true);

		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			readOnlyFlag = true;
		}

		// For a readonly control the button shows only when controlType is not 'readonly'.
		// controlType is read from the property's first element ([0]).
		if (readOnlyFlag) {
			sb0.append("<c:if test=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(name)).append("[0].controlType != 'readonly'}\">");
		}

		String rkey = null;

		// Three label cases. "__jfc_clearicon" gives an icon-only button and leaves rkey null. An
		// empty or missing label uses "__jfc_common.link.button.clear". Any other text gets its
		// own resource key registered with JFCAppResourceGenerator.
		boolean useDefaultImage = false;
		String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel(): "";
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		}
		else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		String clearId = "Clear" +
			JavaSourceGenerator.capFirst(name);
		String functionName = "do" + clearId;

		// Writes any clear-tips message ahead of the button. This call uses ditem directly, so a
		// display item is required here.
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

		sb0.append("<button");
		// Only the id goes through addSpecialIdentifier; the name stays btnClear_<labelid>.
		sb0.append(gAttrTag("id", addSpecialIdentifier("btnClear_" + labelid)));
		sb0.append(gAttrTag("name","btnClear_" + labelid));
		sb0.append(gAttrTag("type","button"));

		// _smodel is pmodel's idref target when that is a Model, else null. The reload decisions
		// and related-item lookups below need it.
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}

		sb0.append(" data-dojo-type=\"wagby/Button\"");

		String thisForm = "this.valueNode.form";
		// needsReload is set for search, radio and checkbox types when the item's onchange code
		// already contains "submit". It is also set when getModelitem_InRestrict returns at least
		// one item restricted by this one. In both cases the click handler built below submits the
		// form.
		boolean needsReload = false;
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
		// JspBodyGenerator_condition_calendar instances get a dedicated client call with the label
		// id, type and form, and are forced to the icon style. None of the doClear logic below
		// applies to them.
		if (this instanceof JspBodyGenerator_condition_calendar) {
			sb0.append("doClearCalendarviewConditionItem({id:'")
				.append(labelid).append("',");
			sb0.append(" type:'").append(type).append("',");
			sb0.append(" form:this.valueNode.form});");
			useDefaultImage = true;
		} else {
			// Unless the item uses the all-check button, the handler first calls the doClear
			// function. changeelem then holds an element that was cleared, or null.
			if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
				sb0.append("var changeelem = ");
				sb0.append(functionName + "(" + thisForm + ");");
			}

			// Submit path, taken when the schema or the onchange check requires a reload. The
			// handler saves the scroll position, names SENDACTION action_Refresh for condition
			// models or action_Clear<Name> otherwise, calls buttonOff() and submits.
			// _smodel.getType() is read here, so this branch expects pmodel to point at a Model.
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
				// Without a reload, an item that has a condition control still submits with the
				// clear action. Otherwise the handler calls updateContent only when doClear
				// returned a changed element, sending 'btnClear=<CapName>' as the extra parameter.
				boolean useConditionControl = AppSchemaUtil
						.hasConditionControl(smodel, pmodel, ditem.getName());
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
		// In icon mode the button gets the btnClear class and hides its label. The all-check mode
		// uses the checkbox icon, except in the calendar generator.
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

		// Closes the controlType c:if opened above under the same readOnlyFlag.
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

		// The doClear function is generated once per name, even when several items share it. Its
		// content argument is the copy-rolecontent name when the item copies a rolecontent,
		// otherwise the content name derived from labelid. That content element is what the search
		// branch of doClear empties.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			String content = null;
			String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
			if (copyRolecontent != null) {
				content = copyRolecontent;
			} else {
				content = createNameAttributeValue_content(labelid);
			}

			// Items that reference this one through a ref relation are cleared along with it.
			// Their name attributes are passed as refList and become clearHtmlValue calls inside
			// doClear, which run when doClear is called without clearRelatedItem.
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
			// Registered through addJavaScriptDoClearFunctionCode under both labelid and the
			// function name.
			jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
		}
	}

	/*
	 * クリアボタン
	 */
	protected void gStartElement_additional_script_clear(StringBuilder sb, Displayitem ditem, Modelitem pitem,
	        Modelitem sitem, String id, Map<String, Object> attrMap) {

		// Script-only variant for items that qualify through isRule_clear_nobutton. It produces
		// the same doClear function as the button variant but passes a null type. The generated
		// code therefore takes the generic branch, which empties the widget with id labelid.
		String _name = (ditem != null)? ditem.getName(): sitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, true);
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		// Equals the name built by gStartElement_additional_rule_clear
		// ("do"+"Clear"+capFirst(name)), so both paths refer to one function.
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
		String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
		jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
	}

	/**
	 * Two-argument form with isJavaScript false, giving the JSP form of the row marker.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}

	/**
	 * Returns null when sitem has no copy-rolecontent. Otherwise it returns the name attribute of
	 * that content: the converted "matchTarget/" prefix plus createValueOfName with a row marker.
	 * The marker is ${__pos.count} by default. When gJavaScript_doClear_inContainer() is true
	 * (false in this class), JavaScript callers get "\" + i + \"", splicing the function's row
	 * index i into a string literal. JSP callers then get ${__position.count}.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			String multiplemark = "${__pos.count}";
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

    @Override
    protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        // Dispatcher for plain input items. Textarea, zipcode and autokey child items are handed
        // off first. Everything else goes through the flag computation (read-only, multiple,
        // autocalc, primary key) and then one input generator. A null display item is treated as
        // type "".
        String type = ditem != null ? ditem.getType() : "";
        if ("textarea".equals(type) || "rtextarea".equals(type)) {
            gValueOf_textarea(sb, ditem, mitem, pitem, id);
            return;
        } else if ("zipcode".equals(type)) {
            Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
            Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
            if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType()))
                    || (anormlib != null && !"jar".equals(anormlib.getType()))) {
                gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
            } else {
                gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
            }
            return;
        }
        // A child item (hasChildPart true for its name) flagged autokey gets the read-only autokey
        // rendering instead of an input.
        boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
        if (hasChild && mitem.getAutokey()) {
            gValueOf_autokey(sb, ditem, mitem, pitem, id);
            return;
        }
        String name = createSelectName(ditem, mitem);
        if (id == null)
            id = getMatchTarget();
        // _name falls back to pitem when there is no display item, so pitem must then be non-null.
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null);
        Control control = null;
        Modelitem parent_pitem = null;
        // For child items the readonly control of the parent container item is used. It is passed
        // on so the input can be wrapped in a controlType test.
        if (hasChild) {
            parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
            isReadOnlyFlag = true;
        Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
        boolean isNeedsLabel = true;
        boolean isMultipleFlag = false;
        // With multiple items enabled, an item that is not multiple itself may still be treated as
        // multiple through the target item of its ref relation. A ref relation with a blank
        // refstoretype also makes the field read-only and turns off the per-element labels from
        // gMultipleBegin.
        if (mitem != null && getUseMultipleitem()) {
            isMultipleFlag = mitem.getMultiple();
            if (!isMultipleFlag) {
                if (_ref_relation != null) {
                    Model _ref_model = (Model)_ref_relation.getIdrefAsIRNode();
                    Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
                    if (_ref_modelitem != null) {
                        isMultipleFlag = _ref_modelitem.getMultiple();
                        if (StringUtils.isBlank(_ref_relation.getRefstoretype())) { // not allow editing
                            isNeedsLabel = false;
                            isReadOnlyFlag = true;
                        }
                    }
                }
            }
        }
        boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);
        if (tplman == null) {
            sb.append(comment("gValueOf"));
        }
        StringBuilder sb0 = new StringBuilder();            
        // This block runs only for non-child primary keys when isOutputNewidMessageInPrimaryKey()
        // is true, which it is not in this class. For an autoid key of basic type, content > 0
        // shows the value and anything else shows the "__jfc_common.newid" message. type then
        // becomes "hidden", and isOutputDoneFlag stops the normal input from being written.
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }
        boolean isOutputDoneFlag = false;
        if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
            boolean isAutoid = false;
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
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
        // Read-only single, non-autocalc file and url items are written by gValueOf_normal
        // straight into sb and marked done. Every read-only item then gets type "hidden", which
        // keeps the "file" branches below from firing.
        if (isReadOnlyFlag) {
            if (!isMultipleFlag && !isAutocalcFlag && (("file".equals(ditem.getType()) || ("url".equals(ditem.getType()))))) {
                gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
                isOutputDoneFlag = true;
            }
            type = "hidden";
        }
        // An editable file item first gets the base class markup in sb0. gValueOf_inputtext
        // appends the uploader after it.
        if ("file".equals(type)) {
            super.gValueOf(sb0, ditem, mitem, pitem, id);
        }
        // Multiple items are rendered inside a c:forEach, and labelid switches to the per-element
        // content name returned by gMultipleBegin. Read-only multiple items print each c.content
        // and are marked done. For email and url types the content is wrapped in a mailto: or
        // plain link whose target passes through jfc:encodeURL.
        if (isMultipleFlag) {
            labelid = gMultipleBegin(isNeedsLabel, id, name, labelid, sb0);
            if (isReadOnlyFlag) {
                String _dtype = (ditem != null ? ditem.getType() : "");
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
                        if (StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }
                    sb0.append(">");
                }
                sb0.append("<c:out value=\"${c.content}\"/>");
                if (isLinkEmail || isLinkUrl) {
                    sb0.append("</a>");
                    sb0.append("</c:if>");
                }
                isOutputDoneFlag = true;
            }
        }
        // For ref relations the effective type is that of the related roleid item, so a ref to a
        // date field still gets the date selectinput.
        String mtype = (mitem != null ? mitem.getType() : null);
        Relation rel = (mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null);
        if (rel != null) {
            mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
        }
        // Date, dateTime and time items whose pitem has a selectinput get the select-based editor,
        // unless already written. The item name is also recorded through
        // addNotsameInputValueModelitem.
        if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype))
                && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
                && !isOutputDoneFlag) {
            gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
            jsman.addNotsameInputValueModelitem(mitem.getName());
        } else if (mitem != null && "time".equals(mtype)
                && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
                && !isOutputDoneFlag) {
        	gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
            jsman.addNotsameInputValueModelitem(mitem.getName());
        } else if ((isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag)
                   || ("handwriting".equals(ditem.getType()))
                   || ((("barcodeReader".equals(ditem.getType())) || ("barcode".equals(ditem.getType()))) && !isReadOnlyFlag)) {
            gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);
        } else {
            if (!isOutputDoneFlag) {
                gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
            }
            appendPreAndPostString(ditem, labelid, sb0);
        }
        if (isMultipleFlag) {
            gMultipleEnd(isNeedsLabel, sb0);
        }
        // Each Notnull constraint on pitem that is not a warning adds one "notnull" submit
        // parameter for labelid, so two such constraints add it twice.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull)imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        // With the anorm option and a project anorm type, a checkbox named by
        // createNameAttributeValue_anorm is added and wrapped in a label. It is checked when the
        // record's .anorm property is true. gAppendControl_before_half returns whether it opened a
        // controlType c:if that must be closed here.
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
        // Field-layout fbuttons follow the input inside the same published fragment.
        sb0.append(gFbuttons(ditem, pitem, "field"));
        if (tplman == null) {
            // File items get the three-argument block-tag call. Their poststring is added here
            // afterwards, because appendPreAndPostString returns before the poststring for file
            // items.
            if ("file".equals(type)) {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
                String poststring = ditem.getPoststring();
                if (StringUtils.isNotBlank(poststring)) {
                    sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                    JFCAppResourceGenerator.put(rkey, poststring);
                    sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
                    sb0.append("</span>");
                }
            } else {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            }
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Removes the last two underscore-separated segments of an fbutton id, so "addr_copy_1"
     * becomes "addr". Returns null when either underscore is missing or sits at index 0; for
     * example "copy_1" gives null.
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
     * The per-item generator writes the select-based date editor, then the prestring and
     * poststring are added here.
     */
    private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control) {
        jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
        appendPreAndPostString(ditem, labelid, sb0);
    }

    /**
     * Time counterpart of the date wrapper above, with the same pre/post handling.
     */
    private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem
    		, String id, String name, String labelid
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control) {
        jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
        appendPreAndPostString(ditem, labelid, sb0);
    }

    /**
     * File items get the uploader; other types are written by the per-item generator, which is
     * also handed hiddenlist. Geocoding items add a button with the fixed id fire_geocoding whose
     * onClick is getLonLat, but only when the presentation's display map type is "google".
     */
    private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control, String type) {
        if ("file".equals(type)) {
            sb0.append(gValueOf_uploader(ditem, mitem, labelid, isReadOnlyFlag));
        } else {
            jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, hiddenlist);
        }
        if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
            boolean isDisplayGetLatLonButton = false;
            Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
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
     * Returns an empty string when there is no display item. Size limits come from the Filesize
     * constraints of the companion filename item (mitem name plus smodel's real-filename footer).
     * Warning-only constraints are ignored, and the first positive min and the first positive max
     * win independently. With {min "", max "1024"} then {min "10", max "2048"} the widget gets min
     * 10 and max 1024. Unparsable values read as 0 and are skipped.
     */
    private String gValueOf_uploader(Displayitem ditem, Modelitem mitem, String labelid, boolean isReadOnlyFlag) {
        StringBuilder sb = new StringBuilder();
        if (ditem == null) {
            return sb.toString();
        }
        Long minSize = null;
        Long maxSize = null;
        if (mitem != null) {
            // get min max file size
            Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName() + smodel.getRealFilenameRefModelitemFooter(), pmodel);
            List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
            boolean isOutputMin = false;
            boolean isOutputMax = false;
            for (Filesize filesize : filesizes) {
                if (!filesize.getWarning()) {
                    long min = NumberUtils.toLong(filesize.getMin(), 0);
                    if (min > 0 && !isOutputMin) {
                        minSize = min;
                        isOutputMin = true;
                    }
                    long max = NumberUtils.toLong(filesize.getMax(), 0);
                    if (max > 0 && !isOutputMax) {
                        maxSize = max;
                        isOutputMax = true;
                    }
                }
            }
        }
        // The uploader is a div widget named labelid that posts to the upload URL for the current
        // action type. Each optional attribute is written only when its source value is set.
        sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/FileUploader")).append(gAttrTag("id", labelid)).append(gAttrTag("name", labelid));
        if (StringUtils.isNotBlank(ditem.getEnterKeyAction())) {
            sb.append(gAttrTag("data-dojo-props", "enterKeyAction: '" + ditem.getEnterKeyAction() + "'"));
        }
        sb.append(gAttrTag("fileuploadurl", getFileUploadUrl(getActionType())));
        if (StringUtils.isNotBlank(ditem.getCheckAcceptFileExt())) {
            sb.append(gAttrTag("acceptfileext", ditem.getCheckAcceptFileExt()));
        }
        if (minSize != null) {
            sb.append(gAttrTag("acceptfileminsize", minSize.toString()));
        }
        if (maxSize != null) {
            sb.append(gAttrTag("acceptfilemaxsize", maxSize.toString()));
        }
        if (isReadOnlyFlag) {
            sb.append(gAttrTag("isReadonly", "true"));
        }
        // Child items accept several files. mitem is dereferenced here, so this method expects a
        // model item.
        if (AppSchemaUtil.hasChildPart(mitem.getName())) {
            sb.append(gAttrTag("multiple", "true"));
        }
        // Any non-null onChange on the display item, even an empty one, turns on submitOnChange.
        String submitOnChange = (ditem != null && ditem.getOnChange() != null ? "true" : "");
        if (StringUtils.isNotBlank(submitOnChange)) {
            sb.append(gAttrTag("submitOnChange", "true"));
        }
        sb.append("></div>");
        return sb.toString();
    }

    /**
     * Maps the action type to an upload path segment: update to edit, insert and copy to new,
     * updateList to updatelist. With smodel id "order", update yields "rest/order/edit/file". Any
     * other type yields "", which leaves fileuploadurl empty.
     */
    private String getFileUploadUrl(String actionType) {
        String fileuploturltype = null;
        if ("update".equals(actionType)) {
            fileuploturltype = "edit";
        } else if ("insert".equals(actionType) || "copy".equals(actionType)) {
            fileuploturltype = "new";
        } else if ("updateList".equals(actionType)) {
            fileuploturltype = "updatelist";
        }
        if (fileuploturltype == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("rest/").append(smodel.getId()).append("/").append(fileuploturltype).append("/file");
            return sb.toString();
        }
    }

    /**
     * Collects fbuttons whose layout starts with type ("field" or "group"). "field-X" gives
     * position X, and "group-X-Y" gives X, so "group-left-top" gives "left". A matching layout
     * without either prefix, such as "fieldset", has no position and is skipped. Only fbuttons
     * whose id names this display item are rendered: right ones straight into sb, left ones into a
     * map and later, in declaration order, in front of the right ones.
     */
    public String gFbuttons(Displayitem ditem, Modelitem pitem, String type) {
        StringBuilder sb = new StringBuilder();
        Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
        if (fbuttons != null && fbuttons.length != 0) {
            List<Fbutton> leftButtons = null;
            Map<String, String> leftButtonContent = null;
            for (Fbutton fbutton : fbuttons) {
                String uifunctionid = fbutton.getId();
                if (StringUtils.isBlank(uifunctionid)) {
                    continue;
                }
                String position = null;
                String uifunction_layout = fbutton.getLayout();
                if (!StringUtils.isBlank(uifunction_layout) && StringUtils.startsWith(uifunction_layout, type)) {
                    if (uifunction_layout.startsWith("field-")) {
                        position = uifunction_layout.substring("field-".length());
                    } else if (uifunction_layout.startsWith("group-")) {
                        position = uifunction_layout.substring("group-".length());
                        position = StringUtils.substringBefore(position, "-");
                    }
                    if (position == null) {
                        continue;
                    }
                    // leftButtons records every left fbutton, including those belonging to other
                    // items. Their map entry is missing, and defaultString turns that missing
                    // entry into "".
                    if ("left".equals(position)) {
                        if (leftButtons == null) {
                            leftButtons = new ArrayList<>();
                            leftButtonContent = new HashMap<>();
                        }
                        leftButtons.add(fbutton);
                    }
                    String itemname = getItemnameFromFbutton(uifunctionid);
                    if (itemname.equals(ditem.getName())) {
                        if ("right".equals(position)) {
                            sb.append(getFButton(ditem, pitem, fbutton));
                        } else if ("left".equals(position)) {
                            leftButtonContent.put(uifunctionid, getFButton(ditem, pitem, fbutton));
                        }
                    }
                }
            }
            // For group layouts the right and left sets are floated into separate divs; field
            // layouts leave them inline.
            if ("group".equals(type)) {
                if (sb.length() > 0) {
                    sb.insert(0, "<div style=\"float: right;\">").append("</div>");
                }
            }
            if (leftButtons == null) {
                return sb.toString();
            }
            StringBuilder leftButtonContainer = new StringBuilder();
            for (Fbutton fbutton : leftButtons) {
                leftButtonContainer.append(StringUtils.defaultString(leftButtonContent.get(fbutton.getId())));
            }
            if ("group".equals(type)) {
                if (leftButtonContainer.length() > 0) {
                    leftButtonContainer.insert(0, "<div style=\"float: left;\">").append("</div>");
                }
            }
            sb.insert(0, leftButtonContainer.toString());
            return sb.toString(); 
        }
        return sb.toString();
    }

	/**
	 * Builds one fbutton. Its id must be unique per row, so ids with a child part get every "/"
	 * converted and a _${__position.count} suffix. The label key combines the smodel id,
	 * "itemname.rest" and the display item name; for id "addr_copy_1" the middle part is
	 * "addr.copy_1". fbutton.getName() is registered as the label text. onClick is written only
	 * when a copy or clear script exists.
	 */
	protected String getFButton(Displayitem ditem, Modelitem pitem, Fbutton fbutton) {
		String uifunctionid = fbutton.getId();
		//一意となるようにする。
        String bid = fbutton.getId();
        if(AppSchemaUtil.hasChildPart(bid)){
        	bid = bid.replace("/", convertJavaVariableString("/"));
        	bid = bid + "_${__position.count}";
        }
		String itemname = getItemnameFromFbutton(uifunctionid);
		String rkey =JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), itemname + "." + uifunctionid.substring(itemname.length() + 1), ditem.getName());
		JFCAppResourceGenerator.put(rkey, fbutton.getName());

        //スクリプトの有無をチェックして、button実装をする。
		String script = createUifunctionScript(pitem, pmodel, AppSchemaUtil.getUifunction(action, fbutton.getId()));

        StringBuilder sb = new StringBuilder();
        sb.append("<button data-dojo-type=\"wagby/Button\"")
          .append(gAttrTag("id", bid))
          .append(gAttrTag("type", "button"))
          .append(gAttrTag("name", "btn_" + bid));
        if(script != null){
        	sb.append(gAttrTag("onClick", script));
        }
        sb.append("><fmt:message key=\"" + rkey + "\"/></button>");
        return sb.toString();
	}

	//script作成
	private String createUifunctionScript(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// Only uifunctions of type copy or clear produce a script. Anything else, or no uifunction
		// at all, returns null and the button gets no onClick.
		String type = uifunction != null ? uifunction.getType() : null;
		if("copy".equals(type)){
			return createUifunctionScriptCopy(pitem, pmodel, uifunction);
		}
		if("clear".equals(type)){
			return createUifunctionScriptClear(pitem, pmodel, uifunction);
		}
		return null;
	}

	//copyの生成
	private String createUifunctionScriptCopy(Modelitem pitem, Model pmodel, Uifunction uifunction) {
		// targetitem is a comma list of "[src:dest]" pairs or bare destinations whose source is
		// the current pitem. For "[a:b], c" on item x, the script copies a into b and x into c
		// through dijit.byId set/get on their name attributes. A bracketed entry without a colon
		// after index 0 falls back to the bare form, with the unbracketed text as destination. An
		// empty targetitem returns "", so onClick is present but empty.
		String targetstr = uifunction.getTargetitem();
		if(StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null;
			String dest = null;
			if(target.startsWith("[") && target.endsWith("]")){
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				if(ptr > 0){
					src = target.substring(0, ptr);
					dest = target.substring(ptr +1);
				}
			}
			if(src == null){
				src = pitem.getName();
				dest = target;
			}

			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', ");
			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, src, pmodel)).append("').get('value'));");
		}
		return sb.toString();
	}

	//clearの生成
	private String createUifunctionScriptClear(Modelitem pitem, Model pmodel,
			Uifunction uifunction) {
		// Target parsing is the same as in the copy script, but only the destination is used: each
		// destination widget is set to ''.
		String targetstr = uifunction.getTargetitem();
		if(StringUtils.isEmpty(targetstr)) return "";
		StringBuilder sb = new StringBuilder();
		for (String target : targetstr.split(",")) {
			target = target.trim();
			String src = null;
			String dest = null;
			if(target.startsWith("[") && target.endsWith("]")){
				target = target.substring(1, target.length() - 1).trim();
				int ptr = target.indexOf(":");
				if(ptr > 0){
					src = target.substring(0, ptr);
					dest = target.substring(ptr +1);
				}
			}
			if(src == null){
				src = pitem.getName();
				dest = target;
			}

			sb.append("dijit.byId('").append(AppSchemaUtil.createNameAttribute(project, dest, pmodel)).append("').set('value', '');");
		}
		return sb.toString();
	}

	/**
	 * Walks the group tree depth-first. Nested groups contribute their own wrapped output, and
	 * items contribute their group-layout fbuttons. The clearfix div is added only when something
	 * was produced.
	 */
	@Override
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		StringBuilder sb = new StringBuilder();
		for(IDisplayitemgroupChoice idgc : ditemg.getContent()){
			if(idgc instanceof Displayitemgroup){
				sb.append(gGroupFButtons((Displayitemgroup)idgc));
			}
			else if(idgc instanceof Displayitem){
				Displayitem ditem = (Displayitem)idgc;
				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
				sb.append(gFbuttons(ditem, pitem, "group"));
			}
		}
		if(sb.length() != 0){
			sb.insert(0, "<div class=\"clearfix\">").append("</div>");
		}
		return sb.toString();
	}

	/**
	 * Autokey child items are shown rather than edited. A hidden input posts parent.child.content
	 * under labelid, and a narrow div displays the same value. The flex container opened in the
	 * fragment is closed by the final append to sb, after gSetAutoKey (a no-op here) has had a
	 * chance to write into sb.
	 */
	protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
		Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		if(tplman == null){
			sb.append(comment("gValueOf (autokey)"));
		}
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(" value=\"<c:out value=\"${");
		sb0.append(convertELId(pname)).append(".").append(convertELProperty(cname)).append(".content}\"/>\"");
		sb0.append("/>");

		sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">");

		sb0.append("<div");

		// A fixed 2.0em width and left alignment come first. Any createStyle output is appended
		// after them and therefore overrides the same properties.
		String style = "margin-right:4px; text-align:left; width: 2.0em;";
		String style0 = createStyle(pmodel, ditem, getActionType());
		if(StringUtils.isNotBlank(style0)){
			style = style + style0;
		}
		sb0.append(gAttrTag("style", style));
		sb0.append(">");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(pname)).append(".").append(convertELProperty(cname)).append(".content}\"/>");
		sb0.append("</div>");

		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
		gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
		sb.append("</div>");
	}

	/**
	 * The readonly control comes from pitem, falling back to the parent container for child items.
	 * The multiple flag needs both getUseMultipleitem() and the item's own flag.
	 */
	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if(tplman == null){
			sb.append(comment("gValueOf_textarea"));
		}
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		String name = createSelectName(ditem, mitem);
		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if(control == null && hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag = false;
		if(mitem != null){
			isMultipleFlag = getUseMultipleitem();
			if(isMultipleFlag){
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;
		if(ditem != null && ditem.getReadonly()){
			isReadOnlyFlag = true;
		}

		//<select> ~ </select>でくくる
		if(isMultipleFlag){
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		//先頭文字列
		if(!"rtextarea".equals(ditem.getType())){
			String prestring = ditem.getPrestring();
			if(StringUtils.isNotBlank(prestring)){
				StringBuilder sb1 = new StringBuilder();
				sb1.append("<span");
				sb1.append(">");
				String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
				JFCAppResourceGenerator.put(rkey, prestring);
				sb1.append("<fmt:message key=\"" + rkey + "\"/>");
				sb1.append("</span>");
				sb0.insert(0, sb1);
			}
		}

		// The form name is the action type, then the action idref, then "_p". The per-item
		// generator receives it for its textarea code.
		String formname = action.getType() + action.getIdref() + "_p";

		// Read-only rtextarea uses the base class rendering; all other cases go to the per-item
		// generator.
		if("rtextarea".equals(ditem.getType()) && isReadOnlyFlag){
			super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
		}
		else{
			jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
		}

		//</select>
		if(isMultipleFlag){
			gMultipleEnd(sb0);
		}

		//後に付ける文字列
		if(!"rtextarea".equals(ditem.getType())){
			String poststring = ditem.getPoststring();
			if(StringUtils.isNotBlank(poststring)){
				sb0.append("<span");
				sb0.append(">");
				String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
				JFCAppResourceGenerator.put(rkey, poststring);
				sb0.append("<fmt:message key=\"" + rkey + "\"/>");
				sb0.append("</span>");
			}
		}

		//必須項目のチェックを追加
		if(jsman != null){
			IModelitemChoice[] imic = pitem.getContent();
			if(imic != null){
				for(int i = 0; i < imic.length; i++){
					if(imic[i] instanceof Notnull){
						if(((Notnull)imic[i]).getWarning() == false){
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}
			//registしない制約
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		// rtextarea items are added to hiddenlist after their markup is built. Only plain textarea
		// items get field fbuttons.
		if("rtextarea".equals(ditem.getType())){
			hiddenlist.add(ditem);
		}

		//fbuttonの処理追加
		if("textarea".equals(ditem.getType())){
			sb0.append(gFbuttons(ditem, pitem, "field"));
		}

		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Combo-box zipcode editor. Read-only items show the stored value as text plus a hidden input
	 * carrying it; editable ones go to gValueOf_zipcode_editable.
	 */
	protected void gValueOf_zipcode(StringBuilder sb,
			Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
		if(tplman == null){
			sb.append(comment("gValueOf_zipcode"));
		}
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = ((mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if(_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())){
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if(actionname == null || actionname.length() == 0){
			actionname = "Zipcode";
		}
		actionname += "_" + vname;

		if (id == null){
			id = getMatchTarget();
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		if(hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag = false;
		if(mitem != null){
			isMultipleFlag = getUseMultipleitem();
			if(isMultipleFlag){
				isMultipleFlag = mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag = false;
		if(ditem != null && ditem.getReadonly()){
			isReadOnlyFlag = true;
		}

		//<select> ~ </select>でくくる
		if(isMultipleFlag){
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		//c:out文
		StringBuilder cout_stmt = new StringBuilder();
		// cout_stmt prints <parent or pmodel id>.<child part of pitem name>.content. Child items
		// read from the raw parent part, and top-level items from the converted pmodel id. The
		// same statement serves as visible text and, inside single quotes, as the hidden input
		// value.
		cout_stmt.append("<c:out value=\"${");
		if(hasChild){
			cout_stmt.append(pname);
		}
		else{
			cout_stmt.append(convertJavaVariableString(pmodel.getId()));
		}
		cout_stmt.append(".").append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName()))).append(".content");
		cout_stmt.append("}\"/>");

		if(isReadOnlyFlag){
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			sb0.append(" value='");
			sb0.append(cout_stmt); //値書き込み
			sb0.append("' >");
		}
		else{
			gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		}

		//</select>
		if(isMultipleFlag){
			gMultipleEnd(sb0);
		}

		//必須項目のチェックを追加
		if(jsman != null){
			IModelitemChoice[] imic = pitem.getContent();
			if(imic != null){
				for(int i = 0; i < imic.length; i++){
					if(imic[i] instanceof Notnull){
						if(((Notnull)imic[i]).getWarning() == false){
							jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				}
			}
			//registしない制約
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if(tplman == null){
			insertWagbyBlockTag(
					getMatchTarget() + "." + getName(ditem, pitem),
					sb0
					);
			sb.append(sb0.toString());
		}
		else{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
		}
	}

	//Zipcodeの編集可の場合の処理
	private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb,
			String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt){
		boolean isReadOnlyFlag = false;
		jspgen_ditem.gAppendControl(
				false,
				isMultipleFlag,
				id, name, pitem, control,
				false, cout_stmt.toString(),
				null, false,
				sb);

		String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb);
		sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"))
			.append(gAttrTag("id", labelid))
			.append(gAttrTag("name", labelid));
		//Zipcodeの属性項目
		ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		scriptPropertyCreator.setProperty("target", "'" + addressfieldlabelid + "'");
		scriptPropertyCreator.setProperty("value", "'" + cout_stmt.toString() + "'");
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
			scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
		}
		if(jspgen_ditem.isRequired(pitem)){
			scriptPropertyCreator.setProperty("required", "true");
		}
		sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
		//styleを付加
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		// Style is written only when stylePlace is empty, centerfield or all, the same rule the
		// other widgets in this class follow.
		if(style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))){
			sb.append(gAttrTag("style", style));
		}
		sb.append("></div>");
		if(isControlTypeReadOnly){
			sb.append("</c:if>");
		}
	}

    // 郵便番号に自動入力機能を追加する。
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
                                            String id)
    {
        // Classic zipcode editor built on the companion list <name>_jshzipcode. When that list has
        // entries, a Select of candidate addresses is shown; otherwise a text box and a lookup
        // button appear. The button submits action_<actionname>, where actionname is the display
        // item's action (default "Zipcode") plus "_" and the value name. For a top-level item
        // whose converted name is zip, that gives action_Zipcode_zip and the button name
        // btnZipcode_zip.
        if (tplman == null)
        {
            sb.append(comment("gValueOf_zipcode_classic"));
        }

        StringBuilder sb0 = new StringBuilder();
        boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model)
        {
            if ("condition".equals(((Model)_node).getType()))
            {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        String name0 = name + "_" + "jshzipcode";
        String vname =
            (hasChild && !isCondition ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name));
        String actionname = (ditem != null ? ditem.getAction() : "");
        if (actionname == null || actionname.length() == 0)
        {
            actionname = "Zipcode";
        }
        actionname = actionname + "_" + vname;

        if (id == null)
        {
            id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        String pname =
            (mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null);
        String cname =
            (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
        Control control = null;
        if (hasChild)
        {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        boolean isMultipleFlag = false;
        if (mitem != null)
        {
            // マスタアイテムの Multiple で判定する。
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag)
            {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
        {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag)
        {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        sb0.append("<c:choose>"); // c:choose1

        // The outer c:choose picks the candidate Select when the _jshzipcode list has at least one
        // entry, and the plain text box otherwise.
        sb0.append("<c:when test=\"${fn:length(");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(name0));
        sb0.append(") > 0}\">"); // c:when1

        // 入力エラーが発生しているかをチェックする。
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${")
                .append(id).append(".").append(convertELProperty(name0))
                .append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>"); // c:if
        sb0.append("</c:forEach>");

        sb0.append("<select"); // select 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if ((style != null) && (style.length() > 0)
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))
        {
            sb0.append(gAttrTag("style", style));
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("maxHeight", "-1");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        if(jspgen_ditem.isRequired(pitem)){
            scriptPropertyCreator.setProperty("required", "true");
        }
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()+ "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));
        sb0.append(">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(id).append(".")
                .append(convertELProperty(name0));
        sb0.append("}\">");
        sb0.append("<option ");
        sb0.append("value=\"");
        sb0.append("$");
        sb0.append("<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>"); // c:if
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");
        sb0.append("</c:forEach>");
        sb0.append("</select>");
        sb0.append("</c:when>"); // c:when1

        sb0.append("<c:otherwise>"); // c:otherwise1

        // An explicit size turns off the input field class and adds a size attribute instead.
        boolean isOutputFieldClass = true;
        int _size = (ditem != null ? ditem.getSize() : 0);
        if (_size > 0)
        {
            isOutputFieldClass = false;
        }
        jspgen_ditem.gOutputInputFieldClass(sb0, id, (isMultipleFlag ? null : cname),
                                    isOutputFieldClass);

        sb0.append("<input"); // input 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sb0.append(gAttrTag("type", "text"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("class", "${__class}"));
        if ((style != null) && (style.length() > 0))
        {
            sb0.append(gAttrTag("style", style));
        }
        if ((_size > 0))
        {
            sb0.append(gAttrTag("size", Integer.toString(_size)));
        }
        // Browser autocomplete is switched off unless the display item enables it.
        boolean isAutocompleteFlag =
                (ditem != null ? ditem.getAutocomplete() : false);
        if (isAutocompleteFlag == false)
        {
            sb0.append(gAttrTag("autocomplete", "off"));
        }
        if (ditem.getMaxlength() > 0)
        {
            sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
        }

        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder))
        {
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                    ditem.getName() + "." + "placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);

            sb0.append(" placeholder=\"");
            sb0.append("<fmt:message key='"
                    + rkey
                    + "'/>");
            sb0.append("\"");
        }

        sb0.append(" value=\"");
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>\"");

        jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                                    sb0);

        jspgen_ditem.gIMEStyle(ditem, sb0);

        // The text box's data-dojo-props come from a fresh ScriptPropertyCreator, so the Select's
        // maxHeight and required settings do not carry over to it.
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
            scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", code.toString());
            scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
            {
                scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
            }
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb0.append("/>"); // input 終わり

        sb0.append("</c:otherwise>"); // c:otherwise1
        sb0.append("</c:choose>"); // c:choose1

        // The control wrapper opened here covers only the lookup button. Its closing c:if follows
        // the button.
        boolean isControlTypeReadOnly =
        jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

        // <create id: actionID>
        StringBuilder id0 = new StringBuilder();
        id0.append("btn");
        id0.append(actionname);

        // <create onclick code>
        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm(this.valueNode.form, 'action_").
                append(actionname).append("', true);");
        onclickCode.append("setScrollPosition(this.id);");

        String enterKeyAction = (ditem != null ?
                ditem.getEnterKeyAction() : null);
        // 別ファイルでボタン作成処理
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button "); // button 開き
        sb0.append("name=\"").append(id0.toString()).append("\" ");
        sb0.append("messageKey=\"").append(
                "__jfc_common.link.button.zipsync").append("\" ");
        sb0.append("type=\"button\" ");
        if (StringUtils.isNotBlank(enterKeyAction) && "changetab".equals(enterKeyAction))
        {
            sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
        }
        sb0.append("onclick=\"").append(onclickCode.toString()).append("\" ");
        // -1許可
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1)
        {
            sb0.append("tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        if (isControlTypeReadOnly)
        {
            sb0.append("</c:if>"); // c:if < controlType="readonly" or visible="false" >
        }

        if (isMultipleFlag)
        {
            gMultipleEnd(sb0);
        }

        /*** 送信項目定義の作り込み ***/
        if (jsman != null)
        {
            // 必須チェック
            IModelitemChoice[] imic = pitem.getContent();
            // Each Notnull constraint that is not a warning registers a notnull submit parameter,
            // as in the other editors.
            if (imic != null)
            {
                for (int i = 0; i < imic.length; i++)
                {
                    if (imic[i] instanceof Notnull && !((Notnull)imic[i]).getWarning())
                    {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        }
        else
        {
            // 生成内容をrendereにも伝搬させるために
            // テンプレートにコメント形式で埋め込み。
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Editable combo relation rendered as a Select. Read-only items go to gValueOf_combo_readonly.
     * For a readonly control, gAppendControl_before_half_choose opens a c:choose whose other
     * branch, built at the end, shows plain text instead of the Select.
     */
    @Override
    protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                  Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
    {
        String type = (ditem != null ? ditem.getType() : "");
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
        {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag)
        {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id,
                                    isChildFlag);
            return;
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null)
        {
            id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model)
        {
            refmodel = (Model)_irNode;
        }

        if (tplman == null)
        {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        }

        StringBuilder sb0 = new StringBuilder();

        /*** <c:choose> (1) ***/
        Control control = null;
        // Child items take their readonly control from the parent container item.
        if (AppSchemaUtil.hasChildPart(pitem.getName()))
        {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isControlTypeReadOnly_choose=
            jspgen_ditem.gAppendControl_before_half_choose(
                            false, id, sname, pitem, control, true, sb0);
        /*** <select style="" ...> ***/
        sb0.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${")
                .append(convertELId(id)).append(".")
                .append(convertELProperty(sname))
                .append("}\">");
        sb0.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sb0.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sb0.append("</c:if>"); // c:if
        sb0.append("</c:forEach>");
        sb0.append("<select"); // select 開き
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", labelid));

        String style = getStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style)
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))
        {
            sb0.append(gAttrTag("style", style));
        }

        // onchange=
        // Select要素のonChange属性にセット
        StringBuilder code = new StringBuilder();
        // The onChange code starts with the item's own handler. When the schema needs a reload,
        // the code names action_Refresh for condition models and calls buttonOff(). Unless the
        // code already contains "submit", it then saves the scroll position and submits. An
        // onchange handler that submits by itself is therefore not followed by a second submit.
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

        String enterkeycode = getEnterKeyAction(ditem);
        if (enterkeycode != null)
        {
            // Key-down code is recorded per item with jsman as a quoted string literal, alongside
            // its use in the widget props.
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnKeyDownCode,
                    "\"" + enterkeycode + "\"");
        }

        if (AppSchemaUtil.needsReload(project, refmodel, sitem))
        {
            // 当項目の属する Model が 検索条件の場合 REFRESH に設定する。
            if ("condition".equals(refmodel.getType()))
            {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append("buttonOff();");
            if (code.indexOf("submit") == -1)
            {
                code.append("setScrollPosition(this.id);");
                code.append("this.valueNode.form.submit();");
            }
        }

        // Non-empty onChange code is likewise recorded with jsman per item, quoted.
        if (code.length() > 0)
        {
            jsman.addJavaScriptInputCode(sitem.getName(),
                    JavaScriptManager.InputCodeConfig.OnChangeCode,
                    "\"" + code.toString() + "\"");
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onChange", code.toString());
            scriptPropertyCreator.setProperty("onKeyDown", enterkeycode);
            scriptPropertyCreator.setProperty("maxHeight", "-1");

            if(jspgen_ditem.isRequired(pitem))
            {
                scriptPropertyCreator.setProperty("required", "true");
            }
            if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
                scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
            }
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()
                    + "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");

        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id)).append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        // Options whose noId flag is set get an empty value. Others carry c.id plus any
        // composite-key parts added by gAppendCompositeKeyParameter.
        sb0.append("value=\"<c:if test=\"${!c.noId}\">");
        sb0.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, sb0);
        sb0.append("</c:if>\" ");

        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>"); // c:if
        sb0.append("><c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");

        sb0.append("</select>");

        // Branch for records whose control is readonly: with exactly one option its content prints
        // directly, otherwise the chosen ones print. For constraint targets a hidden input posts
        // the id, so the value still reaches the server while the Select is not shown.
        if (isControlTypeReadOnly_choose)
        {
            /*** <c:when> (1) ***/
            sb0.append("</c:when>"); // </c:when> (1)

            /*** <c:otherwise> (1) ***/
            sb0.append("<c:otherwise>"); // <c:otherwise> (1)

            /*** <c:choose> (2) ***/
            sb0.append("<c:choose>"); //<c:choose> (2)
            /*** <c:when> (2) ***/
            sb0.append("<c:when test=\"${fn:length(");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append(") == 1}\">"); // <c:when> (2)
            /*** <c:out> ***/
            sb0.append("<c:out value=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("[0].content");
            sb0.append("}\"/>");
            // 制約項目定義
            if (AppSchemaUtil.isConstraintTarget(smodel, sitem))
            {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${");
                sb0.append(convertELId(id)).append(".").append(convertELProperty(sname));
                sb0.append("[0].id")
                   .append("}\"/>")
                   .append("\">");
            }
            sb0.append("</c:when>"); // </c:when> (2)

            sb0.append("<c:otherwise>"); // <c:otherwise> (2)
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id)).append(".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");
            sb0.append("<c:if test=\"${c.choose == 'true'}\">");//c:if
            /*** <c:out> ***/
            sb0.append("<c:out value=\"${c.content}\"/>");

            // 制約項目定義
            if (AppSchemaUtil.isConstraintTarget(smodel, sitem))
            {
                sb0.append("<input type=\"hidden\" name=\"").append(labelid).append("\"")
                   .append(" value=\"<c:out value=\"${c.id}\"/>")
                   .append("\">");
            }
            sb0.append("</c:if>"); // c:if
            sb0.append("</c:forEach>");
            sb0.append("</c:otherwise>"); // <c:otherwise> (2)
            /*** </c:choose> (2) ***/
            sb0.append("</c:choose>"); // </c:choose> (2)

            /*** </c:otherwise> (1) ***/
            sb0.append("</c:otherwise>"); // </c:otherwise> (1)

            /*** </c:choose> (1) ***/
            sb0.append("</c:choose>"); // </c:choose> (1)
        }

        appendPreAndPostString(ditem, labelid, sb0);
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        }
        else
        {
            // 生成内容をrendereにも伝搬させるために
            // テンプレートにコメント形式で埋め込み。
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Example: size 10 with createStyle giving "color:red;" returns "width: 10em;color:red;". A
     * style that contains "width" anywhere, including min-width, is returned unchanged and the
     * size is dropped.
     */
    protected String getStyle(Model pmodel, Displayitem ditem, String actionType)
    {
        // 戻り値のstyleがnullの場合は何もstyleが無い為にnullのまま返す。
        // style4size がnullの場合は、style しか設定されていない為にそのまま返す。
        // style4size と style の両方がある場合は、
        // style に width が含まれていれば style を優先し、
        // 含まれていなければ、そのまま組み合わせる。
        
        if (ditem == null){
            return null;
        }
        
        StringBuilder style4size = null;
        if (ditem.getSize() > 0)
        {
            style4size = new StringBuilder();
            style4size.append("width: ").append(ditem.getSize()).append("em;");
        }
        String style = createStyle(pmodel, ditem, actionType);

        if (style4size == null)
        {
            return style;
        }
        if (StringUtils.isBlank(style))
        {
            return style4size.toString();
        }
        else
        {
            if (style.indexOf("width") < 0)
            {
                style4size.append(style);
                return style4size.toString();
            }
            else
            {
                return style;
            }
        }
    }

    /**
     * ${prestring} ditem子タグ ${poststring} ditem子タグ
     * 上記のそれぞれを中央項目の前後に付与する共通の手段を提供する。
     */
    @Override
    protected void appendPreAndPostString(Displayitem ditem, String labelid,
                                          StringBuilder sb0)
    {
        // 更新可能な hidden 項目には付与しない。
        if ("hidden".equals(ditem.getType()) && !ditem.getReadonly()){
            return;
        }
        // Spans get the ids <labelid>_prestring and <labelid>_poststring. Both texts become
        // message resources under keys from createMessageResourceKey, registered with
        // JFCAppResourceGenerator.put.
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring))
        {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");

            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb1.append("<fmt:message key=\""
                    + rkey
                    + "\"/>");

            sb1.append("</span>");
            // 開始しているタグに追記するために、一文字目で挿入
            sb0.insert(0, sb1);
        }
        // ファイル送信項目の場合には、
        // poststring を付与しません。
        if ("file".equals(ditem.getType()))
        {
            return;
        }

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring))
        {
            sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");

            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\""
                    + rkey
                    + "\"/>");

            sb0.append("</span>");
        }
    }

    /**
     * 検索条件を表す入力項目です。
     * 
     * @param sitem 入力項目を表すmodelitem
     * @param pitem pmodelの構成要素としてのmodelitem
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        // Search relation widget. It writes an id field (hidden or visible), a suggest widget or
        // read-only content box, and a search button, and it registers the shared search
        // JavaScript. The relation is the non-ref one or, for a ref relation, the relation it
        // leads to. With neither, an error is logged and nothing is written.
        String searchButtonId = id;

        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                Object[] errobj = { null, sitem.getName() };
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            } else {
                relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                if (relation == null) {
                    return;
                }
            }
        }

        String type = (ditem != null) ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        // Read-only also applies on confirm presentations, and those reuse the combo read-only
        // rendering.
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
            isReadOnlyFlag = true;
        }

        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        StringBuilder sbBody = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        // For child items outside condition models the value name comes from createValueOfName;
        // otherwise it is the converted select name.
        String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";
        // When id is null, label_id and label_content are built from the value name. With a row
        // id, both are built from matchTarget and a value name carrying ${__position.count}, so
        // each row gets distinct names.
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }
        // addSpecialIdentifier is applied to the id attribute only; name attributes keep the plain
        // label_id.
        String label_id4index = addSpecialIdentifier(label_id);

        // With a copy-rolecontent, the content field is the copied item instead.
        // sname_copyRolecontent keeps the text after the first "/", so "addr/city" gives "city".
        // That property's content seeds the content variable.
        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            label_content = label_copyRolecontent;

            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            int ptr = copyRolecontentName.indexOf("/");
            sname_copyRolecontent = (ptr>=0) ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }

        // Two page variables, _<sname>Id and _<sname>Content, are first emptied and then set from
        // the chosen row inside the loop. The id includes composite-key parts. When a
        // copy-rolecontent exists, the content variable is set once from that property and the
        // loop leaves it alone.
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        /**
         * 選択中の項目のidとcontentを変数に設定する
         */
        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameId));
        sbBody.append("\"/>");

        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
        if (label_copyRolecontent != null) {
            sbBody.append("\" ");
            sbBody.append("value=\"${");
            sbBody.append(convertELId(id) + ".");
            sbBody.append(convertELProperty(sname_copyRolecontent));
            sbBody.append(".content}");
        }
        sbBody.append("\"/>");

        sbBody.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbBody.append(convertELId(id) + ".");
        sbBody.append(convertELProperty(sname));
        sbBody.append("}\">");
        sbBody.append("<c:if test=\"${c.choose == 'true'}\">");

        sbBody.append("<c:set var=\"");
        sbBody.append(StringUtil.convertXslVariableString(variableNameId));
        sbBody.append("\" value=\"${c.id}");
        gAppendCompositeKeyParameterInOnePart(sitem, sbBody);
        sbBody.append("\"/>");
        if (label_copyRolecontent == null) {
            sbBody.append("<c:set var=\"");
            sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
            sbBody.append("\" value=\"${c.content}\"/>");
        }
        sbBody.append("</c:if>");
        sbBody.append("</c:forEach>");

        String label_name;
        // For a search display on a check relation, the id field's name embeds the chosen id:
        // converted "matchTarget/", the value name with the row marker, "[", the chosen id, then
        // "]/@id".
        boolean isRelationTypeSearchAndCheck = ((ditem != null) && ("search".equals(ditem.getRelationtype())) && ("check".equals(relation.getType())));
        if (isRelationTypeSearchAndCheck) {
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem, sitem, "${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name += "<c:out value=\"${";
            label_name += StringUtil.convertXslVariableString(variableNameId);
            label_name += "}\"/>";
            label_name += convertJavaVariableString("]/@id");
        } else {
            label_name = label_id;
        }

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // displayRoleid shows the id as an editable text box that triggers the search function.
        // The relation's rolecontent must equal its roleid for this; a mismatch is only logged and
        // generation continues.
        boolean isDisplayRoleid = (ditem != null) && (! isRelationTypeSearchAndCheck) && ditem.getDisplayRoleid();
        if (isDisplayRoleid && (!(relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))))) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
            logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
        }
        boolean isControlTypeReadOnly = false;
        // When pitem or its container has a readonly control, a c:choose prints the content
        // variable for readonly records and the editable widgets otherwise. controlType_value gets
        // [0] appended when it contains a dot after its first character, so the first element of
        // the list is read.
        if ((control != null && "readonly".equals(control.getType()))
                || AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {

            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            if (controlType_value.indexOf(".") > 0) {
                controlType_value += "[0]";
            }

            isControlTypeReadOnly = true;
            sbBody.append("<c:choose>");
            sbBody.append("<c:when test=\"${");
            sbBody.append(controlType_value).append(".controlType == 'readonly'}\">");
            sbBody.append("<c:out value=\"${");
            sbBody.append(StringUtil.convertXslVariableString(variableNameContent));
            sbBody.append("}\"/>");
            sbBody.append("</c:when>");
            sbBody.append("<c:otherwise>");
            isControlTypeReadOnly = true;
        }
        sbBody.append("<input");

        if (isDisplayRoleid) {
            // With displayRoleid the id field is a visible text box whose dojo type comes from
            // getDisplayRoleidDojoType. Its width follows the same size/style merge as elsewhere.
            sbBody.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
            if (ditem != null) {
                String style4size = null;
                if (ditem.getSize() > 0) {
                    style4size = "width: " + ditem.getSize() + "em;";
                }
                if (ditem.getMaxlength() > 0) {
                    sbBody.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (! ditem.getAutocomplete()) {
                    sbBody.append(gAttrTag("autocomplete", "off"));
                }
                String style = createStyle(pmodel, ditem, getActionType());
                String stylePlace = ditem.getStylePlace();
                if (StringUtils.isEmpty(style) && style4size != null) {
                    style = style4size;
                } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
                    style = style4size + style;
                }
                if (style != null && style.length() > 0
                        && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                    sbBody.append(gAttrTag("style", style));
                }
            }
        } else {
            sbBody.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
        }
        sbBody.append(gAttrTag("name", label_name));
        sbBody.append(gAttrTag("id", label_id4index));
        sbBody.append(gAttrTag("value",
                "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

        // doSearch呼び出し
        StringBuilder _onChange = new StringBuilder();
        // Typing an id sets the page globals idElement and contentElement, which the generated
        // search function reads. It then calls that function with the typed value and an empty
        // display string.
        if (isDisplayRoleid) {
            _onChange.append("idElement = '").append(addSpecialIdentifier(label_id)).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");

            boolean __isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbBody, false, true);
            if (__isControlTypeReadOnly) {
                sbBody.append(gAttrTag("readonly", "readonly"));
                sbBody.append("</c:if>");
            }

        }
        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

        if (ditem != null) {
            if (isDisplayRoleid) {
                ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
                scriptPropertyCreator.setProperty("onChange", _onChange.toString());

                String ime = ditem.getIme();
                if (StringUtils.isNotBlank(ime)) {
                    if ("auto".equals(ime)) {
                        // do nothing
                    } else {
                        StringBuilder imeMode = new StringBuilder();
                        imeMode.append("'").append(ditem.getIme()).append("'");
                        scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
                    }
                }

                scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

                String cursorPosition = ditem.getCursorPosition();
                if (StringUtils.isNotBlank(cursorPosition)) {
                    scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
                }

                // isDisplayRoleidNumber adds a constraints pattern to the roleid box.
                if (isDisplayRoleidNumber(refmodel, sitem)) {
                    scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
                }

                sbBody.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

                sbBody.append(getPlaceholder(id, ditem, getActionType()));
            }
        }
        sbBody.append("/>");

        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        int _suggestPageSize = 20;
        String _search_searchAttr = null;

        StringBuilder searchOnChange = new StringBuilder();
        String _search_onBlur = null;
        Modelitem _targetitem = null;
        Model _rmodel = null;
        // Finds the item whose text search drives suggestions. For a non-ref relation it is the
        // rolecontent item (or the item named by the relation for type ref). For a ref relation it
        // is the related item, or, when that item has its own non-ref relation, that relation's
        // rolecontent item.
        Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_sitem_rel != null) {
            _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
            if ("ref".equals(_sitem_rel.getType())) {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getName(), _rmodel);
            }
            else {
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            }

        } else {
            _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (_sitem_rel != null) {

                _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
                Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                if (_sitem_rel2 != null) {
                    _sitem_rel = _sitem_rel2;
                    _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                    _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                }
            }
        }
        // テキスト検索のサジェスト処理
        if (_targetitem != null && _targetitem.getTextsearch()) {
            Action _rmodel_showListAction = null;
            Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");

            /**
             * 非同期データストアのURLを決定
             */
            for (Action _action : _rmodel_showListActions) {
                if (_action.getIsClearPageMap() ||
                        _action.getPankuzu()) {
                    continue;
                }
                // 検索モデルのshowListの中のsearchListの一部だけが対象
                if (_action.getId().startsWith("searchList")) {
                    _rmodel_showListAction = _action;
                    break;
                }
            }

            if (_rmodel_showListAction == null) {
                Object[] o = { _rmodel.getId() };
                logger.error(rman.getValue("jsp.error.nosearchlist", o));
            }

            // __refitem is the first ref-related item, taken only when both it and this sitem are
            // child items. Its presence makes clearing work per row.
            Modelitem __refitem = null;
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
            if (refitems != null) {
                for (int k = 0; k < refitems.length; k++) {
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
            boolean isNeedCallUpdateContent = false;

            // isNeedCallUpdateContent is true when no reload is required, or when a reload is
            // required but a per-row related item exists.
            if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem != null) {
                    isNeedCallUpdateContent = true;
                }
            } else {
                isNeedCallUpdateContent = true;
            }
            // The onBlur code returns early while the text box has text. Once it is empty, it
            // calls the doClear function, passing the row count for per-row items outside
            // condition models. When needed, it then resets _lastDisplayedValue if doClear changed
            // an element and the displayed value differs from the id field.
            String functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
            if (__refitem != null && !isCondition) {
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form," + "${__position.count}" + ");";
            } else {
                doClearCode = "if (this.textbox.value !== '') { return; } var changeelem = " + functionName + "(this.textbox.form);";
            }
            if (isNeedCallUpdateContent) {
                doClearCode += "if (changeelem != null && this._lastDisplayedValue !== dojo.byId('"
                        + label_id + "').value) {this._lastDisplayedValue = '';}";
            }
            _search_onBlur = doClearCode;

            // update_code: a reload without a per-row related item submits immediately. Without a
            // reload, an onchange handler containing "submit" gets a submit delayed by 500 ms.
            String update_code = null;
            if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                if (__refitem == null) {
                    update_code = "setScrollPosition(this.id);buttonOff();this.textbox.form.submit();";
                }
            }
            else {
                String ditemOnChangeCode = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
                if (StringUtils.contains(ditemOnChangeCode, "submit")
                        && _search_jsId != null) {
                    update_code = "var that=this;setTimeout(function(){that.textbox.form.submit();},500);";
                }
            }

            // On change, the suggest widget compares the id field with the chosen item's roleid
            // (this.item.i.<roleid>, or '' when there is no item). Only when they differ is the id
            // field updated and update_code run.
            searchOnChange.append("var id = dijit.byId('").append(label_id).append("').get('value');")
                    .append("var suggestId = this.item && this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project))
                    .append(" || '';")
                    .append("if (id !== suggestId) { dijit.byId('").append(label_id).append("').set('value', suggestId);");
            if (StringUtils.isNotBlank(update_code)) {
                searchOnChange.append(update_code);
            }

            searchOnChange.append("}");

            _suggestMethod = _targetitem.getTextsearchSuggestMethod();
            // pageSize defaults to 20 and is overridden by a positive textsearch suggest page
            // size.
            if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
            }

            String suggestItemName = label_id4index;
            if (_rmodel_showListAction == null) {
                _search_jsId = null;
            } else {
                // Suggest URL, for example
                // searchList1.do?action_GetJson=&targetname=<searchAttr>&idname=<roleid>&TEXTSEARCH_SUGGEST_ITEMNAME=<label_id4index>&TEXTSEARCH_QMODE=index.
                // The suggest-method suffix is added where the store tag is written.
                _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr
                        + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME="
                        + suggestItemName + "&TEXTSEARCH_QMODE=index";
            }

        }

        int _size = (ditem != null) ? ditem.getSize() : 0;

        String style4size = null;
        if (_size > 0) {
            style4size = "width: " + _size + "em;";
        }
        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();

        // Same width merge as getStyle: the size becomes a leading width unless the style already
        // contains "width".
        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
            style = style4size + style;
        }

        if (_search_jsId != null) {
            // データストア
            sbBody.append("<span");
            sbBody.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sbBody.append(gAttrTag("jsId", _search_jsId));
            // queryReadStoreのURL
            sbBody.append(gAttrTag("url", _search_url
                    + JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            // 選択項目
            sbBody.append("></span>");
            sbBody.append("<input");
            sbBody.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));

            sbBody.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
            sbBody.append(gAttrTag("required", "false"));

            // The displayed widget's id is label_content + "_displayed", the id that doClear and
            // the search function look up. Its name is label_content.
            sbBody.append(gAttrTag("id", label_content + label_content_displayed));
            sbBody.append(gAttrTag("name", label_content));

            if (style != null && style.length() > 0
                    && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sbBody.append(gAttrTag("style", style));
            }
            // placeholder
            sbBody.append(getPlaceholder(id, ditem, getActionType()));

            // data-dojo-propsタグを追加
            sbBody.append(" data-dojo-props=\"");
            sbBody.append("identity: '${fn:escapeXml(fn:escapeXml(")
                    .append(StringUtil.convertXslVariableString(variableNameId)).append("))}',");
            sbBody.append("content: '${fn:escapeXml(fn:escapeXml(")
                    .append(StringUtil.convertXslVariableString(variableNameContent)).append("))}',");
            sbBody.append("autoComplete: false,");

            if (ditem.getMaxlength() > 0) {
                sbBody.append(" maxLength: ").append(ditem.getMaxlength()).append(",");
            }

            String enterKeyAction = ditem.getEnterKeyAction();
            if (StringUtils.isNotBlank(enterKeyAction)) {
                // 検索条件の場合、defaultはsearchとする
                if (isCondition && "default".equals(enterKeyAction)) {
                    enterKeyAction = "search";
                }
                sbBody.append(" enterKeyAction: '").append(enterKeyAction).append("',");
            }

            String imeMode = ditem.getIme();
            if (StringUtils.isNotBlank(imeMode)) {
                sbBody.append(" imeMode: '").append(imeMode).append("',");
            }

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
                sbBody.append(" cursorPosition: '").append(cursorPosition).append("',");
            }

            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                sbBody.append(" tabIndex: '").append(ditem.getTabindex()).append("',");
            }

            sbBody.append(" store: ").append(_search_jsId).append(",");
            sbBody.append(" searchAttr: '").append(_search_searchAttr).append("',");

            sbBody.append(" onFocus: function(e) {setScrollPosition(this.id);},");

            sbBody.append(" onChange: function(e) {").append(searchOnChange.toString()).append("},");
            sbBody.append(" onBlur: function(e) {").append(_search_onBlur).append("}");

            sbBody.append("\"/>").append(CR);

            // Suggest-method radio buttons are generated by the JspBodyGenerator_updateList helper
            // from the same store id and URL.
            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sbBody, _search_jsId, _search_url, _suggestMethod);
        } else {
            // Without a store, the content is a read-only text box out of tab order, or a hidden
            // input when displayRoleid shows the id instead. Its key-down handler prevents the
            // default action for the two key codes tested.
            sbBody.append("<input");
            if (isDisplayRoleid) {
                sbBody.append(gAttrTag("type", "hidden"));
            }
            else {
                sbBody.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
                sbBody.append(gAttrTag("type", "text"));
            }
            sbBody.append(gAttrTag("readonly", "readonly"));
            sbBody.append(gAttrTag("tabIndex", "-1"));

            sbBody.append(gAttrTag("id", label_content));
            sbBody.append(gAttrTag("name", label_content));
            if (style != null && style.length() > 0
                    && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sbBody.append(gAttrTag("style", style));
            }
            sbBody.append(gAttrTag("value",
                            "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
            scriptPropertyCreator.setProperty("onKeyDown", "if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");

            String cursorPosition = ditem.getCursorPosition();
            if (StringUtils.isNotBlank(cursorPosition)) {
                scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
            }

            sbBody.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()))
                    .append(getPlaceholder(id, ditem, getActionType())).append("/>");
        }

        String actionName;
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

        actionName = null;
        if (ditem != null) {
            actionName = ditem.getAction();
        }
        // A search item needs an action name. Without one, an error is logged and the method
        // returns, discarding everything built so far, including the id field.
        if (actionName == null || actionName.length() == 0) {
            Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
            return;
        }

        jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sbBody);

        boolean isInvisible = false;
        // An invisible action button is still generated, but inside c:if test="false", so it never
        // renders.
        if (ditem.getActionbuttonvisible() == false) {
            sbBody.append("<c:if test=\"false\">");
            isInvisible = true;
        }
        sbBody.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));

        if (isInvisible) {
            sbBody.append("</c:if>");
        }
        // Closes the tags of the readonly c:choose branch opened earlier under the same flag.
        if (isControlTypeReadOnly) {
            sbBody.append("</c:if>");
            sbBody.append("</c:otherwise>");
            sbBody.append("</c:choose>");
        }

        // The search function is named after the relation's rolecontent and generated once. Items
        // sharing a rolecontent share it, and each rewrite below inserts one more block keyed on
        // that item's own label_id.
        String functionName = createJsFunctionName_search(relation.getRolecontent());
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
            jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
        }

        // For a search display on a check relation, code inserted after the append marker renames
        // the id element so that it embeds the chosen value.
        if (isRelationTypeSearchAndCheck) {
            String js = jsman.getJavaScriptFunctionCode(functionName);
            jsman.addJavaScriptFunctionCode(functionName,
                    appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
        }

        Model _smodel;

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        _smodel = null;
        if ((_irNode != null) && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        // 入力フィールドのonChangeにsubmitの呼び出しが含まれるか
        String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem, sitem);
        boolean needsReload = false;
        if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
            needsReload = true;
        }

        // When the onchange handler does not submit by itself, the shared function is patched
        // after the submit marker. It either calls updateContent_searchWindow and returns, or,
        // when no reload is needed, just returns. In both cases the patch applies only to this
        // item's label_id.
        if (!needsReload) {
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }
            else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
            }
        }



        appendPreAndPostString(ditem, label_id, sbBody);

        functionName = "updateContent_searchWindow";
        // The updateContent_searchWindow helper is added when the item uses the update-content
        // function.
        if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
            jsman.addJavaScriptFunctionCode(functionName,
                    gJavaScript_updateContent_searchWindow(id, vname, functionName));
        }

        addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbBody);
            sb.append(sbBody.toString());
        } else {
            insertWagbyCommentInTemplate(sbBody);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbBody.toString());

        }
    }

    /**
     * Short form with no sitem, no id and no child flag.
     */
    protected void gValueOf_combo_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem pitem) {
        gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
    }

    /**
     * Read-only relation display. The loop variable is named after sname, and isChoose records
     * whether any row was chosen. Each chosen row prints prestring, content and poststring in a
     * div, followed by a hidden input carrying its key. With no chosen row an empty div with the
     * same name is written, so the element still exists on the page.
     */
    protected void gValueOf_combo_readonly(StringBuilder sb,
                                         Displayitem ditem,
                                         Modelitem sitem,
                                         Modelitem pitem,
                                         String id,
                                         boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
        }

        String sname = createSelectName(ditem, sitem);
        if (id == null) id = getMatchTarget();
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // set sb0
        StringBuilder sb0 = new StringBuilder();

        sb0.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
        sb0.append("<c:forEach var=\"" + sname + "\" items=\"${");
        sb0.append(convertELId(id) + "." + convertELProperty(sname));
        sb0.append("}\">");
        sb0.append("<c:if test=\"${");
        sb0.append(sname);
        sb0.append(".choose == true}\">");
        sb0.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
        sb0.append("<div");
        if (AppSchemaUtil.hasChildPart(sname) == false) {
            sb0.append(gAttrTag("id", "content_" + labelid));
        }
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");

        final String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
        }
        sb0.append("<c:out value=\"${");
        sb0.append(sname + ".content}\"/>");
        final String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
        }
        sb0.append("</div>");

        gHiddenElementConsideringCompositeKey(labelid, sitem, sb0);

        sb0.append("</c:if>");

        sb0.append("</c:forEach>");

        sb0.append("<c:if test=\"${isChoose == false}\">");
        sb0.append("<div");
        if (AppSchemaUtil.hasChildPart(sname) == false) {
            sb0.append(gAttrTag("id", "content_" + labelid));
        }
        sb0.append(gAttrTag("name", labelid));
        sb0.append(">");
        sb0.append("</div>");
        sb0.append("</c:if>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Combo box that accepts either a listed choice or typed text (autoComplete off). Read-only
     * items go to gValueOf_dualinput_readonly.
     */
    @Override
    protected void gValueOf_dualinput(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem,
                                    Modelitem pitem,
                                    String id,
                                    boolean isChildFlag) {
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
        if (id == null) id = getMatchTarget();
        final String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            final String pname = AppSchemaUtil.getParentPart(pitem.getName());
            final Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // For a readonly control, gAppendControl_before_half returns true after opening a c:if
        // around the editable box.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

        sb0.append("<select data-dojo-type=\"dijit/form/ComboBox\" autoComplete=\"false\"");
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));

        // onChange
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        // TABインデックス属性出力
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            scriptPropertyCreator.setProperty("tabIndex", ditem.getTabindex());
        }
        sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        // placeholder
        final String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            final String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" placeholder=\"")
                    .append("<fmt:message key='").append(rkey).append("'/>")
                    .append("\"");
        }

        // サイズ(横幅はスタイル属性に出力)
        int _size = (ditem != null) ? ditem.getSize() : 0;
        String style4size = null;
        if (_size > 0) style4size = "width: " + _size + "em;";
        String style = createStyle(pmodel, ditem, getActionType());
        final String stylePlace = ditem.getStylePlace();

        if (StringUtils.isEmpty(style) && style4size != null) {
            style = style4size;
        } else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
            style = style4size + style;
        }

        // サイズ・スタイル属性出力
        if (StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb0.append(gAttrTag("style", style));
        }
        sb0.append(">");

        // option
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sb0.append(convertELId(id) + ".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<option ");
        sb0.append("value=\"<c:out value=\"${c.id}\"/>\" ");
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append(">");

        sb0.append("<c:out value=\"${c.content}\"/>");
        sb0.append("</option>");

        sb0.append("</c:forEach>");

        sb0.append("</select>");

        // 使用可否を表示ティブに連動
        if (isControlTypeReadOnly) {
            // Closes that c:if. A second gAppendControl_before_half call, with two extra boolean
            // arguments, opens another c:if around a text rendering of the chosen contents, which
            // is closed right after.
            sb0.append("</c:if>");
            jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);

            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname));
            sb0.append("}\">");

            sb0.append("<c:if test=\"${c.choose == 'true'}\">");
            sb0.append("<c:out value=\"${c.content}\"/>");
            sb0.append("</c:if>");

            sb0.append("</c:forEach>");
            sb0.append("</c:if>");
        }
        appendPreAndPostString(ditem, labelid, sb0);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Read-only dual input prints the chosen contents one after another, followed by the prestring
     * and poststring.
     */
    protected void gValueOf_dualinput_readonly(StringBuilder sb,
                                             Displayitem ditem,
                                             Modelitem sitem,
                                             Modelitem pitem,
                                             String id,
                                             boolean isChildFlag) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
        }

        StringBuilder sb0 = new StringBuilder();

        String sname = createSelectName(ditem, sitem);
        if (id == null) id = getMatchTarget();
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        sb0.append("<c:forEach var=\"_d\" items=\"${");
        sb0.append(id);
        sb0.append(".");
        sb0.append(convertELProperty(sname));
        sb0.append("}\">");

        sb0.append("<c:if test=\"${_d.choose == 'true'}\">");
        sb0.append("<c:out value=\"${_d.content}\"/>");
        sb0.append("</c:if>");

        sb0.append("</c:forEach>");

        appendPreAndPostString(ditem, labelid, sb0);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    @Override
    protected void gValueOf_check_search(StringBuilder sb,
                                       Displayitem ditem,
                                       Modelitem sitem,
                                       Modelitem pitem,
                                       String id,
    boolean isChildFlag) {

        // Checkboxes first, then the search button, both written into sb.
        gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
        sb.append(createSearchButton(ditem, sitem, id, isChildFlag));
    }

    protected String createSearchButton(Displayitem ditem,
                                      Modelitem sitem,
                                      String id,
                                      boolean isChildFlag) {

        // Returns the search button tag and registers openSearchWindow and getSearchListTarget
        // once. It returns "" when there is no display item, when no usable relation exists, or
        // for a ref relation in checkbox mode.
        if (ditem == null) return "";

        boolean isRef = false;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

            if (relation == null) {
                Object[] errobj = {null, sitem.getName()};
                logger.error(rman.getValue("value.null.relation", errobj));
                return "";
            }

            if ("ref".equals(relation.getType())) {
                isRef = true;
            }

            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) return "";
        }

        // 選択単位をチェックボックスにするかどうか
        boolean isCheckboxMode = false;
        // Checkbox mode is on for check relations, and for the item named jgroupidjshparam when
        // its relation ui is search. && binds tighter than ||, so the name test pairs only with
        // the ui test.
        if ("check".equals(relation.getType()) ||
                "jgroupidjshparam".equals(sitem.getName()) && "search".equals(relation.getUi())) {
            isCheckboxMode = true;
        }//of if

        if (isRef && isCheckboxMode) {
            // ref Relationかつチェックボックス形式の場合は検索ボタンを出力しない
            return "";
        }//of if

        boolean isCondition = false;
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }//of if
        }//of if

        String actionName = ditem.getAction();

        String functionName_actionParam = createJsFunctionName_actionParam(ditem);

        String label_id = "";
        String label_content = "";
        String label_content_displayed = "_displayed";

        String sname = createSelectName(ditem, sitem);
        String vname = (isChildFlag && !isCondition)//
                ? createValueOfName(ditem, sitem)//
                : convertJavaVariableString(sname);

        // 「ID」を保持する要素の名前属性の値
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            label_id = createNameAttributeValue_id(
                    getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(
                    getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }//of if

        // The onclick code looks like: var actionName = 'act.do?jfc_use_cb=true' +
        // fn(this.valueNode.form, 1); openSearchWindow(actionName, '<id>_<sname>', '<label_id>',
        // '<label_content>', '<rolecontent>', {width: w, height: h}). The query flag appears only
        // in checkbox mode. The parameter call is added only when gJavaScript_actionParam produced
        // code, and it receives ${__position.count} for child items outside condition models.
        StringBuilder code = new StringBuilder();
        code.append("var actionName = '").append(actionName).append(".do");
        if (isCheckboxMode) {
            code.append("?").append("jfc_use_cb").append("=true");
        }//of if
        code.append("'");

        String js_code = gJavaScript_actionParam(
                functionName_actionParam, ditem, actionName);

        if (StringUtils.isEmpty(js_code) == false) {
            code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
            if (isCondition == false && AppSchemaUtil.hasChildPart(ditem.getName())) {
                code.append("${__position.count}");
            } else {
                code.append("1");
            }//of if
            code.append(")");

            // JS関数コード追加
            if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false) {
                jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
            }//of if
        }//of if
        code.append("; ");

        // openSearchWindow(actionName, targetNodeName, idField, displayField, columnName, properties)
        code.append("openSearchWindow");
        code.append("(actionName, '").append(id).append("_").append(sname).append("', '");
        code.append(label_id).append("', '");
        code.append(label_content).append("', '");
        code.append(relation.getRolecontent()).append("', ");
        code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
        code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

        final String itemId = "btn_" + label_id;
        final String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
        String actionbuttonlabel_key = null;
        if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
            actionbuttonlabel_key = "__jfc_common.search.link";
        } else {
            actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
            JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
        }

        final String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;
        StringBuilder sb = new StringBuilder();
        sb.append("<% try { %>").append("<tags:display_button");
        sb.append(" name=\"").append(addSpecialIdentifier(itemId)).append("\"");
        sb.append(" messageKey=\"").append(actionbuttonlabel_key).append("\"");
        sb.append(" type=\"button\"");

        // ENTERキー処理
        if (StringUtils.isNotBlank(enterKeyAction)) {
            sb.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
        }

        // In checkbox mode the tag gets no onclick at all.
        if (!isCheckboxMode) {
            sb.append(" onclick=\"").append(code.toString()).append("\"");
        }//of if

        // TABインデックス属性出力
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }

        sb.append(" iconClass=\"fas fa-search\"");
        sb.append(" showLabel=\"false\"");
        sb.append("/>")
                .append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        String functionName = "openSearchWindow";
        // JS関数コード追加
        if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
            jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
        }//of process

        functionName = "getSearchListTarget";
        if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
            jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
        }//of process

        return sb.toString();
    }

    @Override
    protected void gValueOf_check(StringBuilder sb,
                                Displayitem ditem,
                                Modelitem sitem,
                                Modelitem pitem,
                                String id,
    boolean isChildFlag) {
        if (id == null) id = getMatchTarget();
        // juser models, identified by mainmodelidref or else by the smodel id, use a tab layout
        // for the jprincipalId item. Other items use the standard checkbox list.
        final String mid = (StringUtils.isBlank(smodel.getMainmodelidref())) ? smodel.getId() : smodel.getMainmodelidref();
        if (smodel != null && "juser".equals(mid) && ditem != null && "jprincipalId".equals(ditem.getName())) {
            gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
        } else {
            gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
        }
    }

    protected void gValueOf_check_org(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {

    	// Editable checkbox list. Read-only items go to gValueOf_check_readonly. With a search-ui
    	// relation only chosen choices are listed, using line breaks instead of a table.
    	String type = (ditem != null? ditem.getType() : "");
  
        // for readonly
    	boolean isReadOnlyFlag = false;
    	if (("readonly".equals(type)) || (ditem != null && ditem.getReadonly())) {
    		isReadOnlyFlag = true;
    	}
    	if (isReadOnlyFlag) {
    		gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
    		return;
    	}
    	
    	// for search
        boolean isCheckSearch = false;
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null && "search".equals(rel.getUi())) {
			isCheckSearch = true;
    	}
    	
        String sname = createSelectName(ditem, sitem);

        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
                
        // 複合キーparameterをlabelidの後にいれる
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        Model _rmodel;
        PrimaryKey[] _r_pkeys;
        // When the referenced model has a composite key, composite-key parameters are appended to
        // both labelid and the header id.
        if( rel != null ) {
            // オブジェクト参照
            _rmodel = (Model)rel.getIdrefAsIRNode();
            _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                StringBuilder sb_labelid = new StringBuilder(labelid);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
                labelid = sb_labelid.toString();

                StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
                gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
                labelid_header = sb_labelid_header.toString();
            }
        }
        
        Model refmodel = (Model)pmodel.getIdrefAsIRNode();
        if (tplman == null) {
        	sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
            
        StringBuilder block = new StringBuilder();

        String style = createStyle(pmodel, ditem, this.getActionType());
        
        block.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
        // A style starting with "div{" splits into a div part and a span part. "div{width:300px}
        // color:red" gives the div style "width:300px" and the span style "color:red" after
        // trimming. Without a closing brace, everything after "div{" goes to the div and the span
        // gets no style.
        if(StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
        	// div{dstyle}style・・・
            String dstyle = null;
            int ptr = style.indexOf("}");
            if (ptr > 0) {
                dstyle = style.substring("div{".length(), ptr);
                style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
            } else {
                dstyle = style.substring("div{".length());
                style = "";
            }

        	block.append(" style=\"").append(dstyle).append("\"");
        }
        block.append(">");
        
        // choose
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
        	String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // gAppendControl_before_half_choose reports whether it opened a c:choose for a readonly
        // control. The matching read-only branch is added after the list.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, block);
        
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // テーブルのborder-spacingは0pxとする
            block.append("<table style=\"border-spacing:0px\">");

            // 最初のtr
            block.append("<tr>");
        }
        
        // One pass over the choices. Without search ui, choices with noId are skipped; with it,
        // only chosen choices are listed. When isClosureTable() is true and search ui is off, each
        // choice sits in its own borderless table cell.
        block.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        block.append("items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");

        if(!isCheckSearch) {
        	block.append("<c:if test=\"${!c.noId}\">");
        } else {
        	block.append("<c:if test=\"${!c.noId && c.choose == 'true'}\">");
        }
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // tdタグを入れる
            block.append("<td ");
            block.append("style=\"");
            if(ditem.getNowrap()){
            	block.append("white-space: nowrap;").append(" ").append("word-wrap: normal;");
            }
            block.append("border:0px;\">"); 
        }

        // The span class comes from getSpanClassForCheckItem(), which is null here, so "plain" is
        // used.
        if(getSpanClassForCheckItem() != null) {
        	block.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
        } else {
        	block.append("<span class=\"plain\"");
        }
        
        // spanのStyle
        String stylePlace = ditem.getStylePlace();
        if(StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) ||
        	"centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
        	block.append(" style=\"display: inline-block; margin-bottom: 5px;").append(style).append("\"");
        }
        
        block.append(">");
        
        block.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        
        block.append("</span>");
        
        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            block.append("</td>");
        }
        
        // With no ditem, or a column size of 0, the width defaults to 4.
        int size;
        // size is the number of columns per row; a missing display item or a column size of 0
        // gives 4. With size 4, a break follows the 4th, 8th and later choices.
        if(ditem != null) {
            size = (ditem.getColumnsize() != 0) ? ditem.getColumnsize() : 4;
        } else {
        	// default
            size = 4;
        }
        
        if(isCheckSearch) {
            block.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
            block.append("<c:out value=\"<br>\" escapeXml=\"false\"/>");
            block.append("</c:if>");
        }
        
        block.append("</c:if>");
        
        // generate javaScriptTable.
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));

        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            // Table rows break after every size-th loop position by printing </tr><tr> through
            // c:out with escapeXml off.
            block.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
    
            block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
    
            block.append("</c:if>");
        }
        
        block.append("</c:forEach>");

        // for ClosureTable
        if (isClosureTable() && !isCheckSearch) {
            block.append("</tr>");
            block.append("</table>");
        }

        // readOnly
        if(isControlTypeReadOnly) {
        	// Branch for records whose control is readonly: the read-only list is written into
        	// this block without its own div or block tag.
        	block.append("</c:when>");
            block.append("<c:otherwise>");
            gValueOf_check_readonly(block, ditem, sitem, pitem, id, isChildFlag, false, isControlTypeReadOnly, false);
            block.append("</c:otherwise>");
            block.append("</c:choose>");
        }
        
        // div end
        block.append("</div>");
        
        appendPreAndPostString(ditem, labelid, block);
            
        addCancelOfConstraintElement(sitem, labelid, pitem,
            ditem);

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), block);
            sb.append(block.toString());
        } else {
           	insertWagbyCommentInTemplate(block);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), block.toString());
        }
    }
        
    private void gValueOf_check_jprincipal(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {

        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
        StringBuilder itemName = new StringBuilder();
        itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));
        // Tab layout for principals, chosen at runtime when the list's first element has id 0.
        sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
        sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
        sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
        sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
        sb.append("</c:if>");
        sb.append("</c:if>");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
        sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
        sb.append("<div style=\"padding-bottom: 3px; height: 150px; width: 900px;\">");
        sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
        sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
        sb.append("<c:choose>");
        // Elements with id 0 open a ContentPane tab titled with categoryContent and three nested
        // divs. Other elements become checkboxes.
        sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
        sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
        // A new header closes the previous tab's four divs, but only when a category was already
        // open (prevCategoryId != -1) and the header's own category is -1.
        sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</c:if>");
        sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
        sb.append("<div style=\"display: flex; overflow: auto;\">");
        sb.append("<div style=\"display: flex;\">");
        sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
        sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
        // principalCountByCategory counts elements that repeat the previous category. At 4, 8 and
        // later counts the column div is closed and a new one opened.
        sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
        sb.append("</div>");
        sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
        sb.append("</c:if>");
        sb.append("</c:if>");
        sb.append("<span class=\"plain\" style=\"display: block;\">");
        sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model)pmodel.getIdrefAsIRNode(), labelid));
        sb.append("</span>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
        sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
        sb.append("</c:forEach>");
        // Seven closing divs: four for the last tab's pane and its nested divs, then the
        // TabContainer, the sized div and the header div.
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        // Without the tab layout, the standard checkbox list is generated inside c:otherwise. That
        // method publishes its own fragment, while this method writes to sb directly.
        this.gValueOf_check_org(sb, ditem, sitem, pitem, id, isChildFlag);
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
    }

    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag) {
    	// Defaults: publish the block, no readonly control, write the outer div.
    	this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, true, false, true);
    }

    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag) {
    	this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, false, true);
    }
    
    protected void gValueOf_check_readonly(final StringBuilder sb,
            final Displayitem ditem, final Modelitem sitem,
            final Modelitem pitem, final String id,
            boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag,
            boolean isControlTypeReadOnly) {
        this.gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, doCallInsertWagbyBlockTagFlag, isControlTypeReadOnly, true);
    	
    }
    
    protected void gValueOf_check_readonly(final StringBuilder sb,
        final Displayitem ditem, final Modelitem sitem,
        final Modelitem pitem, final String id,
        boolean isChildFlag,boolean doCallInsertWagbyBlockTagFlag,
        boolean isControlTypeReadOnly, boolean isOutputDivTag) {

        // Read-only checkbox list. Each shown choice posts c.id plus composite-key parts through a
        // hidden input and shows a check image and its content. With displaynotcheckeditem every
        // non-empty choice is shown, unchosen ones with the unchecked image; otherwise only chosen
        // ones are shown.
        if (tplman == null) {
        	sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }
            
        StringBuilder block = new StringBuilder();
        String sname = createSelectName(ditem, sitem);
        
        String _id = id;
        if( _id == null ) {
            _id = getMatchTarget();
        }
        String _name = (ditem != null ? ditem.getName() : pitem.getName() // normal
            );
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
                
        String style = createStyle(pmodel, ditem, this.getActionType());

        if (isOutputDivTag) {
            block.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
            if(StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
            	// div{dstyle}style・・・
             	String dstyle = null;
                int ptr = style.indexOf("}");
                if (ptr > 0) {
                    dstyle = style.substring("div{".length(), ptr);
                    style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
                } else {
                    dstyle = style.substring("div{".length());
                    style = "";
                }
            	block.append(" style=\"").append(dstyle).append("\"");
            }
            block.append(">");
        }

        // __cnt counts shown choices, not loop positions, so with filtering the row break still
        // follows every size-th shown choice. With size 4 and only choices 1, 3, 5 and 6 chosen,
        // the break comes after choice 6.
        if (isClosureTable()) {
            block.append("<table style=\"border-spacing:0px\">");
            block.append("<tr>");
            block.append("<c:set var=\"__cnt\" value=\"0\"/>");
        }
        
        block.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        block.append("items=\"${" + convertELId(_id) + ".");
        block.append(convertELProperty(sname));
        block.append("}\">");
 
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        // displaynotcheckeditem is read only from a non-ref relation and defaults to false.
        boolean displaynotcheckeditem = (relation != null) ? relation.getDisplaynotcheckeditem() : false;
        block.append("<c:if test=\"${fn:length(c.content) > 0");
        if(!displaynotcheckeditem)
        	block.append(" and c.choose == 'true'");
        block.append("}\">");

        if (isClosureTable()) {
                block.append("<td ");
                block.append("style=\"");
                if(ditem.getNowrap()){
                	block.append("white-space: nowrap;").append(" ").append("word-wrap: normal;");
                }
                block.append("border:0px;\">"); 
        }
        
        block.append("<span class=\"plain\" style=\"padding-right:16px;\"");
        block.append(">");

        if(displaynotcheckeditem) {
	        block.append("<c:choose>");
	        block.append("<c:when test=\"${c.choose == 'true'}\">");
        }

        // hidden追加
        block.append("<input");
        block.append(gAttrTag("type", "hidden"));
        block.append(gAttrTag("name", labelid));
        StringBuilder keyArgs = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, keyArgs);
        block.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + keyArgs.toString()));
        block.append("/>");
        
        block.append("<img");
        block.append(gAttrTag("src", "img/check_Y.gif"));
        block.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
        block.append("/>");
        
        if(displaynotcheckeditem) {
		   	block.append("</c:when>");
	        block.append("<c:otherwise>");
	    
		    block.append("<img");
	        block.append(gAttrTag("src", "img/check_N.gif"));
	        block.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
	        block.append("/>");
	       
	        block.append("</c:otherwise>");
	        block.append("</c:choose>");
        }

        block.append("<c:out value=\"${c.content}\"/>");

        block.append("</span>");
            
        if (isClosureTable()) {
            block.append("</td>");
        }
        
        int size;
        if(ditem != null) {
            size = ditem.getColumnsize();
        } else {
            size = 0;
        }
        if (size == 0) {
        	// default
            size = 4;
        }

        // generate javaScriptTable.
        jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
        // The Displaynotcheckeditem entry is recorded with jsman only when the flag is false.
        if(!displaynotcheckeditem) {
        		jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Displaynotcheckeditem, Boolean.valueOf(displaynotcheckeditem).toString());
        }

        // for ClosureTable
        if (isClosureTable()) {
        	block.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");

            block.append("<c:if test=\"${__cnt % ").append(size).append(" == 0}\">");
    
            block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
    
            block.append("</c:if>");
        }
        
        block.append("</c:if>");
        block.append("</c:forEach>");

        // クローズテーブルの場合は</tr>を出力
        if (isClosureTable()) {
            block.append("</tr>");
            block.append("</table>");
        }

        if (isOutputDivTag) {
            block.append("</div>");
        }
        
        appendPreAndPostString(ditem, labelid, block);
        
        // the caller inserts the block tag itself
        if (!doCallInsertWagbyBlockTagFlag) {
            sb.append(block.toString());
            return;
        }
        
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), block);
            sb.append(block.toString());
        } else {
            insertWagbyCommentInTemplate(block);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), block.toString());
        }
    }

	@Override
	protected void gValueOf_radio(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		
		// Editable radio buttons. Read-only ones show images through gValueOf_radio_readonly when
		// unchecked items are displayed, and otherwise the combo read-only text.
		String type = (ditem!=null) ? ditem.getType() : "";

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

		boolean isCondition = false;		
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && (_node instanceof Model)) {
			if ("condition".equals(((Model)_node).getType())) {
				isCondition = true;
			}
		}
		
		String sname = createSelectName(ditem, sitem);

		// For child items outside condition models vname is built from pitem, whereas the other
		// editors here use sitem.
		String vname =
			(isChildFlag && !isCondition)
			? createValueOfName(ditem, pitem)
			: convertJavaVariableString(sname);

		String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
		String labelid_use_index = "";
		// labelid_use_index is the per-choice id: the name attribute plus "[<escaped c.id>]/@id"
		// in converted form. It also gets composite-key parameters when the referenced model has
		// more than one key. addSpecialIdentifier is applied before the suffix is added.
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
		// For pseudo checkboxes with a value, a fixed fragment in labelid is replaced by one that
		// embeds the choice's escaped id.
		if(ditem != null
				&& "pseudo_checkbox".equals(ditem.getType())
				&& StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
			labelid = labelid.replace(
					"005b1_005d_002f_0040id","005b${fn:escapeXml(c.id)}_005d_002f_0040id");
		}

		StringBuilder sb_labelid_use_index = new StringBuilder();
		sb_labelid_use_index.append(labelid_use_index);
		sb_labelid_use_index.append(convertJavaVariableString("["));
		sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
		sb_labelid_use_index.append(convertJavaVariableString("]/@id"));
		
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model _rmodel = (Model)rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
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
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(
				false, id, sname, pitem, control, true, sb0);

	    // The page variable __<pmodel id>_<sname>_selected is set when any choice has content.
	    // Radios are written only then, so an all-empty choice list produces no buttons.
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
		// A span opens when a radio span class exists, or when there is a style that stylePlace
		// allows. The style attribute itself is skipped for child nodes when stylePlace is all.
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
		// Line breaks every size buttons need isAvailableColumnSizeCheck() (true here) and a
		// positive column size. Unlike checkboxes, there is no default of 4.
		if (isAvailableColumnSizeCheck() && size > 0) {
			jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
			sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
			sb0.append("<br/>");
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");
		sb0.append("</c:if>");


		// Branch for records whose control is readonly. With displaynotcheckeditem, every choice
		// appears as a disabled radio with the chosen one checked. Otherwise only the chosen text
		// appears, plus a hidden input for constraint targets.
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
	 * Builds one radio input wrapped in a label for its per-choice id. Its data-dojo-props carry
	 * tabIndex, key-down and change handlers when present.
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
		// On updateList presentations that use the update-content function,
		// jsman.gGetRelationValuesCode adds its code to the change handler. Otherwise, a reload
		// required by the schema saves the scroll position, names action_Refresh for condition
		// models and submits.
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

		// Change code is also recorded with jsman as the item's OnClickCode, and focusing the
		// radio saves the scroll position.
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

	@Override
	protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
		
		// Event wiring matches the radio code, but the submit decision comes from
		// getRefbuttonName. When another item of the referenced model restricts on this pitem and
		// an action name is found, changing the checkbox submits.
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
		// Every box in the list shares the name labelid; the id is addSpecialIdentifier(labelid).
		sb.append(gAttrTag("id", this.addSpecialIdentifier(labelid)));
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
		// Only the choice whose id equals the configured pseudo-checkbox value renders, as a
		// single checkbox. The value is written into the EL test as a literal inside single
		// quotes.
		StringBuilder sb = new StringBuilder();
		
		// Only the choice matching the pseudo checkbox value is rendered as a checkbox
		sb.append("<c:if test=\"${c.id == '")
			.append(ditem.getPseudoCheckboxValue()).append("'}\">");
		sb.append(getCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
		sb.append("</c:if>");
		return sb.toString();
	}

        /** ラジオボタン表示 */
        protected void gValueOf_radio_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
        {
                // コメントを挿入
                if(tplman==null)
                {
                        // Read-only radio list using the radio_Y and radio_N images; the chosen
                        // row also gets a hidden key input. The table row break uses the loop
                        // position, so with size 4 it follows the 4th, 8th and later choices.
                        sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio.readonly")));
                }

                // name属性値をdisplayitemに合わせて補正
                String sname = createSelectName(ditem, sitem);

                // id属性値を補正
                if(id==null)
                {
                        id = getMatchTarget();
                }

                // label要素のname属性用にdisplayitem又は、modelitemから名称を取得
                String _name = ditem!=null? ditem.getName() : pitem.getName();

                // label要素のname属性値作成
                String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

                // 列幅を取得
                int size = ditem!=null? ditem.getColumnsize() : 0; // displayitemがない場合は0を設定
                if(size==0)
                {
                        size = 4; // 無指定の場合は4とする
                }

                // 表示用の領域を取得
                StringBuilder block = new StringBuilder();

                // 変数初期化
                block.append("<c:set var=\"isChoose\" value=\"${false}\"/>");

                // div要素開始
                String style = createStyle(pmodel, ditem, getActionType());
                block.append("<div");
                if(!AppSchemaUtil.hasChildPart(sname))
                {
                        block.append(gAttrTag("id", "content_"+labelid));
                }
                block.append(gAttrTag("name", labelid));

                if(StringUtils.isNotEmpty(style))
                {
                        if(style.startsWith("div{"))
                        {
                                String dstyle = null;
                                int ptr = style.indexOf("}");
                                if(ptr>0)
                                {
                                        dstyle = style.substring("div{".length(), ptr);
                                        style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr+1));
                                }
                                else
                                {
                                        dstyle = style.substring("div{".length());
                                        style = "";
                                }
                                block.append(" style=\"").append(dstyle).append("\"");
                        }
                }
                block.append(">");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("<table>");
                        block.append("<tr>");
                }

                // ループ作成
                block.append("<c:forEach var=\""+sname+"\" varStatus=\"__pos\" items=\"${");
                block.append(convertELId(id)+"."+convertELProperty(sname));
                block.append("}\">");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("<td>");
                }

                // choose 開始
                block.append("<c:choose>");

                // 値がtrue の場合
                block.append("<c:when test=\"${");
                block.append(sname);
                block.append(".choose == true}\">");

                // 選択されたか否かのフラグ
                block.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
                // 複合キーを考慮したhidden要素を挿入
                gHiddenElementConsideringCompositeKey(labelid, sitem, block);

                // 選択されたか否かの画像を表示
                block.append("<img src=\"img/radio_Y.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");

                block.append("</c:when>");

                // 値がfalse の場合は未選択の画像を表示
                block.append("<c:otherwise>");
                block.append("<img src=\"img/radio_N.gif\" style=\"vertical-align:middle;padding-right:2px;\"/>");
                block.append("</c:otherwise>");

                // choose 終了
                block.append("</c:choose>");

                // ラジオボタン内容を表示
                block.append("<c:out value=\"${");
                block.append(sname+".content}\"/>");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("</td>");

                        // 改行
                        // 列幅で改行挿入
                        block.append("<c:if test=\"${__pos.count % ");
                        block.append(size);
                        block.append(" == 0}\">");

                        // 改行処理
                        block.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
                        block.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");

                        block.append("</c:if>");
                }

                // ループ終了
                block.append("</c:forEach>");

                // 囲み線表の場合表部分を作成
                if(isClosureTable())
                {
                        block.append("</tr>");
                        block.append("</table>");
                }

                // div要素終了
                block.append("</div>");

                // pre とpost要素文字列を設定
                appendPreAndPostString(ditem, labelid, block);

                // uiタグフレームと置き換え
                if(tplman==null)
                {
                        insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem), block);
                        sb.append(block.toString());
                }
                else
                {
                        insertWagbyCommentInTemplate(block);
                        tplman.addContent(getMatchTarget()+"."+getName(ditem,pitem), block.toString());
                }
        }

        private String getName(Displayitem ditem, Modelitem pitem)
        {
                // Display item name first, then pitem name, else the empty string. Every publish
                // key in this class uses it.
                if(ditem!=null)
                {
                        return ditem.getName();
                }
                else if(pitem!=null)
                {
                        return pitem.getName();
                }
                return "";
        }

        protected void gLabel(StringBuilder sb, String labelid)
        {
                gLabel(sb, labelid, null);
        }

        protected void gLabel(StringBuilder sb, String labelid, String content)
        {
                // With null content the label is written empty. Otherwise the content, an input
                // plus its text, sits inside the label, so clicking the text activates the input.
                sb.append("<label");
                sb.append(gAttrTag("for", labelid));
                if(content!=null)
                {
                        sb.append(">");
                        sb.append(content);
                        sb.append("</label>");
                }
                else
                {
                        sb.append("></label>");
                }
        }
        
        protected String gJavaScript_search(String id, String vname, String functionName, 
        	Modelitem sitem)
        {
        	return gJavaScript_search(id, vname, functionName, sitem, null);
        }

        /**
         * Marker text from the resource file, written into every generated search function.
         * appendSearchAndCheckProcess_in_gJavaScript_search splices its code right after the first
         * occurrence. Instance initializers run after the super constructor returns, so rman must
         * be usable by then.
         */
        final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");

        /**
         * Second marker. The two submit-related rewrites splice their early-return block right
         * after it, ahead of the submit code.
         */
        final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

        protected String gJavaScript_search(String id, String vname, String functionName, 
        	Modelitem sitem, String label_id)
        {
            // Generated <name>(value, displaystring) copies a chosen search result into the page.
            // It sets the id element named by the global idElement, then the suggest widgets
            // _<idElement>_content_displayed, _<idElement>_content and idElement, then the content
            // element named by contentElement. Afterwards it clears related items and ends with
            // the markers and a submit.
            TabBuffer sb = new TabBuffer();
            sb.setIndentSize(2);

            String actionid = createActionId();

            // 参照モデルから文字列の参照を越えて一番後の主キーを取得する。
            Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if(_sitem_rel!=null)
            {
            	_sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
            }
            else
            {
            	_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            	if(_sitem_rel!=null)
                {
                	_sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                }
            }
            String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);
            if(roleId==null)
            {
            	roleId = "''";
            }
            // マスタのrolecontentを出力
            String roleContent = _sitem_rel.getRolecontent();

            // 入力補助にてカーソルを合わせた時
            sb.append("function ");
        	sb.append(functionName);

            sb.append("(value, displaystring) {");
            sb.cr();
            sb.forward();
            // elements[xxxx].value にvalueの値を設定
            sb.append("document.");
            sb.append(actionid+".");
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
            // The display string is also stored under the rolecontent key, unless that key equals
            // the roleid key.
            if(roleId!=null && roleContent!=null && !roleId.equals(roleContent))
            {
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
            
            // suggest text box
            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            if(_irNode!=null && _irNode instanceof Model)
            {
            	_smodel = (Model)_irNode;
            }
            sb.indent();
            sb.append("suggestInput = registry.byId(idElement);");
            sb.cr();
            sb.indent();
            sb.append("if (suggestInput) {");
            sb.cr();
            sb.forward();
            // Outside condition models, the id widget's _onChangeActive is turned off while its
            // value is set, so setting the value does not fire its change handler.
            if(!"condition".equals(_smodel.getType()))
            {
	            sb.append("suggestInput.set(\"_onChangeActive\", false);");
	            sb.cr();
            }
            sb.indent();
            sb.append("suggestInput.set(\"value\", value);");
            sb.cr();
            if(!"condition".equals(_smodel.getType()))
            {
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

            // elements[contentElement].value に表示文字列を設定
            sb.indent();
            sb.append("if (document.");
            sb.append(actionid+".");
            sb.append("elements[contentElement]) {");
            sb.cr();
            sb.forward();
            sb.append("document.");
            sb.append(actionid+".");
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

            // ここに内容をクリアする必要がある項目について記述。
            Model _model = (pmodel!=null?(Model)pmodel.getIdrefAsIRNode():null);
            // Items restricted by this one are cleared only when the chosen element is this item's
            // own id element. clearHtmlValue is registered once.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
            List<String> refList = null;
            if(refitems!=null)
            {
                    refList = new ArrayList<String>();
                    for(int k=0; k<refitems.length; k++)
                    {
                            String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                            refList.add(_ref_labelid);
                    }
            }
            if(refList!=null && refList.size()>0)
            {
        	sb.indent();
                sb.append("if (idElement === \"");
                sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
                sb.append("\") {");
                sb.cr();
                sb.forward();
                sb.append("var f = document.forms[");
                sb.append("'" + actionid + "'];");
                sb.cr();

                Iterator<String> it = refList.iterator();
                String functionName_clearHtmlValue = "clearHtmlValue"; 
                while(it.hasNext())
                {
                    String _id = it.next();
                    sb.indent();
                    sb.append(functionName_clearHtmlValue);
                    sb.append("(f,");
                    sb.cr();
                    sb.indent();
                    sb.append("    \"content_"+_id+"\",");
                    sb.cr();
                    sb.indent();
                    sb.append("    \""+_id+"\");");
                    sb.cr();
                }

                if(!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue))
                {
                    jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
                }

                sb.back();

                sb.indent();
                sb.append("}");
                sb.cr();
	            sb.cr();
            }

            // The markers are written before the submit, so later rewrites can insert
            // item-specific code between them and it.
            sb.indent();
            sb.append(AppendCodeMark);
            sb.cr();
            sb.cr();
            sb.indent();
            sb.append(SubmitCodeMark);

            // submitする
            sb.cr();
            sb.indent();
            sb.append("setScrollPosition(idElement);");
            sb.cr();
            // 検索条件画面の場合は画面更新を行う
            if("condition".equals(_smodel.getType()))
            {
	            sb.indent();
	            sb.append("document.");
	            sb.append(actionid+".");
	            sb.append("SENDACTION.name='action_Refresh';");

	            sb.cr();
            }

            sb.indent();                                    
            sb.append("buttonOff();");

            sb.cr();
            sb.indent();
            sb.append("document.");
            sb.append(actionid+".");
            sb.append("submit();");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            return sb.toString();
        }
        
        protected String gLabelIdIf(String label_id)
        {
    		// Returns the opening of a JavaScript if that matches idElement. A row-specific label
    		// id becomes a regular expression: "x_${__position.count}_id" gives if
    		// (idElement.match(/x_[0-9]*_id/)) {, with any remaining $ escaped. The match is not
    		// anchored. Other ids are compared with ==.
    		String regex = null;
    		if(label_id.indexOf("${__position.count}")>=0)
            {
            	regex = label_id.replace("${__position.count}", "[0-9]*").replace("$", "\\$");
    		    return "if (idElement.match(/" + regex + "/)) {";
            }
    		else
    		{
        		return "if (idElement == '" + label_id + "') {";
    		}
        }
        
        protected String appendSearchAndCheckProcess_in_gJavaScript_search(
        	String js, String functionName, String label_id, 
        	Displayitem ditem, Modelitem sitem)
        {
                // Inserts, after the append marker, a block that renames the id element to
                // "matchTarget/valueName[<value>]/@id" in converted form, so the chosen id travels
                // in the field name.
                int cnt = js.indexOf(AppendCodeMark);
                String actionid = createActionId();

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+AppendCodeMark.length()));
                sb.append(CR);

                sb.append("  ");
                sb.append(gLabelIdIf(label_id));
                sb.append(CR);

                sb.append("    ");
                sb.append("document.");
                sb.append(actionid+".");
                sb.append("elements[idElement].name = ");
                sb.append(CR);
                sb.append("        ");
                sb.append("\"");
                sb.append(convertJavaVariableString(getMatchTarget()+"/"));
                sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
                sb.append(convertJavaVariableString("["));
                sb.append("\"+value+\"");
                sb.append(convertJavaVariableString("]/@id"));
                sb.append("\";");
                sb.append(CR);
                
                sb.append("  ");
                sb.append("}");
                sb.append(CR);

                // 残りの文字列を追加
                sb.append(js.substring(cnt+AppendCodeMark.length()));
                return sb.toString();
        }

        protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, 
        		Displayitem ditem, Modelitem sitem)
        {
                // Inserts after the submit marker a block that, for this label id, calls
                // updateContent_searchWindow and returns, so the submit that follows the marker is
                // skipped for that item.
                int cnt = js.indexOf(SubmitCodeMark);

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+SubmitCodeMark.length()));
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

                sb.append(js.substring(cnt+SubmitCodeMark.length()));
                return sb.toString();
        }

        protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id)
        {
                // Same insertion point as the update-content variant, but the block only returns,
                // skipping the submit for this label id.
                int cnt = js.indexOf(SubmitCodeMark);

                StringBuilder sb = new StringBuilder();
                sb.append(js.substring(0,cnt+SubmitCodeMark.length()));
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

                sb.append(js.substring(cnt+SubmitCodeMark.length()));
                return sb.toString();
        }

        protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName)
        {
            // The generated helper refreshes the element named by the global idElement through
            // updateContent. A timer variable is declared outside the function.
            TabBuffer sb = new TabBuffer();
            sb.setIndentSize(2);

            createActionId();

            // 関数外で使う変数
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

    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
        // Generates <name>(f, i), which builds the query string of search conditions for the
        // search window. It returns "" unless the function name, action name, display item, the
        // action's condition-list parameter model and at least one searchparam are present. It
        // also returns "" when no searchparam yields code.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        if (StringUtils.isEmpty(functionName)) { return sb.toString(); }
        if (StringUtils.isEmpty(actionName)) { return sb.toString(); }
        if (ditem == null) { return sb.toString(); }

        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
            AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName))
        );
        if (cp_model == null) { return sb.toString(); }

        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) { return sb.toString(); }
        // Each searchparam needs a target and either a source item or a fixed value. A target
        // missing from the parameter model is skipped, with a warning only when the source item
        // exists. A named source that cannot be found, with no fixed value, is logged as an error
        // and skipped.
        for (int i=0; i<sparams.length; i++) {
            if (sparams[i] == null) { continue; }
            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            if (StringUtils.isEmpty(cp_mitem_name)) { continue; }
            if (StringUtils.isEmpty(p_mitem_name) &&
                StringUtils.isEmpty(fixvalue)) { continue; }

            Modelitem p_mitem = (p_mitem_name != null) ?
                AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

            if (cp_mitem == null) {
                if (p_mitem != null) {
                    Object[] o = { presentation.getIdref(), ditem.getName(), cp_mitem_name, cp_model.getId() };
                    logger.warn(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                }
                continue;
            }
            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), p_mitem_name, pmodel.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // A multiple source item is read through its first element's content, with
            // "[1]/@content" appended to its name.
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

            // A checkbox target uses createActionParam_checkbox, and the function returns "" when
            // the source value is null.
            boolean isCheckbox_cp_mitem = false;
            if (cp_model != null) {
                IRNode _node = cp_model.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _cmodel = (Model) _node;
                    Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
                    isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
                }
            }

            String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project, cp_mitem.getName(), cp_model, true);
            String p_item_name_attribute = (p_mitem != null) ? AppSchemaUtil.createNameAttribute(project, p_mitem.getName(), pmodel, true) : null;

            // 参照先が複合主キーの場合、対象キーの位置を求める
            int compositeKeyIndex = -1;

            // compositeKeyIndex applies when the source's relation points at a composite key: the
            // target's position among those keys selects the token to send. With keys (a, b) and
            // target b, the code splits _param by the key separator and sends _tokens[1].
            Modelitem s_mitem = (p_mitem != null) ?
                AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            Relation rel = (s_mitem != null) ?
                AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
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

            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                p_item_name_attribute =
                    p_item_name_attribute + convertJavaVariableString("[1]/@content");
            }

            // Example with source dept and target deptid: var _param = getElementValueByName(f,
            // "<dept name>"); actionParam += createActionParam("<deptid name>",_param);. With a
            // fixed value, the second argument is that value in quotes instead.
            if (p_mitem != null) {
                _sb.indent();
                _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"" + p_item_name_attribute + "\");");
                _sb.cr();
                if (isCheckbox_cp_mitem) {
                    _sb.indent(); _sb.append("if (_param == null) { return \"\"; }");
                    _sb.cr();
                }
            }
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

        // The wrapper starts with '?action_Search_Condition=' and defaults i to 1. When nothing
        // was appended it returns "?firstresultjshparam=0"; otherwise it appends
        // "&firstresultjshparam=0".
        if (_sb.toString().length() == 0) { return sb.toString(); }
        sb.append("function "); sb.append(functionName); sb.append("(f, i) {");
        sb.cr(); sb.forward();
        sb.append("var actionParam = '?action_Search_Condition=';");
        sb.cr(); sb.indent();
        sb.append("var value = null;");
        sb.cr(); sb.indent();
        sb.append("if (i == null) {");
        sb.cr(); sb.forward();
        sb.append("i = 1;");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.append(_sb.toString());
        sb.indent(); sb.append("if (actionParam == '?action_Search_Condition=') {");
        sb.cr(); sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.indent(); sb.append("actionParam += '&firstresultjshparam=0';");
        sb.cr(); sb.indent(); sb.append("return actionParam;");
        sb.cr(); sb.back(); sb.append("}");
        sb.cr();
        return sb.toString();
    }

    protected String createJsFunctionName_actionParam(Displayitem ditem) {
        return JavaScriptManager.createJsFunctionName_actionParam(ditem);
    }

    /**
     * クリア関数を生成します。
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * クリア関数を生成します。
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
        // Complete function: the body from gJavaScript_doClearWithoutReturn, then return
        // changeelem and the closing brace. The clear button handler uses the returned element to
        // decide on updateContent.
        TabBuffer sb = new TabBuffer();
        gJavaScript_doClearWithoutReturn(sb, id, type, functionName, content, refList);
        sb.indent(); sb.append("return changeelem;");
        sb.cr(); sb.back(); sb.append("}");
        sb.cr();
        return sb.toString();
    }

    protected void gJavaScript_doClearWithoutReturn(
        TabBuffer sb, String id, String type, String functionName,
        String content, List<String> refList
    ) {
        // Generates the opening and body of <name>(f[, i], clearRelatedItem). The i parameter
        // exists only when gJavaScript_doClear_inContainer() is true. changeelem records an
        // element that was cleared, or stays null.
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();
        sb.setIndentSize(4);
        sb.append("function "); sb.append(functionName);
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append(", clearRelatedItem) {");
        sb.cr();

        sb.forward();
        sb.append("var elem, changeelem = null;");
        sb.cr();

        // radio: every radio whose name equals id is unchecked through its dijit widget. checkbox:
        // every checkbox whose name starts with id is unchecked, so indexed or composite names
        // match, and changeelem is the last box that was checked.
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.indent();
            sb.append("var s = \"" + id + "\";");
            sb.cr();
            sb.indent();
            sb.append("for (var i=0; i<f.length; i++) {");
            sb.cr(); sb.forward();
            sb.append("elem = f.elements[i];");
            sb.cr(); sb.indent();
            sb.append("if (");
            sb.append("elem.type == \""); sb.append(type); sb.append("\"");
            sb.append(" && ");
            sb.append("elem.name");
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(") {");
            sb.cr(); sb.forward();
            if ("radio".equals(type)) {
                sb.append("dijit.byId(elem.id).set(\"checked\", false);");
            } else {
                sb.append("if (elem.checked) changeelem = elem;");
                sb.cr();
                sb.indent();
                sb.append("elem.checked = false;");
            }
            sb.cr();
            sb.back(); sb.append("}");
            sb.cr();
            sb.back(); sb.append("}");
            sb.cr();
        } else if ("search".equals(type)) {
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
            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("var widget = registry.byId(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("widget.set(\"_lastValueReported\", \"\");");
            sb.cr();
            sb.indent(); sb.append("widget.textbox.value = \"\";");
            sb.cr();
            sb.indent(); sb.append("widget.reset();");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.indent(); sb.append("widget = registry.byId(\"" + id + "\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("widget.set(\"_onChangeActive\", false);");
            sb.cr();
            sb.indent(); sb.append("widget.set(\"value\", \"\");");
            sb.cr();
            sb.indent(); sb.append("widget.set(\"_onChangeActive\", true);");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.indent(); sb.append("widget = registry.byId(\"" + content + "\");");
            sb.cr();
            sb.indent(); sb.append("if (widget) {");
            sb.cr(); sb.forward();
            sb.indent(); sb.append("widget.set(\"value\", \"\");");
            sb.cr(); sb.back();
            sb.indent(); sb.append("}");
            sb.cr();
            sb.back(); sb.indent(); sb.append("});");
            sb.cr();
        } else {
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; }");
            sb.cr();
            sb.indent();
            sb.append("require([\"dijit/registry\"], function(registry) {");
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

        // Related items are cleared only when clearRelatedItem is null. An omitted third argument,
        // as in the clear button's call, is undefined, and undefined == null holds in JavaScript.
        if (refList != null && refList.size() > 0) {
            sb.indent(); sb.append("if (clearRelatedItem == null) {");
            sb.cr();
            if (refList.size() > 0) {
                sb.forward();
            }
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent(); sb.append(functionName_clearHtmlValue); sb.append("(f,");
                sb.cr(); sb.indent(); sb.append("    \"content_" + _id + "\",");
                sb.cr(); sb.indent(); sb.append("    \"" + _id + "\");");
                sb.cr();
            }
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
    }

    protected boolean gJavaScript_doClear_inContainer() {
        // False here, so doClear has no row parameter and copy-rolecontent names use
        // ${__pos.count}.
        return false;
    }

    protected String gJavaScript_clearHtmlValue(String functionName) {
        // Generated clearHtmlValue(f, htmlkey, htmlinputkey) empties the text of the element with
        // id htmlkey, by clearing its first child or appending an empty text node. It also empties
        // the value of the form input named htmlinputkey. Callers pass "content_"+id and id.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);
        sb.append("function "); sb.append(functionName); sb.append("(f, htmlkey, htmlinputkey) {");
        sb.cr(); sb.forward();
        sb.append("var htmlnode;");
        sb.cr(); sb.indent();
        sb.append("if (htmlkey) {");
        sb.cr(); sb.forward();
        sb.append("htmlnode = document.getElementById(htmlkey);");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.indent();
        sb.append("if (htmlnode) {");
        sb.cr(); sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
        sb.cr(); sb.indent();
        sb.append("if (htmlnode.firstChild) {");
        sb.cr(); sb.forward();
        sb.append("htmlnode.firstChild.nodeValue = '';");
        sb.cr(); sb.back();
        sb.append("} else {");
        sb.cr(); sb.forward();
        sb.append("try {");
        sb.cr(); sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
        sb.cr(); sb.back();
        sb.append("} catch (e) {");
        sb.cr(); sb.indent();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.cr(); sb.indent();
        sb.append("var htmlinputnode;");
        sb.cr(); sb.indent();
        sb.append("if (htmlinputkey) {");
        sb.cr(); sb.forward();
        sb.append("htmlinputnode = f.elements[htmlinputkey];");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.indent();
        sb.append("if (htmlinputnode) {");
        sb.cr(); sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
        sb.cr(); sb.indent();
        sb.append("htmlinputnode.value = '';");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr(); sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();
        return sb.toString();
    }
    
    /**
     * select/check/radioの要素のonchange時のJavaScript生成
     * @param citems
     * @param id
     * @param labelid
     * @param inputtype
     * @param functionName
     * @return
     */
    protected String gJavaScript_changeSelect(Modelitem[] citems,
                                String id, String labelid,
                                String inputtype,
                                String functionName) {
        // Returns "" when no item has an enabled or disabled constraint. Those constraints are
        // grouped by target field and match value and turned into one onchange function. The
        // function reads the current value v from the select, check or radio and toggles disabled
        // on the targets.
        if (citems == null || citems.length == 0) {
            return "";
        }

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // 制御の対象となるフィールド(targetid)ごとに、条件値と制御内容を集める
        Map<String, Map<String, Map<String, Object>>> targetidMap =
                new TreeMap<String, Map<String, Map<String, Object>>>();

        boolean isContainer = false;
        String labelid2 = null;
        // A labelid containing ${__position.count} after index 0 is split around it, and the
        // generated test rebuilds the name with a pos parameter. For example,
        // "a${__position.count}b" with pos 2 matches "a2b".
        int ptr = (labelid != null) ? labelid.indexOf("${__position.count}") : -1;
        if (ptr > 0) {
            labelid2 = labelid.substring(ptr + "${__position.count}".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }

        for (int i = 0; i < citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0) {
                continue;
            }

            for (int j = 0; j < constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                if (!"enabled".equals(ctype)
                    && !"disabled".equals(ctype)) {
                    continue;
                }

                boolean searchTextFlag = false;
                String citemname = citem.getName();

                // 検索型のstorerefの場合はSearchTextBoxとして扱う
                Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                // A constrained item whose smodel counterpart is a storeref with a search relation
                // is controlled as a search text box. Other storeref relation types are logged as
                // unsupported but still recorded.
                if (s_citem != null) {
                    String s_citem_type = s_citem.getType();
                    if ("masterref".equals(s_citem_type)) {
                        // nop.
                    } else if ("storeref".equals(s_citem_type)) {
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                        if (relation != null) {
                            String type = getRelationType(null, relation);
                            if ("search".equals(type)) {
                                searchTextFlag = true;
                            } else {
                                Object messageArgs[] = { smodel.getId(), citemname };
                                logger.error(rman.getValue("constraints.unsupport.storeref",
                                    messageArgs));
                            }
                        }
                    }
                }

                // === targetid作成
                String targetid = id + "/";
                // Target ids are "<id>/<name>", or "<id>/<parent>[1]/<child>" for child items. A
                // later constraint with the same target and value overwrites the earlier map
                // entry.
                if (citemname.indexOf("/") > 0) {
                    String p_citemname = AppSchemaUtil.getParentPart(citemname);
                    String c_citemname = AppSchemaUtil.getChildPart(citemname);
                    targetid = targetid + p_citemname + "[1]/" + c_citemname;
                } else {
                    targetid = targetid + citemname;
                }

                // === 条件値(value)作成
                String matchvalue = constraint.getValue();
                if (matchvalue == null || matchvalue.length() == 0) {
                    matchvalue = "";
                }

                Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
                if (mvMap == null) {
                    mvMap = new TreeMap<String, Map<String, Object>>();
                }
                Map<String, Object> valueMap = mvMap.get(matchvalue);
                if (valueMap == null) {
                    valueMap = new LinkedHashMap<String, Object>();
                }
                valueMap.put("name", citemname);
                valueMap.put("type", ctype);

                if (searchTextFlag) {
                    valueMap.put("search", Boolean.TRUE);
                }

                valueMap.put("item", citem);
                mvMap.put(matchvalue, valueMap);
                targetidMap.put(targetid, mvMap);
            }
        }


        if (targetidMap.size() == 0) {
            return "";
        }

        //
        // ■■ JavaScript Start ■■
        //
        // *** onchange共通処理開始部 ***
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

        // checkbox/radioボタンなどに対する対応
        //   checkboxのチェックを外した状態の時はvの値をセットしない
        //   radioボタンの場合はcheckされている要素のみvをセット可能
        sb.indent();
        // The loop reads v from the element named labelid. combo and empty input types take its
        // value directly; check and radio also require e.checked, so with nothing checked v stays
        // undefined.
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

        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if (inputtype != null && inputtype.length() > 0) {   // check / radio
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
        // *** onchange共通処理終了部 ***

        // 条件毎の連想配列化処理
        //   キーがenabled/disabled操作単位になる
        //   (1つのenabled/disabledセットに対し、1つのvalue判定とできる)
        //   > enabled/disabledそれぞれ分かれているが
        //      内容が同一の場合1つに制御可能な論理構成にできる
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        // Each generated statement maps to the set of match values that trigger it. TreeMap and
        // TreeSet keep the output order stable across runs.
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it =
                targetidMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
            String targetid = entry_targetidMap.getKey();
            Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();

            Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                String matchvalue = entry_mvMap.getKey();
                Map<String, Object> valueMap = entry_mvMap.getValue();

                String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);

                // 連想配列にセットする
                if (en != null && en.length > 0) {
                    for (int i = 0; i < en.length; i++) {
                        Set<String> vSet = cnt_en_map.get(en[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_en_map.put(en[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
                if (dn != null && dn.length > 0) {
                    for (int i = 0; i < dn.length; i++) {
                        Set<String> vSet = cnt_dn_map.get(dn[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_dn_map.put(dn[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
            }
        }

        // 連想配列に基づきJavaScriptを生成する
        if (cnt_en_map.size() > 0) {
            // Worked example: one enabled constraint with value 1 on target X yields the en line
            // "f.X.disabled = false;" for {1} and the dn line "f.X.disabled = true;" for {1}. The
            // if (v == 1) block prints the first. Its reversed line is found in the dn map with
            // every enabling value, so it becomes the else branch and is removed: if (v == 1)
            // {...false} else {...true}.
            Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map =
                    cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();

                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                for (int i = 0; i < vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" || ");
                    }
                    sb.append("v == ");
                    // Match values are written unquoted; an empty value becomes ''.
                    if (vArray[i] != null && vArray[i].length() > 0) {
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

                // true/falseを反転した行がdisabled側に同じ条件で存在すれば、elseとしてまとめる
                String nline = change_reverse(line);
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    vSet.removeAll(nvSet);
                    if (vSet.size() == 0) {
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
        // Remaining disabling statements run when v differs from all of their values.
        if (cnt_dn_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map =
                    cnt_dn_map.entrySet().iterator();
            while (it_cnt_dn_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                String line = entry_cnt_dn_map.getKey();
                Set<String> vSet = entry_cnt_dn_map.getValue();

                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                sb.cr();
                for (int i = 0; i < vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" && ");
                    }
                    sb.append("v != ");
                    if (vArray[i] != null && vArray[i].length() > 0) {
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

        // *** onchange共通処理の終了部 ***
        sb.back();
        sb.append("}");
        sb.cr();
        // *** 終了部 ***

        //
        // ■■ JavaScript End ■■
        //

        jsman.addChangeSelectMethod(functionName,
                labelid, labelid2, isContainer);
        return sb.toString();
    }

    private String change_reverse(String line) {
        // Swaps every true and false through an uppercase placeholder, so "a = true; b = false;"
        // becomes "a = false; b = true;".
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合に
     * 有効化(enable)させるJavaScriptを返す
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap) {
        // Enabled form: an enabled constraint sets disabled = false and a disabled constraint sets
        // true.
        String[] controlValue = { "false", "true" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合に
     * 無効化(disable)させるJavaScriptを返す
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid,
            Map<String, Object> valueMap) {
        // Inverse form, used for the non-matching case: enabled sets disabled = true and disabled
        // sets false.
        String[] controlValue = { "true", "false" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * targetidにおいて、valueMapで指定された条件が成立した場合の制御を返す
     *   controlValue[0] ... enabled指定時の設定値
     *   controlValue[1] ... disabled指定時の設定値
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid,
            Map<String, Object> valueMap,
            String[] controlValue) {

        // Returns the statements that set disabled for one target. Search text boxes control both
        // the content field and its btn_ button by name. Relation items and multiple items loop
        // over form elements whose name starts with the converted target id. Plain items set
        // f.<target>.disabled directly, except container children (targets containing [1]). Those
        // match the exact name <parent[> + pos + <]child>, so "m/p[1]/c" splits into converted
        // "m/p[" and "]/c".
        Modelitem item = (Modelitem) valueMap.get("item");
        String type = (String) valueMap.get("type");
        Boolean isSearchText = (Boolean) valueMap.get("search");
        List<String> l = new ArrayList<String>();

        // SearchTextBoxの場合は入力欄と検索ボタン(btn_...)の双方を制御する
        if (isSearchText != null && isSearchText.booleanValue()) {
            String itemname = (String) valueMap.get("name");
            String id = getMatchTarget();
            String vname = xslnman.getXslName(pmodel.getId(), itemname);
            String field = createNameAttributeValue_content(id, vname);
            String btn = "btn_" + createNameAttributeValue_id(id, vname);

            if ("enabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[0] + ";");
                l.add("f." + btn   + ".disabled = " + controlValue[0] + ";");
            } else if ("disabled".equals(type)) {
                l.add("f." + field + ".disabled = " + controlValue[1] + ";");
                l.add("f." + btn   + ".disabled = " + controlValue[1] + ";");
            }
        } else {
            String value = "enabled".equals(type) ?
                    controlValue[0] : controlValue[1];

            if ("masterref".equals(item.getType())
                    || "storeref".equals(item.getType())) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                if (rel == null) {
                    // A relation item without a relation yields a JavaScript comment line instead
                    // of code.
                    l.add("// illegal statement. " + item.getName() + " has no relation.");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\"" +
                            convertJavaVariableString(targetid) +
                            "\") == 0) {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            } else if (item.getMultiple()) {
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {" + CR);
                sb.append("      var e = f.elements[i];" + CR);
                sb.append("      if (e.name != null && e.name.indexOf(\"" +
                        convertJavaVariableString(targetid) +
                        "\") == 0) {" + CR);
                sb.append("        e.disabled = " + value + ";" + CR);
                sb.append("      }" + CR);
                sb.append("    }");
                l.add(sb.toString());
            } else {
                if (targetid.indexOf("[1]") < 0) {
                    l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
                } else {
                    String p_targetid = convertJavaVariableString(
                            targetid.substring(0, targetid.indexOf("[") + 1));
                    String c_targetid = convertJavaVariableString(
                            targetid.substring(targetid.indexOf("]")));

                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + CR);
                    sb.append("      var e = f.elements[i];" + CR);

                    sb.append("      if (e.name == \"" + p_targetid + "\" + pos + \"" + c_targetid + "\") {" + CR);
                    sb.append("        e.disabled = " + value + ";" + CR);
                    sb.append("      }" + CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            }
        }
        return l.toArray(new String[0]);
    }

    protected String[] getRefbuttonName(Model refmodel, Modelitem pitem) {

        // ローカル変数
        String[] ret = new String[2];
        // Looks for a storeref or masterref item of the referenced model whose relation restricts
        // on pitem; ret[1] is that item's name. ret[0] is the action of the matching referenceitem
        // in the current action's Referencelist. If Referencelists exist but none matches, an
        // error is logged; if there are none at all, a condition model falls back to "Refresh".
        // Either slot may be null.
        String actionname = null;
        String targetname = null;
        String restrictname = null;
        String type = null;

        // 被参照モデルのitemの中からrestrictするものを探し、
        // アクション名を求める
        IModelChoice[] imc = refmodel.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (!(imc[i] instanceof Modelitem)) {
                    continue;
                }
                Modelitem sitem = (Modelitem) imc[i];
                type = sitem.getType();
                if ("storeref".equals(type) || "masterref".equals(type)) {
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                    if (relation == null) {
                        continue;
                    } else {
                        restrictname = relation.getRestrict();
                        if (restrictname != null && restrictname.equals(pitem.getName())) {
                            targetname = sitem.getName();
                            break;
                        }
                    }
                }
            }
            if (restrictname != null && restrictname.equals(pitem.getName())) {
                if (action != null) {
                    boolean isExistReferencelist = false;
                    IActionChoice[] iac = action.getContent();
                    if (iac != null) {
                        search:
                        for (int k = 0; k < iac.length; k++) {
                            if (iac[k] instanceof Referencelist) {
                                isExistReferencelist = true;
                                Referencelist rlist = (Referencelist) iac[k];
                                Referenceitem[] ritems = rlist.getReferenceitem();
                                if (ritems != null) {
                                    for (int j = 0; j < ritems.length; j++) {
                                        if (targetname.equals(ritems[j].getName())) {
                                            actionname = ritems[j].getAction();
                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (actionname == null || actionname.length() == 0) {
                        if (isExistReferencelist) {
                            Object[] messageArgs = {refmodel.getId(), pitem.getName(),
                                action.getId(), targetname};
                            logger.error(rman.getValue(
                                    "xsl.refbutton.actionname.null", messageArgs));
                        } else if (refmodel.getType().equals("condition")) {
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

    /**
     * controlに対応するvnameの値を展開
     * @param ditem
     * @param mitem
     * @return
     */
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
        return createSelectName(ditem, mitem);
    }

    /**
     * No-op hook called at the end of the autokey rendering with the target, parent name and
     * control. Anything it writes into sb lands before the closing div.
     */
    protected void gSetAutoKey(String id, String pname,
            Modelitem mitem, Modelitem _pitem, Displayitem ditem,
            Control control, StringBuilder sb) {
        // nop.
    }

    // for multiple
    protected String gMultipleBegin(String id, String name,
                                    String labelid, StringBuilder sb) {
        return gMultipleBegin(true, id, name, labelid, sb);
    }
    protected String gMultipleBegin(boolean isNeedsLabel, String id, String name,
                                    String labelid, StringBuilder sb) {
        // Opens a c:forEach over <id>.<name>. With labels, each element gets a hidden input
        // <labelid>[n]/@id holding c.id, where n is ${__pos.count} and the brackets are converted.
        // The returned labelid is <labelid>[n]/@content, so the caller's input posts the content
        // for the same element. Without labels, labelid comes back unchanged.
        sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb.append("items=\"${" + convertELId(id) + ".");
        sb.append(convertELProperty(name));
        sb.append("}\">");

        if (isNeedsLabel) {
            // 各要素のidをhiddenで出力し、labelidを@content用に付け替える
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
    protected void gMultipleEnd(StringBuilder sb) {
        gMultipleEnd(true, sb);
    }
    protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
        // A <br/> separates labelled elements; the loop is closed in either case.
        if (isNeedsLabel) {
            sb.append("<br/>");
        }
        sb.append("</c:forEach>");
    }


    // select elementのvalue属性のEL式生成
    protected String getProperValueOfSelect(String id, String name) {
        return getProperValueOfSelect(id, name, false);
    }
    protected String getProperValueOfSelect(String id, String name,
                                                   boolean isMultipleFlag) {
        // Inside a multiple loop the value is c.content; otherwise it is <converted
        // id>.<property>.content.
        StringBuilder sb = new StringBuilder();
        if (isMultipleFlag) {
            sb.append("c");
        } else {
            sb.append(convertELId(id));
            sb.append(".");
            sb.append(convertELProperty(name));
        }
        sb.append(".content");
        return sb.toString();
    }

    protected boolean isOutputNewidMessageInPrimaryKey() {
        // False turns off the new-id message for autoid primary keys in gValueOf.
        return false;
    }

    protected boolean isClosureTable() {
        // True turns on the table layouts of the checkbox and radio lists.
        return true;
    }

    protected String getInputFieldClassSuffix() {
        // Suffix handed to the per-item generator at construction; empty here.
        return "";
    }

    protected boolean isAvailableColumnSizeCheck() {
        // True lets radio lists break lines by column size.
        return true;
    }

    protected String getSpanClassForCheckItem() {
        // Null span classes make checkbox lists use the plain class and let radio lists decide
        // their span from the style.
        return null;
    }

    protected String getSpanClassForRadioItem() {
        return null;
    }

    // 参照先の主キー(複合キーを考慮)をhidden要素として出力する
    protected void gHiddenElementConsideringCompositeKey(String labelid,
            Modelitem sitem, StringBuilder sb0) {
        // Writes a hidden TextBox named and identified by labelid whose value is the chosen row's
        // key, read through the loop variable named by the child part of sitem's name. A single
        // key gives ${s.id}. A composite key (a, b) gives ${s.id}, the key separator, then
        // ${s.bJshpkey}, with b passed through convertELProperty. gAttrTag("value") opens the
        // attribute, and the quote before "/>" closes it.
        String sname = AppSchemaUtil.getChildPart(sitem.getName());

        PrimaryKey[] r_pkeys = null;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation != null) {
            Model rmodel = (Model) relation.getIdrefAsIRNode();
            // 参照先modelからprimarykeyを取得する
            r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
        }

        String className = "wagby/TextBox";

        sb0.append("<input");
        sb0.append(gAttrTag("data-dojo-type", className));
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("id", labelid));
        sb0.append(gAttrTag("name", labelid));
        sb0.append(gAttrTag("value"));

        sb0.append("<c:out value=\"");
        if (r_pkeys == null || r_pkeys.length <= 1) {
            sb0.append("${");
            sb0.append(sname + ".id");
            sb0.append("}");
        } else {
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
                if (i < r_pkeys.length - 1) {
                    sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
            }
        }
        sb0.append("\"/>\"");

        sb0.append("/>");
    }

    protected void setSendFormCode(String code) {
        // Forwards the send-form code to the per-item generator.
        jspgen_ditem.gSetSendFormCode(code);
    }

}
