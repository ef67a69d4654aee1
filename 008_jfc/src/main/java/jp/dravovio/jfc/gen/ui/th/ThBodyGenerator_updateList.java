/*
 * Generates the Thymeleaf markup and the supporting JavaScript for the cells of an editable list
 * screen. Each cell becomes one form control per row. gValueOf and the type-specific gValueOf_*
 * overrides (text, textarea, zipcode, combo, search, dualinput, check, radio) choose the markup
 * from the display item and the schema. When an item is read-only only for some update types, they
 * write a th:switch whose first case comes from gOutputReadonlytypeCondition and whose default
 * case is the editable control. The rendered row decides between cases at run time through
 * item.jfceditable, item.jfcupdatetype and __jfc_updateList_mode. Individual inputs come from
 * thgen_ditem, and script functions go through jsman, which checks each function name before
 * adding it.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.util.StringUtil;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.jfc.gen.TabBuffer;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;

/**
 * Replaces the showList generator's value-rendering hooks so every cell renders as a form control.
 * Keeps the store model and two helper generators that the hooks share for primary-key tests,
 * reload decisions and element markup.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class
			.getName());
	
	/**
	 * Store model resolved from pmodel in the constructor. Every primary-key test and most
	 * needsReload calls below run against it, so it must be set before any gValueOf method runs.
	 */
	protected Model smodel;

	/**
	 * Writes the individual input, select, date, time and textarea elements. Built once in the
	 * constructor with this class's action type, closure-table flag and input-field class suffix.
	 */
	ThBodyGeneratorDisplayitem_update thgen_ditem;
	/**
	 * Single-item update generator, reused here for getStyle and for the radio and pseudo-checkbox
	 * markup in gValueOf_radio_editable.
	 */
	ThBodyGenerator_update thgen_update;
	/**
	 * Display-model-group idref. When it is non-blank, createActionId prefers it over the model
	 * ids. Null until setDisplaymodelgroupIdref is called.
	 */
	String dmg_idref = null;

	public ThBodyGenerator_updateList(Project project, Action action,
			Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, Panel panel, CSSLayout cssLayout) {

		// The parent constructor runs first and sets project, jsman, tplman, cssLayout and the
		// other inherited fields that the lines below read.
		super(project, action, presentation, pmodel, idref, displaymodel, panel, cssLayout);
		// Marks doSubmit as available in the script manager; skipped when no script manager is
		// present.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}
		smodel = AppSchemaUtil.getStoreModel(pmodel);
		// isClosureTable() and getInputFieldClassSuffix() can be overridden and are called here
		// during construction. A subclass override therefore runs before that subclass's own field
		// initializers and must not depend on them.
		thgen_ditem = new ThBodyGeneratorDisplayitem_update(getActionType(),
				project, pmodel, presentation, isClosureTable(),
				getInputFieldClassSuffix(), jsman, tplman, cssLayout);
		thgen_update = new ThBodyGenerator_update(project, action,
				presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
		
	}

	@Override
	protected String getActionType() {
		return "updateList";
	}

	/**
	 * True only when the display item asks for a clear button and sitem's relation resolves to
	 * radio, check or search. Example: clear set, relation type 'ref', and the related relation
	 * has type 'check', so the result is true. A null ditem, a null sitem or a missing relation
	 * gives false.
	 */
	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (ditem != null && ditem.getClear() 
				&& sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				String type = getRelationType(ditem, relation);
				if ("ref".equals(type)) {
					// A 'ref' relation mirrors another item, so the related relation's type
					// decides. If none is found the type stays 'ref' and the result is false.
					Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
					if (rel != null) {
						type = rel.getType();
					}
				}
				if ("radio".equals(type) 
						|| "check".equals(type) 
						|| "search".equals(type)) {
					return true;
				}
			}
		}
		return false;
	}

	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
		// Shorthand for the HTML name form, without JavaScript concatenation.
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}
	/**
	 * Returns the name attribute of the element that receives sitem's copied rolecontent, or null
	 * when sitem has none. The result is the converted '<matchTarget>/' followed by
	 * createValueOfName(copyRolecontentName, index).
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		if (copyRolecontentName != null) {
			// The index defaults to ${cIterStat.count}. Only when
			// gJavaScript_doClear_inContainer() is true (never in this class) does it become
			// ${iterStat.count}, or the script concatenation " + i + " when isJavaScript is set.
			String multiplemark = "${cIterStat.count}";				
			if (gJavaScript_doClear_inContainer()) {
				if (isJavaScript) {
					multiplemark = "\" + i + \"";
				} else {
					multiplemark = "${iterStat.count}";
				}
			}
			label_copyRolecontent = convertJavaVariableString(getMatchTarget() + "/") 
						+ createValueOfName(copyRolecontentName, multiplemark);
		}
		return label_copyRolecontent;
	}

	/**
	 * Renders one editable cell of a list row. Textarea, zipcode and auto-numbered child keys
	 * leave early through their own methods. All other items resolve name, id, labelid, container
	 * control and flags, may write the new-id block, then go to the read-only switch, the uploader
	 * or gValueOf_editable. Everything is collected in sb0; constraint registration with jsman
	 * runs after the markup is complete, and sb0 reaches sb last.
	 */
	@Override
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, 
			Modelitem pitem, String id) {

		// With no display item the type is empty, so none of the type checks below match and the
		// item takes the generic path.
		String type = ditem != null ? ditem.getType() : "";
		
		if ("textarea".equals(type) 
				|| "rtextarea".equals(type)) {
			gValueOf_textarea(sb, ditem, mitem, pitem, id);
			return;
		} else if ("zipcode".equals(type)) {
			Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
			
			Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
			// The classic form (text box plus sync button) is used when the item's zipcodeinfo
			// type is 'classic' or when the environment's Anormlib type is anything other than
			// 'jar'. Otherwise the ZipCodeComboBox form is used.
			if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())) 
					|| (anormlib != null && !"jar".equals(anormlib.getType()))) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}
		
		// hasChild is true for container child items, whose name has a parent part. An
		// auto-numbered child key is rendered as a fixed value by gValueOf_autokey instead of as
		// an input.
		boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}
		
		String name = createSelectName(ditem, mitem);
		// A null id means the row itself, so the match target becomes the EL root of every value
		// expression below.
		if (id == null) {
			id = getMatchTarget();
		}

		// ditem and pitem must not both be null. The name attribute comes from the display item
		// when there is one, otherwise from pitem.
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		Modelitem parent_pitem = null;
		// Child items use the readonly control of their parent container. For top-level items,
		// control stays null.
		if (hasChild) {
			parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}
		
		// An item counts as multiple only when the screen uses multiple items (getUseMultipleitem)
		// and the model item itself is marked multiple.
		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}
		boolean isReadOnlyFlag = false;
		// Read-only comes from either the display type 'readonly' or the display item's readonly
		// flag. Which update types it covers is decided below through isAllReadonlytype.
		if ("readonly".equals(type) 
				|| (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}
		boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);
		
		// The marker comment goes straight into sb, ahead of the cell markup, and only when no
		// template manager is in use.
		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		
		// Collects the whole cell so the new-id block, the multiple-item wrapper and the control
		// are complete before anything reaches sb.
		StringBuilder sb0 = new StringBuilder();
		
		boolean isPrimaryKey = false;
		if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
			isPrimaryKey = true;
		}
		// Applies only to a top-level primary key, and only when
		// isOutputNewidMessageInPrimaryKey() is true; it is false here, so a subclass must enable
		// it. For an auto-id key of basic type, it shows the value when content is greater than 0,
		// otherwise the common new-id message. It then switches type to 'hidden', so the control
		// written next is a hidden input rather than a second visible field.
		if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
			boolean isAutoid = false;
			for (int k = 0; k < pkeys.length; k++) {
				if (pkeys[k].getName().equals(mitem.getName()) && pkeys[k].getAutoid()) {
					isAutoid = true;
					break;
				}
			}
			if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {
				sb0.append("<th:block th:switch=\"true\">")
				 .append("<th:block th:case=\"${").append(convertELId(id)).append(".")
				 .append(convertELProperty(name)).append(".content").append(" gt 0}\">")
				 .append("[[${").append(getProperValueOfSelect(id, name)).append("}]]").append("</th:block>")
				 .append("<th:block th:case=\"*\">").append("[[#{__jfc_common.newid}]]").append("</th:block>")
				 .append("</th:block>");
				type = "hidden";
			}
		}
		

		// gMultipleBegin opens a th:each over the values and returns the per-element content name
		// (labelid[n]/@content), which replaces labelid for the control. The gMultipleEnd call
		// below must close that loop.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		boolean isOutputDoneFlag = false;
		if (isReadOnlyFlag) {
			// When the item is read-only for only some of insert, update and copy, both renderings
			// go into a th:switch. When it is read-only for all of them, it is rendered once as a
			// hidden field.
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_readonly_insert_update(ditem, mitem, pitem, id, type, hasChild, 
						name, labelid, control, isMultipleFlag, isAutocalcFlag, sb0,
						isPrimaryKey, isOutputDoneFlag);
			} else {
				
				// isOutputDoneFlag suppresses the date and time widgets in gValueOf_editable, so a
				// fully read-only date falls through to the plain input path. Multiple and
				// auto-calculated items keep it false.
				if (!isMultipleFlag && !isAutocalcFlag) {
					isOutputDoneFlag = true;
				}
				// A file keeps its type so the file-specific output still applies; every other
				// fully read-only item becomes hidden.
				if (!"file".equals(type)) {
					type = "hidden";
				}
				gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid,
							control, isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0,
							isPrimaryKey, isOutputDoneFlag);
			}
		} else {
			// An editable file item uses the inherited uploader markup instead of
			// gValueOf_editable.
			if ("file".equals(type)) {
				sb0.append(gValueOf_uploader(ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, smodel));
			} else{
				gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid,
						control, isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0,
						isPrimaryKey, isOutputDoneFlag);
			}
		}
		

		// Closes the th:each opened by gMultipleBegin. Both calls depend on the same
		// isMultipleFlag, so they stay paired.
		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		
		// Each Notnull constraint on pitem that is not only a warning registers labelid as a
		// required doSubmit parameter; two such constraints register it twice. pitem must be
		// non-null here. addCancelOfConstraintElement then adds the constraint-cancel handling for
		// the item.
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
		
		sb.append(sb0.toString());
		
	}

	/**
	 * Before the parent finishes the element, adds a per-row button for each Link that is
	 * original, per-row and of type 'action' and whose action names this item after its first
	 * colon. Example: action 'editRow:memo' yields 'memo', so the button attaches to the item
	 * named memo. An action without a colon, or with the colon at position 0, is ignored because
	 * indexOf must be greater than 0.
	 */
	@Override
	protected void gFinishElement(StringBuilder sb, Displayitem ditem,
			Map<String, Object> attrMap) {
		IDisplaymodelChoice[] idcs = displaymodel.getContent();
		for (IDisplaymodelChoice idc : idcs) {
			if (idc instanceof Link) {

				Link _link = (Link) idc;
				if (_link.getOriginal() && _link.getOriginalPerRow() 
						&& "action".equals(_link.getType())) {

					String _action = _link.getAction();
					if (_action.indexOf(":") > 0) {

						String _tmp = _action
								.substring(_action.indexOf(":") + 1);
						if (_tmp.equals(ditem.getName())) {

							addOriginalButton(sb, _link, attrMap);
						}
					}
				}
			}
		}

		super.gFinishElement(sb, ditem, attrMap);
	}

	/**
	 * Parses the link's hidden parameter list and writes a submit button for the current row only
	 * if the list names at least one ${...} key. Each token has the form name:value. Window
	 * settings (__width, __height, __top, __left, __wname) are skipped, surrounding brackets are
	 * removed, and each ${key} in the value becomes a PrimaryKey. Example:
	 * 'pid:${pid#id},__width:400' gives the single key 'pid', so the button is written.
	 */
	private void addOriginalButton(StringBuilder sb, Link link,
			Map<String, Object> attrMap) {

		String hidden = link.getHidden();
		List<PrimaryKey> pkeyList = new ArrayList<PrimaryKey>();
		StringBuilder psb = new StringBuilder();

		// Without hidden parameters there is no key to pass, so no button is written.
		if (hidden == null || hidden.length() == 0) {
			return;
		}

		// StringTokenizer treats comma and space as separate delimiters. So 'a:1, b:2' yields
		// 'a:1' and 'b:2', and a value containing a space is split into separate tokens.
		StringTokenizer st = new StringTokenizer(hidden, ", ");
		String name = null;
		String value = null;

		tokens: while (st.hasMoreTokens()) {

			String token = st.nextToken();
			name = null;
			value = null;

			int idx = token.indexOf(":");
			// A token without a colon carries no name:value pair and is ignored.
			if (idx < 0) {
				continue;
			}

			value = token.substring(idx + 1);
			name = token.substring(0, idx);

			if (name.equals("__width") || name.equals("__height")
					|| name.equals("__top") || name.equals("__left")
					|| name.equals("__wname")) {

				continue;
			}

			// A bracketed value such as '[${a}]' is unwrapped to '${a}' before scanning.
			if (value.startsWith("[") && value.endsWith("]")) {
				value = value
						.substring(1, value.length() - 1)
						.trim();
			}

			List<String> _keys = new ArrayList<String>();
			int len = value.length();
			for (int i = 0; i < len; i++) {
				char c = value.charAt(i);
				// Scans for ${...}: the key is the text between '{' and the next '}', and i jumps
				// past it. Example: for value '${ab}', tmp is '{ab}', ptr is 3, the key is 'ab',
				// and i moves from 0 to 3 before the loop increment.
				if (c == '$' && i < len - 1) {
					if (value.charAt(i + 1) == '{') {
						String tmp = value.substring(i + 1);
						int ptr = tmp.indexOf("}");
						if (ptr < 0) {
							logger.error("[ERROR] invalid expression, " + link);
							// an unterminated expression stops parsing of all remaining tokens
							break tokens;
						}
						String _name = tmp.substring(1, ptr);
						_keys.add(_name);
						i = i + 1 + _name.length();
					}
				}
			}
			for (String k : _keys) {
				PrimaryKey n_pkey = new PrimaryKey();
				// Only when '#' is not the first character are the '#id' and '#content' suffixes
				// removed, so 'pid#id' becomes 'pid'.
				if (k.indexOf("#") > 0) {
					k = k.replace("#id", "");
					k = k.replace("#content", "");
				}
				n_pkey.setName(k);
				pkeyList.add(n_pkey);
			}

			if (psb.length() > 0) {
				psb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}

			psb.append(name);
		}

		// No ${...} key anywhere in the list means no button.
		if (pkeyList.size() == 0) {
			return;
		}

		PrimaryKey[] pkeys = pkeyList.toArray(new PrimaryKey[pkeyList.size()]);
		psb.toString();
		getPrimaryKeyModelitem(pmodel, pkeys);

		String _label = link.getLabel();
		String _forward = link.getForward();
		String _action = link.getAction();

		// Builds the button id as a Thymeleaf literal '|btn_<action>:index:${iterStat.index}|'.
		// For action 'doEdit', the first row renders btn_doEdit:index:0.
		StringBuilder _id = new StringBuilder();
		_id.append("btn_");
		_id.append(_action).append(":index:");
		_id.append("${iterStat.index}");

		_id.insert(0, "|").append("|");
		
		// The submitted action name carries the action, the row index and the row's jfcpkey, for
		// example 'action_doEdit:index:0:jfcpkey:' followed by the key of row 0. Its ${...} parts
		// are evaluated because it ends up inside the literal of the onClick attribute.
		String _bname = "action_" + _action + ":index:" + "${iterStat.index}"
				+ ":jfcpkey:" + "${item.jfcpkey}";

		StringBuilder _sb = new StringBuilder();

		_sb.append("<button");
		_sb.append(gAttrTag("th:id", _id.toString()));
		_sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
		_sb.append(gAttrTag("type", "submit"));

		if (link.getDisabled()) {
			_sb.append(" disabled");
		}

		// th:name reuses the id literal, so the name and id attributes render identically.
		_sb.append(gAttrTag("th:name", _id.toString()));

		_sb.append(ThComponent_link.gCreateLinkButtonIconClass(link));

		StringBuilder _nsb = new StringBuilder();
		// The click handler points the form at the link's forward target and renames the
		// SENDACTION field to the row-specific action name. The | wrapping lets Thymeleaf evaluate
		// the ${...} parts inside th:attr.
		_nsb.append("this.valueNode.form.action='").append(_forward).append("';");
		_nsb.append("this.valueNode.form.SENDACTION.name='").append(_bname).append("'");
		
		_nsb.insert(0, "|").append("|");
		
		_sb.append(gAttrTag("th:attr", "onClick=" + _nsb.toString()));

		_sb.append(ThComponent_link.gCreateLinkButtonLabel(link, _forward,
				_action, _label, pmodel, this, null));
		_sb.append(_ButtonTabIndexPart);
		_sb.append(">");
		_sb.append("</button>");
		sb.append(_sb.toString());
	}
	
	/**
	 * Writes a th:switch. The first case, whose condition lists the update types for which the
	 * item is read-only, renders it as a hidden field (a file keeps its type) with the read-only
	 * flag set. The default case renders the normal editable control with the original type and
	 * flags.
	 */
	private void gValueOf_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String type, boolean hasChild, String name, String labelid, Control control,
			boolean isMultipleFlag, boolean isAutocalcFlag, StringBuilder sb0, boolean isPrimaryKey,
			boolean isOutputDoneFlag) {
		
		sb0.append("<th:block th:switch=\"true\">");
		sb0.append("<th:block th:case=\"${");
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		boolean isOutputDoneFlag1 = isOutputDoneFlag;
		// As in gValueOf, the read-only case suppresses date and time widgets unless the item is
		// multiple or auto-calculated.
		if (!isMultipleFlag && !isAutocalcFlag) {
			isOutputDoneFlag1 = true;
		}
		String type1 = type;
		if (!"file".equals(type1)) {
			type1 = "hidden";
		}
		gValueOf_editable(ditem, mitem, pitem, id, type1, hasChild, name,
				labelid, control, isMultipleFlag, true, isAutocalcFlag, sb0,
				isPrimaryKey, isOutputDoneFlag1);
		sb0.append("</th:block>");
		sb0.append("<th:block th:case=\"*\">");
		gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name,
				labelid, control, isMultipleFlag, false, isAutocalcFlag, sb0,
				isPrimaryKey, isOutputDoneFlag);
		sb0.append("</th:block>");
		sb0.append("</th:block>");
	}

	/**
	 * Writes one item's control. Auto-calculated items get only their computed value, and hidden
	 * items get a hidden input. All others get a switch with three cases: non-editable rows show
	 * the plain value; existing rows holding a primary key show the value plus a hidden key; the
	 * default case gets the type-specific input. A post string returned by gValueOf_inputtext is
	 * appended after the switch closes.
	 */
	private void gValueOf_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String type, boolean hasChild, String name, String labelid, Control control,
			boolean isMultipleFlag, boolean isReadOnlyFlag, boolean isAutocalcFlag, StringBuilder sb0,
			boolean isPrimaryKey, boolean isOutputDoneFlag) {

		// A read-only multiple item shows the current element's content next to the hidden id that
		// gMultipleBegin already wrote.
		if (isMultipleFlag && isReadOnlyFlag) {
			sb0.append("<span th:text=\"${c.content}\"></span>");
		}
		
		String poststring = null;
		if (isAutocalcFlag) {
			gValueOf_normal(sb0, ditem, mitem, pitem, id, name, false);
		} else if ("hidden".equals(type)
				|| AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			// Editable hidden fields are written only for rows whose item.jfceditable is true.
			// Read-only hidden fields are written for every row.
			if (!isReadOnlyFlag) {
				sb0.append("<th:block th:if=\"${item.jfceditable}\">").append(CR);
			}
			poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
			sb0.append(poststring);
			if (!isReadOnlyFlag) {
				sb0.append("</th:block>").append(CR);
			}
			
		} else {
			// A read-only file gets no switch. The same test guards the closing tags below, which
			// keeps the blocks balanced.
			if (!"file".equals(type) || !isReadOnlyFlag) {

				sb0.append("<th:block th:switch=\"true\">").append(CR);
				sb0.append("<th:block th:case=\"${!item.jfceditable}\">").append(CR);
				gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
				
				sb0.append("</th:block>").append(CR);
				// A primary key is fixed on rows that already exist. Unless the row is being
				// inserted or copied, or the page is in copy mode, its value is shown and
				// submitted through a 'hidden:force' input, without pre or post strings.
				if (isPrimaryKey) {
					sb0.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">").append(CR);					
					
					gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
					
					poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden:force", false);
					sb0.append(poststring);
					sb0.append("</th:block>").append(CR);					
				}
				sb0.append("<th:block th:case=\"*\">").append(CR);
			}

			
			// For a 'ref' relation, the type of the related roleid item decides, so an item that
			// refers to a date field still gets the date widgets.
			String mtype = mitem != null ? mitem.getType() : null;
			Relation rel = mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
			if (rel != null) {
				mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
			}
			
			// Date and dateTime items use the calendar input when pitem requests it, otherwise the
			// plain date input. Either way the item is registered with
			// addNotsameInputValueModelitem.
			if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype)) 
					&& !isOutputDoneFlag) {
				
				if (pitem != null && pitem.getCalendarinput()) {
					sb0.append(gValueOf_calendarinput(mtype, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem, cssLayout));
				} else {
					sb0.append(gValueOf_input_date(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem));
				}
				
				jsman.addNotsameInputValueModelitem(mitem.getName());
			} else if (mitem != null && "time".equals(mtype) 
					&& pitem != null && StringUtils.isNotBlank(pitem.getSelectinput()) 
					&& !isOutputDoneFlag) {
				sb0.append(gValueOf_selectinput_time(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, thgen_ditem, cssLayout));
				appendPreAndPostString(ditem, labelid, sb0);
				jsman.addNotsameInputValueModelitem(mitem.getName());
				
			} else if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype)) 
					&& pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0 
					&& !isOutputDoneFlag) {
				gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
				
			} else if (mitem != null && "time".equals(mtype) 
					&& pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
					&& !isOutputDoneFlag) {
				gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
				
			} else {
				// Every remaining type becomes an input from thgen_ditem. Its post string is kept
				// in poststring and written only after the switch closes.
				poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
				
			}
			
			if (!"file".equals(type) || !isReadOnlyFlag) {
				sb0.append("</th:block>");
				sb0.append("</th:block>");
			}
			
			// The post string, including its END_IGNORE_INDENT marker, lands outside the th:case
			// blocks.
			if (poststring != null) {
				sb0.append(poststring);
			}
		}
	}

	private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, 
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
		// Passes thgen_ditem an onchange that resubmits the form when this item feeds update
		// content. With no reload needed, onchange is null rather than an empty string. The
		// handler reaches the form through this.valueNode.
		StringBuilder code = new StringBuilder();
		if (needsReload(smodel, mitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}
		String onchange = code.length() > 0 ? code.toString() : null;
		boolean subformatnowrap = true;
		
		thgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, 
				isReadOnlyFlag, isMultipleFlag, control, onchange, subformatnowrap);
	}
	
	private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, 
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
		// Same reload handling as gValueOf_selectinput_date, but the helper returns its markup.
		// The current value EL is wrapped in a Thymeleaf literal and prefixed with the letter T,
		// giving '|T<value EL>|'.
		StringBuilder code = new StringBuilder();
		if (needsReload(smodel, mitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}
		String onchange = code.length() > 0 ? code.toString() : null;
		
		StringBuilder timeValueEl = new StringBuilder();
		timeValueEl.append("|T").append(gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem)).append("|");
		
		sb0.append(thgen_ditem.gValueOf_selectinput_time(ditem, mitem, pitem, id, name, labelid, timeValueEl.toString(), 
				isReadOnlyFlag, isMultipleFlag, control, onchange));
		
	}

    /**
     * inputtext用の値を出力します<br />
     * 引数のsb0はこのメソッドで直接appendされます.<br />
     *
     * @param sb0 出力ライン形成用バッファ
     * @param ditem Displayitem
     * @param mitem Modelitem
     * @param pitem Parent Modelitem
     * @param id valueofid
     * @param name inputtextのHTML上のnameアトリビュート
     * @param labelid
     * @param hasChild 子要素を持つ場合はtrue
     * @param isReadOnlyFlag 読み取り専用にする場合はtrue
     * @param isMultipleFlag 複数項目として扱う場合は true
     * @param control Controlオブジェクト
     * @param type inputtextのタイプ
     * @return ps 出力される文字列
     */
    private String gValueOf_inputtext(StringBuilder sb0,
            Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, String name,
            String labelid, boolean hasChild,
            boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type) {
        // Always writes the display item's pre and post strings.
        return gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid,
                hasChild, isReadOnlyFlag, isMultipleFlag, control, type, true);
    }

    /**
     * inputtext用の値を出力します<br />
     * 引数のsb0はこのメソッドで直接appendされます.<br />
     *
     * @param sb0 出力ライン形成用バッファ
     * @param ditem Displayitem
     * @param mitem Modelitem
     * @param pitem Parent Modelitem
     * @param id valueofid
     * @param name inputtextのHTML上のnameアトリビュート
     * @param labelid
     * @param hasChild 子要素を持つ場合はtrue
     * @param isReadOnlyFlag 読み取り専用にする場合はtrue
     * @param isMultipleFlag 複数項目として扱う場合は true
     * @param control Controlオブジェクト
     * @param type inputtextのタイプ
     * @param isOutputPreAndPostString pre/post を出力する場合は true
     * @return ps 出力される文字列
     */
    private String gValueOf_inputtext(StringBuilder sb0,
            Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, String name,
            String labelid, boolean hasChild,
            boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type,
            boolean isOutputPreAndPostString) {

        // The reload handler reaches the form through this.textbox.form, the text-box form of the
        // widget, unlike the select handlers, which use this.valueNode.form.
        StringBuilder code = new StringBuilder();
        if(needsReload(smodel, mitem)){
            gReloadJavaScriptCode(code, "this.textbox.form");
        }
        String onchange = code.length() > 0 ? code.toString() : null;

        boolean subformatnowrap = true;
        // A read-only file writes no input. Every file item then gets the inherited showList
        // rendering appended as its hidden part.
        if (! ("file".equals(type) && isReadOnlyFlag)) {
            thgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, subformatnowrap, this.hiddenlist);
        }

        //add hidden
        if ("file".equals(type)) {
            super.gValueOf(sb0, ditem, mitem, pitem, id);
        }

        StringBuilder ps = new StringBuilder();
        // Pre/post handling runs for read-only items and for every non-hidden type. An editable
        // hidden input returns an empty string.
        if (isReadOnlyFlag || ! "hidden".equals(type)) {

            String prestring = ditem.getPrestring();
            String poststring = ditem.getPoststring();

            if (isOutputPreAndPostString) {
                // sb0 is the caller's whole cell buffer, so the pre string inserted at index 0
                // precedes everything already written for the cell.
                sb0.insert(0, getPreString(ditem, labelid, this));
            }

            // Each call prepends a BEGIN_IGNORE_INDENT marker. The matching END_IGNORE_INDENT is
            // returned in ps so the caller can place it after its own closing tags.
            sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

            if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
                int ptr;
                // This scans the whole of sb0, so it also empties "&nbsp;" placeholders that the
                // caller appended before this call, not only the ones just written. It runs only
                // when a pre or post string is set.
                while ( (ptr = sb0.indexOf("<c:otherwise>&nbsp;</c:otherwise>")) >= 0 ) {
                    sb0.replace(ptr, ptr + "<c:otherwise>&nbsp;</c:otherwise>".length(), "<c:otherwise></c:otherwise>");
                }
            }

            // When isOutputPreAndPostString is false, the caller still gets the END marker but no
            // post string.
            if (isOutputPreAndPostString) {
                ps.append(getPostString(ditem, labelid, this));
            }
            ps.append("<!--END_IGNORE_INDENT-->");
        }

        // Returns either an empty string or the optional post string followed by the END marker;
        // never null.
        return ps.toString();
    }

    /**
     * Generate value in table of showList (for autokey)
     */
    protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem,
            Modelitem pitem, String id) {

        // Renders an auto-numbered container key as a fixed value. A hidden input under labelid
        // carries <parent>.<child>.content, and a span shows the same value. The method then calls
        // gSetAutoKey, which does nothing in this class. A null id falls back to the match target.
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);

        if (tplman == null) {
            sb.append(comment("gValueOf (autokey)"));
        }

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<input");
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("th:name", labelid));
        sb0.append(" th:value=\"${" + convertELId(pname) + "." + convertELProperty(cname) + ".content}\"");
        sb0.append(">");

        sb0.append("<span th:text=\"${");
        sb0.append(convertELId(pname) + ".");
        sb0.append(convertELProperty(cname) + ".content}\"></span>");
        sb.append(sb0.toString());

        // The parent container's hidden control is handed to the gSetAutoKey hook for subclasses
        // that use it.
        Control control = AppSchemaUtil.getControlTypeIsHidden(parent_pitem);

        gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
    }

    @Override
    protected void gValueOf_textarea(StringBuilder sb,
            Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {

        // Renders a textarea or rich-textarea cell. Unlike gValueOf, a top-level item takes its
        // readonly control from pitem itself. ditem must be non-null, because its pre and post
        // strings are read without a check further down.
        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }
        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String name = createSelectName(ditem, mitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        // Child items use the parent container's readonly control; top-level items use their own.
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        else {
            control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        // The pre string is inserted at index 0 after gMultipleBegin has run, so it precedes the
        // multiple-item loop rather than being repeated inside it.
        sb0.insert(0, getPreString(ditem, labelid, this));

        if (isReadOnlyFlag) {

            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
            }
            else {
                gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        sb0.append(getPostString(ditem, labelid, this));

        // When a pre or post string is set, every line break is removed and the &nbsp; otherwise
        // placeholders are emptied, so the cell and its strings stay on one line.
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring())) {

            //改行を削除
            String tmp = StringUtil.replaceAll(sb0.toString(), CR, "");
            tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
            sb0 = new StringBuilder(tmp);
        }
        // Closes the BEGIN_IGNORE_INDENT marker that gValueOf_textarea_editable inserts at the
        // start of the buffer.
        sb0.append("<!--END_IGNORE_INDENT-->");

        //javascript : NotnullElement
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }

    /**
     * 読み取り専用条件に合う場合は読み取り専用表示を、それ以外は編集用表示を出力します。
     */
    private void gValueOf_textarea_readonly_insert_update(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag) {

        // Both cases call gValueOf_textarea_editable; only the read-only flag differs, which
        // decides whether the editor is written.
        sb0.append("<th:block th:switch=\"true\">");

        sb0.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");
        gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
        sb0.append("</th:block>");

        sb0.append("<th:block th:case=\"*\">");
        gValueOf_textarea_editable(ditem, mitem, pitem, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
        sb0.append("</th:block>");

        sb0.append("</th:block>");
    }

    /**
     * read-only, editable両方の実装
     */
    private void gValueOf_textarea_editable(Displayitem ditem, Modelitem mitem,
            Modelitem pitem, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        // Writes a switch for one textarea cell. Non-editable rows show the value, preformatted
        // when read-only and usePreTag are set. Existing rows keep a primary key fixed, adding a
        // hidden input when editable. The default case holds the textarea or rich-textarea editor,
        // written only when not read-only.
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        // The marker goes to index 0, ahead of the pre string that gValueOf_textarea inserted
        // earlier, and pairs with the END marker that gValueOf_textarea appends.
        sb0.insert(0, "<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<th:block th:switch=\"true\">");
        {

            sb0.append("<th:block th:case=\"${!item.jfceditable}\">");
            {
                boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
                gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false, isPreFormat);
            }
            sb0.append("</th:block>");

            if (isPrimaryKey) {
                sb0.append("<th:block th:case=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
                {
                    boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
                    gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false, isPreFormat);
                    if (! isReadOnlyFlag) {
                        String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
                        sb0.append(poststring);
                    }
                }
                sb0.append("</th:block>");
            }

            sb0.append("<th:block th:case=\"*\">");
            {

                // List form name passed to the editor generators. Example: action type 'showList'
                // with idref 'customer' gives 'showListcustomer_ulp'.
                String formname = action.getType() + action.getIdref() +  "_ulp";
                if ("textarea".equals(ditem.getType()) && ! isReadOnlyFlag) {
                    sb0.append(thgen_ditem.gValueOf_textarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, this.hiddenlist));
                }
                else if ("rtextarea".equals(ditem.getType()) && ! isReadOnlyFlag) {
                    sb0.append(thgen_ditem.gValueOf_rtextarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, this.hiddenlist));
                }
            }
            sb0.append("</th:block>");
        }
        sb0.append("</th:block>");

    }

    /**
     * modelitemのタイプがzipcodeの場合 (read-only, edit用の共通化部)
     *
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param zipcodeinfo
     * @param id
     */
    @SuppressWarnings("unused")
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {

        // Renders the widget-based zip code cell. It resolves name, labelid, container control and
        // flags the same way gValueOf does, then picks the read-only switch or a single rendering,
        // wraps multiple items, and finally registers the Notnull and constraint-cancel handling.
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }
        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //検索条件モデルかどうかを調べる
        boolean isCondition = false;
        // isCondition is true when pmodel refers to a model of type 'condition'. Such models get
        // an unindexed value name.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        // A child item outside a condition model gets a value name built with ${iterStat.count};
        // otherwise the converted select name is used.
        String vname = (hasChild && ! isCondition) ?
                createValueOfName(ditem, mitem, "${iterStat.count}") :
                    convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0) {
            actionname = "Zipcode";
        }
        actionname = actionname + "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        if (isReadOnlyFlag) {

            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag);
            }
            else {
                gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }

        //javascript : NotnullElement
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }

    /**
     * 読み取り専用条件に合う場合は読み取り専用表示を、それ以外は編集用表示を出力します。
     */
    private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem,
            Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag) {

        // Both cases call gValueOf_zipcode_editable; the read-only case shows the value with a
        // hidden input, and the default case shows the combo box.
        sb0.append("<th:block th:switch=\"true\">");

        sb0.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(sb0, ditem);
        sb0.append("}\">");
        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, true);
        sb0.append("</th:block>");

        sb0.append("<th:block th:case=\"*\">");
        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, sb0, hasChild, name, labelid, control, isMultipleFlag, false);
        sb0.append("</th:block>");

        sb0.append("</th:block>");

    }

    /**
     * read-only, editable両方の実装
     */
    private void gValueOf_zipcode_editable(Displayitem ditem,
            Modelitem mitem, Modelitem pitem,
            Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0,
            boolean hasChild, String name, String labelid,
            Control control, boolean isMultipleFlag,
            boolean isReadOnlyFlag) {

        // Writes a read-only or editable zip code field. The value expression is item.<converted
        // child part of pitem's name>.content, read from the row variable 'item'. Read-only
        // renders a span plus a hidden input carrying that value; editable goes to the widget
        // overload.
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }


        // On existing rows (not insert, not copy, not copy mode) the primary-key value is shown
        // and carried in a hidden input, without pre or post strings.
        if (isPrimaryKey) {

            sb0.append("<th:block th:if=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");
            {
                gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
                String poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
                sb0.append(poststring);
            }
            sb0.append("</th:block>");
        }

        StringBuilder cout_stmt = new StringBuilder();
        cout_stmt.append("item");
        cout_stmt.append(".");
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");

        if (isReadOnlyFlag) {
            sb0.append("<span th:text=\"${").append(cout_stmt).append("}\"></span>");
            sb0.append("<input");
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
            sb0.append(" th:value=\"").append(wrapValueEl(cout_stmt.toString())).append("\">");
        }
        else {

            gValueOf_zipcode_editable(pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
        }

    }

    /**
     * Zipcode(edit)
     *
     * @param pitem
     * @param zipcodeinfo
     * @param id
     * @param sb0
     * @param name
     * @param labelid
     * @param control
     * @param isMultipleFlag
     * @param cout_stmt
     */
    private void gValueOf_zipcode_editable(Modelitem pitem,
            Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name,
            String labelid, Control control, boolean isMultipleFlag,
            StringBuilder cout_stmt) {

        // Writes the ZipCodeComboBox for one row. gAppendControl receives a null action name and
        // readonly false. The widget's props pass the address field's name attribute as target and
        // take the value from zipCode, which th:with sets to the row value or to '' when that
        // value is null.
        String actionname;
        boolean isReadOnlyFlag = false;
        boolean isFilename = false;
        actionname = null;

        this.thgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, isReadOnlyFlag, "${" + cout_stmt.toString() + "}", actionname, isFilename, sb0);

        // A true result means an opening th:if was written to sb0. It must be closed by the
        // "</th:block>" appended at the end of this method.
        boolean isControlTypeReadOnly = this.thgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

        // zipcodeinfo must be non-null here, because its address field is read directly.
        String addressfieldlabelid = AppSchemaUtil.createNameAttribute_th(project, zipcodeinfo.getAddressfield(), pmodel);

        StringBuilder props = new StringBuilder();
        props.append("target: '").append(addressfieldlabelid).append("'");
        props.append(", value: '${zipCode}'");
        sb0.append("<div");
        sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:with", "zipCode=${" + cout_stmt.toString() + " ?: ''}"));
        sb0.append(gAttrTag("th:attr", "data-dojo-props=|" + props.toString() + "|"));
        sb0.append("></div>");

        if (isControlTypeReadOnly) {
            sb0.append("</th:block>");
        }
    }

    /**
     * Zipcode(classic)
     *
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    @SuppressWarnings("unused")
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {

        // Renders the classic zip code cell: a text box, or a select when candidate addresses are
        // present, followed by a sync button that submits action_<actionname>. The action name
        // defaults to 'Zipcode' and is suffixed with the value name, so value name 'zip' with no
        // display action gives 'Zipcode_zip'. The same name produces the button id
        // 'btnZipcode_zip'.
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }
        StringBuilder sb0 = new StringBuilder();

        boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        //検索条件モデルかどうかを調べる
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model && "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }
        String name = createSelectName(ditem, mitem);
        // Property name of the candidate-address list; for name 'zip' it is 'zip_jshzipcode'.
        String name0 = name + "_" + "jshzipcode";
        String vname = (hasChild && ! isCondition) ?
                createValueOfName(ditem, mitem, "${iterStat.count}") :
                    convertJavaVariableString(name);

        String actionname = (ditem != null) ? ditem.getAction() : "";
        if (StringUtils.isBlank(actionname)) {
            actionname = "Zipcode";
        }
        actionname = actionname + "_" + vname;

        if (id == null) {
            id = getMatchTarget();
        }
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        //javascript-multiple
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isMultipleFlag) {
            labelid = gMultipleBegin(id, name, labelid, sb0);
        }

        if (isReadOnlyFlag) {

            if ( ! AppSchemaUtil.isAllReadonlytype(ditem) ) {
                gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, sb0, hasChild, name,  name0, actionname, labelid, cname, control, isMultipleFlag);
            }
            else {
                gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
            }
        }
        else {

            gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, sb0, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(sb0);
        }


        //javascript : NotnullElement
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull && ! ((Notnull)imic[i]).getWarning()) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        sb.append(sb0.toString());
    }

	/**
	 * Same two-case switch as the other read-only wrappers. Both cases call
	 * gValueOf_zipcode_classic_editable, differing only in the read-only flag.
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

	/**
	 * Writes the classic zip field as a switch, then the sync button. The cases are: existing
	 * primary-key rows (value plus hidden key); a non-empty <name>_jshzipcode list (a select of
	 * candidate addresses); and the default (a TextBox). The button sits outside the switch, so it
	 * appears with every case.
	 */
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

			// The candidate case applies whenever the list property is non-empty, so it takes
			// precedence over the plain text box.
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

			// A positive size is written as a size attribute and turns off the input-field class.
			int size = ditem != null ? ditem.getSize() : 0;
			if (size > 0) {
				isOutputFieldClass = false;
			}

			// Multiple items get no child-name CSS class; other items use the child part of the
			// name.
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

			boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
			if (!isAutocompleteFlag) {
				buf.append(gAttrTag("autocomplete", "off"));
			}
			buf.append(" th:value=\"").append("${").append(getProperValueOfSelect(id, name)).append("}").append("\"");

			// readonly, required appender
			thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, buf);

			// onChange starts with the display item's own handler and appends a form resubmit when
			// this item feeds update content.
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

		// Evaluated after the switch has closed. A true result means the helper opened a block
		// that the closing tag at the end of this method must close.
		boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, buf);

		StringBuilder elementId = new StringBuilder();
		elementId.append("btn");
		elementId.append(actionname);
		buf.append("<button data-dojo-type=\"wagby/Button\"");
		buf.append(gAttrTag("th:id", getThLiteralReplacement(elementId.toString())));
		buf.append(gAttrTag("type", "button"));
		buf.append(gAttrTag("th:name", getThLiteralReplacement(elementId.toString())));
		// onClick calls doSubmitForm with 'action_<actionname>' and then setScrollPosition with
		// the button id.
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

	/**
	 * Chooses the combo rendering. Read-only for every update type uses gValueOf_combo_readonly,
	 * read-only for some uses the switch, and otherwise the editable select is written. The marker
	 * comment, written only without a template manager, goes to sb before the markup.
	 */
	@Override
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// get type attribute
		String type = (ditem != null) ? ditem.getType() : "";
		boolean isReadOnlyFlag = ("readonly".equals(type) || (ditem != null && ditem.getReadonly()));

		StringBuilder buf = new StringBuilder();
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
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

		sb.append(buf.toString());
	}

	private void gValueOf_combo_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag) {
		// The read-only case writes the stored values as text plus hidden ids; the default case
		// writes the editable select.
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
		// Writes the editable combo as a switch. Non-editable rows show the chosen options.
		// Existing rows with a primary key show the chosen values and carry them in hidden inputs.
		// The default case is a wagby/Select widget whose options carry id plus composite key
		// parts. Constraint-cancel handling is added last.
		String sname = createSelectName(ditem, sitem);

		if (id == null) {
			id = getMatchTarget();
		}

		String itemName = (ditem != null) ? ditem.getName() : pitem.getName();

		String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

		// refmodel drives the restrictparam reload check and the choice of the update-content
		// script in onChange.
		Model refmodel = getRefModel();

		boolean isPrimaryKey = false;// defalut

		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
			isPrimaryKey = true;// primarykey only
		}

		// objEl is the converted path <id>.<sname> to this row's option list, used by every case
		// below.
		StringBuilder objEl = new StringBuilder();
		objEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

		buf.append("<th:block th:switch=\"true\">")// outer
				.append("<th:block th:case=\"${!item.jfceditable}\">");

		buf.append("<span th:each=\"c, cIterStat : ${").append(objEl).append("}\"").append(" th:if=\"${c.choose}\" th:text=\"${c.content}\">").append("</span>");// #01

		buf.append("</th:block>");// #01
		if (isPrimaryKey) {// #02
			// create compsite key list, if needed
			List<String> complexKeyList = null;

			// For a reference to a model with several keys, every key after the first adds
			// '<name>_jshpkey'. Example: keys (a, b, c) give ['b_jshpkey', 'c_jshpkey'].
			Relation pkeyRel = AppSchemaUtil.getRelation(sitem);
			if (pkeyRel != null) {
				PrimaryKey[] refPkeys = AppSchemaUtil.getPrimaryKey((Model) pkeyRel.getIdrefAsIRNode());
				if (refPkeys != null && refPkeys.length > 1) {
					// compsite key
					complexKeyList = new ArrayList<String>();
					for (int k = 1; k < refPkeys.length; k++) {
						complexKeyList.add(refPkeys[k].getName() + "_jshpkey");
					}
				}
			}

			buf.append(
					"<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");// #03

			buf.append("<th:block th:switch=\"true\">");// #04
			// With exactly one option the key is taken from element [0]; otherwise each chosen
			// option writes its own span and hidden key.
			buf.append("<th:block th:case=\"${#arrays.length(").append(objEl).append(") eq 1}\">");
			buf.append("<span th:text=\"${").append(objEl).append("[0].content}\"></span>");
			buf.append("<input type=\"hidden\"").append(" th:name=\"").append(getThLiteralReplacement(labelid))
					.append("\"");
			buf.append(" th:value=\"|${").append(convertELId(id)).append(".").append(convertELProperty(sname))
					.append("[0].id}");

			// Each extra key part follows the primary-key separator, giving '<id><sep><b
			// part><sep><c part>' inside the literal.
			if (complexKeyList != null) {
				for (String refPkey : complexKeyList) {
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

			if (AppSchemaUtil.hasChildPart(pitem.getName())) {
				String pname = AppSchemaUtil.getParentPart(pitem.getName());
				Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
				control = AppSchemaUtil.getControlTypeIsReadonly(container);
			}

			// A true result means the helper opened a read-only control block around the select.
			// The tags after the select close it and add a read-only fallback.
			boolean isControlTypeReadOnlyChoose = thgen_ditem
					.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

			buf.append("<select");
			buf.append(gAttrTag("data-dojo-type", "wagby/Select"));
			buf.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));

			// The style is written onto the select only when stylePlace is empty, 'centerfield' or
			// 'all'.
			String style = thgen_update.getStyle(pmodel, ditem, getActionType());
			String stylePlace = ditem.getStylePlace();

			if (StringUtils.isNotBlank(style)
					&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
				buf.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}
			
			StringBuilder valueKey = new StringBuilder();
			valueKey.append(convertELId(id)).append(".").append(convertELProperty(sname));
			
			StringBuilder code = new StringBuilder();
			code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

			// The restrictparam reload is added only when the display item's own handler does not
			// already contain 'submit'. Otherwise, if update content applies, the relation-values
			// script is appended instead.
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

			// The select is marked required when thgen_ditem reports pitem as required.
			if (thgen_ditem.isRequired(pitem)) {
				scriptPropertyCreator.setProperty("required", "true");
			}

			buf.append(gAttrTag("th:attr", "data-dojo-props=" + getThLiteralReplacement(scriptPropertyCreator.create())));

			buf.append(gAttrTag("th:name", getThLiteralReplacement(labelid))).append(">");

			buf.append("<option th:each=\"c, cIterStat : ${").append(valueKey.toString()).append("}\"");
			// Options flagged noId submit an empty value. The others submit their id followed by
			// any composite key parts from gAppendCompositeKeyParameterString.
			buf.append(" th:value=\"|${!c.noId ? c.id");

			StringBuilder pkeyStr = new StringBuilder();

			// for comlicated primary key
			gAppendCompositeKeyParameterString(sitem, pkeyStr);

			buf.append(pkeyStr).append(" : ''}|\" th:selected=\"${c.choose}\"").append(" th:text=\"${c.content}\">")
					.append("</option>");

			buf.append("</select>");
			
			// Fallback for a read-only control: a single option shows its content, and several
			// options show each chosen one. The closing tags match the blocks opened by
			// gAppendControl_before_half_choose.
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

	/**
	 * Composite key parts come from the static helpers of ThBodyGenerator_show, given this
	 * project; the in-one-part variant below does the same.
	 */
	@Override
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		ThBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sb0, project);
	}

	@Override
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		ThBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}

	/**
	 * Chooses the search-field rendering in the same way as gValueOf_combo, but writes the marker
	 * comment to sb even when a template manager is in use. An IllegalStateException from the
	 * editable path (a missing relation or action name, already logged) drops the field: buf is
	 * discarded, so only the comment reaches sb.
	 */
	@Override
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		// get type attribute
		String type = (ditem != null) ? ditem.getType() : "";

		boolean isReadOnlyFlag = ("readonly".equals(type) || (ditem != null && ditem.getReadonly()));

		StringBuilder buf = new StringBuilder();

		try {
			if (isReadOnlyFlag) {
				if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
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
		// The read-only case reuses gValueOf_combo_readonly, which shows the stored values and
		// carries their ids in hidden inputs.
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

	/**
	 * 編集可能な検索フィールドのソースジェネレーター
	 * @param sb0 画面用ソースのStringBuilder
	 * @param ditem 画面項目
	 * @param sitem SModelItem
	 * @param pitem ItemBase
	 * @param id 画面ID
	 * @param isChildFlag 子項目フラグ
	 */
	private void gValueOf_search_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		// リレーションテーブルのmodel
		boolean isCondition = false;
		// Builds an editable search field. A div's th:with computes idValue, contentValue and,
		// when original values are kept, originalValue from element [0] of the row's list. After
		// an optional clear button comes a switch for non-editable rows, existing primary-key rows
		// and editable rows. The editable case writes the id input, a suggest box or a read-only
		// content box, the search button, and registers the script functions these controls call.
		Model refmodel = getRefModel();
		if (refmodel != null && "condition".equals(refmodel.getType())) {
			isCondition = true;
		}

		// sitemがプライマリーキーの場合
		boolean isPrimaryKey = false;
		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) == true) {
			isPrimaryKey = true;
		}

		// 関連名
		String sname = createSelectName(ditem, sitem);

		// 値
		String vname = (isChildFlag && !isCondition) ? createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
		// For label_id 'cust' the content field is named '_cust_content', and the suggest box id
		// is '_cust_content_displayed'. gJavaScript_search looks up exactly '_' + idElement +
		// '_content_displayed' and '_' + idElement + '_content'.
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String label_id = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String label_content = "_" + label_id + "_content";
		String label_content_displayed = "_displayed";

		// 親item制御の場合
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		// When sitem copies its rolecontent to another element, that element's name replaces the
		// content field name.
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			// 最初の"/"より後ろの部分を取り出す
			int ptr = copyRolecontentName.indexOf("/");
			sname_copyRolecontent = ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
		}

		// finput用
		String variableNameId = "_" + sname + "Id";
		String variableNameContent = "_" + sname + "Content";

		// XSL Name記録
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		// リレーション情報作成
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		// Prefers a relation that is not a 'ref'. A 'ref' must resolve to its counterpart relation
		// in the store model. Either failure throws IllegalStateException, which gValueOf_search
		// catches to drop the field.
		if (relation == null) {
			// type=ref・jfc.valuesの場合、相手モデルの属性を見に行く
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

			// リレーションが取得できない場合はエラー
			if (relation == null) {
				Object[] errobj = new Object[] { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				throw new IllegalStateException();
			}

			// type=ref・jfc.valuesの場合、相手側のrole情報を取得
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				throw new IllegalStateException();
			}
		}
		// 検索かつチェックボックス型の場合、name属性に反復中の添字とidを用いる
		boolean isRelationTypeSearchAndCheck = ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType());
		String label_name;
		// A search display over a check relation needs one name per chosen id. label_name becomes
		// '<matchTarget>/<value name with ${iterStat.count}>[<inline _<sname>Id>]/@id'. In every
		// other case the name equals label_id.
		if (isRelationTypeSearchAndCheck) {
			label_name = convertJavaVariableString(this.getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${" + "iterStat.count}");
			label_name += convertJavaVariableString("[");
			label_name += "[[${";// ThymeleafのthLiteral
			label_name += StringUtil.convertXslVariableString(variableNameId);
			label_name += "}]]";// ThymeleafのthLiteral
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		// 値
		StringBuilder itemValueEl = new StringBuilder();
		itemValueEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

		// identity
		sb0.append("<div style=\"white-space: nowrap; word-wrap: normal;\"").append(" th:with=\"idValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ").append(itemValueEl)
				.append("[0].noId) ? #strings.escapeXml(").append(getIdItemNames(itemValueEl + "[0]", sitem)).append(") : ''}").append(", contentValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ")
				.append(itemValueEl).append("[0].noId) ? #strings.escapeXml(").append(itemValueEl).append("[0].content) : ''}");

		// originalValue repeats the contentValue expression with '[0].content)' replaced by
		// '[0].original)'. For example '#strings.escapeXml(x[0].content)' becomes
		// '#strings.escapeXml(x[0].original)'. It feeds the data-original attribute of the content
		// box.
		if (smodel.getKeepOriginal()) {
			StringBuilder tmp = new StringBuilder();
			tmp.append(", originalValue=${!(#arrays.isEmpty(").append(itemValueEl).append(") or ").append(itemValueEl).append("[0].noId) ? #strings.escapeXml(").append(itemValueEl)
					.append("[0].content) : ''}");
			sb0.append(tmp.toString().replace("[0].content)", "[0].original)"));
		}

		sb0.append("\">");

		// The clear button is written only on editable rows. For a primary key it additionally
		// requires the row to be inserted or copied, or the page to be in copy mode.
		if (isRule_clear(ditem, pitem, sitem)) {
			// start block : editable
			sb0.append("<th:block th:if=\"${item.jfceditable");
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) == true) {
				sb0.append(" and (item.jfcupdatetype eq 'insert' or item.jfcupdatetype eq 'copy' or __jfc_updateList_mode eq 'copy')");
			}
			sb0.append("}\">");
			gValueOf_search_clear(sb0, ditem, pitem, sitem, id, label_name, label_content);
			// end block : editable
			sb0.append("</th:block>");
		}

		// switch
		sb0.append("<th:block th:switch=\"true\">");

		// case : readonly
		sb0.append("<th:block th:case=\"${!item.jfceditable}\">");
		// Non-editable rows show only the escaped content computed in the div's th:with.
		sb0.append("[[${contentValue}]]");
		sb0.append("</th:block>");

		// case : CreatePrimaryList
		// プライマリーキーの場合
		if (isPrimaryKey) {
			// 文字列プライマリーキー用
			List<String> complexKeyList = null;

			// プライマリーキー単一の中に複合している場合
			Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
			// A referenced model with several keys adds '<name>_jshpkey' for every key after the
			// first, as in gValueOf_combo_editable.
			if (pkey_rel != null) {
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model) pkey_rel.getIdrefAsIRNode());
				if (r_pkeys != null && r_pkeys.length > 1) {
					complexKeyList = new ArrayList<>();
					// 0番目のキーは除く
					for (int k = 1; k < r_pkeys.length; ++k) {
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}

			/**
			 * createPrimaryList用の書き出し
			 */
			// start block : c
			sb0.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">");

			// start block : 反復
			sb0.append("<th:block th:each=\"c, cIterStat : ${");
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(sname));
			sb0.append("}\" th:if=\"${c.choose}\">");

			// Each chosen option shows its content next to a hidden input whose value is idValue,
			// the id computed from element [0].
			sb0.append("[[${c.content}]]");

			// idをhiddenで保持する
			sb0.append("<input");
			// type hidden
			sb0.append(gAttrTag("type", "hidden"));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_name)));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_id)));
			// value
			sb0.append(gAttrTag("th:value", "${idValue}"));
			sb0.append(">");

			// end block : 反復
			sb0.append("</th:block>");

			// end block : c
			sb0.append("</th:block>");
		}

		// case : 全て
		// start block : content
		sb0.append("<th:block th:case=\"*\">");

		// Child items take the readonly control of their parent container; it is passed to the
		// control helpers below.
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// ROLEIDを表示するかどうか
		boolean isDisplayRoleid = ditem != null && (!isRelationTypeSearchAndCheck && ditem.getDisplayRoleid());

		// ROLEIDとrolecontentが一致しない場合はエラーを記録する
		if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
			// A displayed roleid whose name differs from the relation's rolecontent is logged as
			// an error, but the field is still generated.
			Object[] errobj = new Object[] { presentation.getIdref(), this.getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
			logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
		}

		// idの値
		sb0.append("<input");
		// With the roleid displayed, the id input is a visible text field the user types into.
		// Otherwise it is a hidden TextBox that only carries idValue.
		if (isDisplayRoleid) {
			sb0.append(this.getDisplayRoleidDojoType(refmodel, sitem));
			sb0.append(gAttrTag("type", "text"));

			// 画面上に表示される値(コンテント)
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb0.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				if (ditem.getAutocomplete() == false) {
					// autocomplete="off"
					sb0.append(gAttrTag("autocomplete", "off"));
				}
			}
		} else {
			sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
			sb0.append(gAttrTag("type", "hidden"));
		}
		// name
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_name)));
		// id
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_id)));
		// value
		sb0.append(gAttrTag("th:value", "${idValue}"));
		// event handler 値が変更された場合の処理

		StringBuilder _onChange = new StringBuilder();
		_onChange.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));

		// Typing an id sets the globals idElement and contentElement, then calls the search
		// function named after the rolecontent with the typed value and an empty display string.
		if (isDisplayRoleid) {
			_onChange.append("idElement = '").append(label_id).append("'; ");
			_onChange.append("contentElement = '").append(label_content).append("'; ");
			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(this.get('value'), '');");

			// 読み取り専用制御
			final boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
			// A read-only control adds the readonly attribute to the visible id field.
			if (isControlTypeReadOnly) {
				sb0.append(gAttrTag("readonly", "readonly"));
			}

			if (ditem != null) {
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());

				if (StringUtils.isNotBlank(ditem.getIme()) && ("auto".equals(ditem.getIme()) == false)) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				scriptPropertyCreator.setProperty("onKeyDown", this.getEnterKeyAction(ditem));
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition)) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}

				// A numeric roleid gets the constraint pattern '####' on its widget.
				if (isDisplayRoleidNumber(refmodel, sitem)) {
					scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
				}

				String attrStr = " th:attr=\"data-dojo-props=|" + scriptPropertyCreator.create() + "|\"";
				sb0.append(attrStr);
			}
		}
		sb0.append("/>");

		// dojo.dataのjsIdの名称
		String _search_jsId = null;
		// serverのurl文字列
		String _search_url = null;
		// サーバから取得したレコードを表す、識別に利用される項目名
		String _search_searchAttr = null;
		// 選択肢が選ばれた際の処理記述用
		String _search_onChange = null;
		// フォーカスが外れたときの処理記述用
		String _search_onBlur = null;
		// サジェストメソッド
		String _suggestMethod = null;
		// サジェストのリスト表示件数
		int _suggestPageSize = 20;

		/**
		 * 他モデルの情報取得側の処理
		 */
		// リレーション先の項目
		Modelitem _targetitem = null;
		// リレーション先モデル情報
		Model _rmodel = null;
		// Finds the related model and its rolecontent item for the suggest feature. For a 'ref'
		// relation it takes the related item and, if that item has its own non-ref relation,
		// follows it one level further.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null) {
			_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
		} else {
			// type=ref・jfc.valuesの場合、相手モデルの属性を見に行く
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);

			if (_sitem_rel != null) {
				// ref情報からターゲットのモデル情報とmodelitem情報を取得
				_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);


				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					// もう一階層下がって取得してみる
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
				}
			}
		}

		// サジェストの存在場合
		if (_targetitem != null && _targetitem.getTextsearch()) {
			// Suggest applies only when the target item has textsearch set. The store reads from
			// the first showList action of the related model that does not clear the page map, is
			// not pankuzu and has an id starting with 'searchList'.
			Action _rmodel_showListAction = null;
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for (Action _action : _rmodel_showListActions) {
				if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
					_rmodel_showListAction = _action;
					break;
				}
			}
			// Without such an action the error is logged, and _search_jsId is set to null below.
			// The field then falls back to the read-only content box.
			if (_rmodel_showListAction == null) {
				// リストAction情報がnull
				Object[] o = { _rmodel.getId() };
				logger.error(rman.getValue("jsp.error.nosearchlist", o));
			}

			_search_jsId = label_id + "_" + _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			StringBuilder code = new StringBuilder();
			// The suggest onChange reads the id from the chosen store item's i.<roleid>, or from
			// the id field when no item is selected. Only when that differs from the id field is
			// the field updated and the row reloaded or refreshed.
			code.append("var id=(this.item) ? this.item.i.").append(AppSchemaUtil.getRoleid(_sitem_rel, project)).append(" : dojo.byId('").append(label_id).append("').value;");
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if (needsReloadByRestrictparam(refmodel, sitem)) {
				gReloadJavaScriptCode3(code, "this.valueNode.form");
			} else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
				jsman.gGetRelationValuesCode(code);
			}
			code.append("}");

			// The handler closes with the '}' appended just above, so all of it runs only on an
			// actual id change.
			_search_onChange = code.toString();
			// Emptying the textbox clears the row through doClear<Model>_<Name>(form, row count).
			_search_onBlur = "if (this.textbox.value==='') {doClear" + JavaSourceGenerator.capFirst(smodel.getId()) + "_" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem))) + "(dojo.byId(this.id).form, ${iterStat.count});}";

			// The suggest method comes from the target item. The page size stays 20 unless the
			// item sets a positive value.
			_suggestMethod = _targetitem.getTextsearchSuggestMethod();

			if (_targetitem.getTextsearchSuggestPageSize() > 0) {
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}

			String suggestItemName = label_id;
			if (_rmodel_showListAction == null) {
				_search_jsId = null;
			} else {
				// Example: action 'searchListCustomer', rolecontent 'name', roleid 'customerid'
				// and label_id 'cust' give
				// 'searchListCustomer.do?action_GetJson=&targetname=name&idname=customerid&TEXTSEARCH_SUGGEST_ITEMNAME=cust&TEXTSEARCH_QMODE=index'.
				// The suggest-method parameter is appended when the store is written.
				_search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME="
						+ suggestItemName + "&TEXTSEARCH_QMODE=index";
			}
		}

		// サイズ
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		// Size 10 gives 'width: 10em;'. It is used alone when there is no style, and put in front
		// when the style has no width, e.g. 'width: 10em;color:red'.
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}

		// スタイル
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = (ditem != null && ditem.getStylePlace() != null) ? ditem.getStylePlace() : "";
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}

		// With a suggest store, the content is edited through a FilteringSelectEx bound to a
		// QueryReadStore. Without one, it is a read-only box.
		if (_search_jsId != null) {
			// dojo.data
			sb0.append("<span");
			sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));

			sb0.append(gAttrTag("th:jsId", getThLiteralReplacement(_search_jsId)));
			sb0.append(gAttrTag("th:data-dojo-props", "|url: '" + _search_url + this.gValueOf_search_SetSuggestMethod(_suggestMethod) + "'|"));
			sb0.append("></span>");

			// 画面上に表示される値(コンテント)
			sb0.append("<input");

			// dojoのFilteringSelect定義
			sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			// pageSize limits how many suggestions are listed at a time.
			sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));

			sb0.append(gAttrTag("required", "false"));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_content + label_content_displayed)));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_content)));

			// スタイル
			if (style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {

				// style
				sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}

			if (ditem.getMaxlength() > 0) {
				sb0.append(gAttrTag("maxLength", ditem.getMaxlength()));
			}

			// 自動補完なし
			sb0.append(gAttrTag("autoComplete", "false"));
			
			// enter key action
			String enterKeyAction = ditem.getEnterKeyAction();
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append(gAttrTag("enterKeyAction", enterKeyAction));
			}

			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			// store is the jsId of the QueryReadStore span written just above, so both must use
			// the same _search_jsId.
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'" + _search_searchAttr + "'");

			// cursor position
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}

			// identity
			scriptPropertyCreator.setProperty("identity", "'${idValue}'");
			// content
			scriptPropertyCreator.setProperty("content", "'${contentValue}'");

			sb0.append(gAttrTag("th:data-dojo-props", getThLiteralReplacement(scriptPropertyCreator.create())));
			// Tag end
			sb0.append("/>").append(CR);

			// Prefix and partial radio buttons are added only when the suggest method is 'select'.
			this.gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
		} else {
			// 画面上に表示される値(コンテント)

			sb0.append("<input");
			// When the roleid input is visible, the content box is hidden. Otherwise the content
			// box is a read-only number or text box showing contentValue.
			if (isDisplayRoleid) {
				sb0.append(gAttrTag("type", "hidden"));
			} else {
				// Display type 'number' gets a NumberTextBox, with the display item's number
				// format as its pattern when one is set.
				if ("number".equals(ditem.getType())) {
					sb0.append(gAttrTag("data-dojo-type", "wagby/NumberTextBox"));
					sb0.append(gAttrTag("type", "number"));
					String numberFormat = ditem.getNumberformat();
					if (StringUtils.isNotBlank(numberFormat)) {
						sb0.append(" constraints=\"{pattern: '" + numberFormat + "'}\"");
					}
				} else {
					sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
					sb0.append(gAttrTag("type", "text"));
				}
				// タブインデックス
				sb0.append(this._ButtonTabIndexPart);
			}
			sb0.append(gAttrTag("readonly", "readonly"));
			// id
			sb0.append(gAttrTag("th:id", getThLiteralReplacement(label_content)));
			// name
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(label_content)));
			// size
			if (_size > 0) {
				sb0.append(gAttrTag("size", Integer.toString(_size)));
			}
			// cursor position
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				sb0.append(gAttrTag("cursorPosition", cursorPosition));
			}
			// value
			sb0.append(gAttrTag("th:value", "${contentValue}"));
			// event handler form submit on Enter key
			this.gEnterKeyAction(ditem, sb0);
			// event handler invoke ajax when change value
			String submitOnChange = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
			if (StringUtils.isNotBlank(submitOnChange)) {
				sb0.append(gAttrTag("onChange", submitOnChange));
			}
			// スタイル
			if (style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {

				// style
				sb0.append(gAttrTag("th:style", getThLiteralReplacement(style)));
			}
			// Keep original
			if (smodel.getKeepOriginal()) {
				// Keeps the stored original content on the element as data-original.
				sb0.append(gAttrTag("th:attr", "data-original=|${originalValue}|"));
			}
			sb0.append("/>");
		}

		// ラベル
		String label = null;
		if (pitem != null) {
			label = pitem.getLabel();
			if (StringUtils.isBlank(label)) {
				label = pitem.getName();
			}
			if (StringUtils.isBlank(label)) {
				label = getName(ditem, pitem);
			}
		}
		String actionName = null;
		if (ditem != null) {
			actionName = ditem.getAction();
		}
		// A search field cannot work without an action to open. The error is logged and
		// IllegalStateException makes gValueOf_search drop the whole field.
		if (StringUtils.isBlank(actionName)) {
			Object[] errobj = new Object[] { presentation.getIdref(), this.getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			throw new IllegalStateException();
		}

		// 制御
		thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

		// The search button is written only when the display item makes the action button visible.
		if (ditem.getActionbuttonvisible()) {
			sb0.append(getSearchButton(ditem, id, sname, label_id, label_content, relation, actionName));
		}

		String functionName = "openSearchWindow";
		// openSearchWindow and getSearchListTarget are shared by every search field, so each is
		// added only when no function of that name exists yet.
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			// 全サーチモジュールで１つ
			jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}

		functionName = "getSearchListTarget";
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			// 全サーチモジュールで１つ
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_getSearchListTarget());
		}

		// The search function is named after the rolecontent, so items sharing a rolecontent share
		// one function.
		functionName = createJsFunctionName_search(relation.getRolecontent());
		if (this.jsman.checkForDuplicateJavaScriptFunction(functionName) == false) {
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_search(id, vname, functionName, sitem));
		}

		// Each of these edits reads the current function code, inserts a block tested against this
		// label_id, and stores the result under the same name.
		if (isRelationTypeSearchAndCheck) {
			String js = this.jsman.getJavaScriptFunctionCode(functionName);
			this.jsman.addJavaScriptFunctionCode(functionName, appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			String js = this.jsman.getJavaScriptFunctionCode(functionName);
			this.jsman.addJavaScriptFunctionCode(functionName, appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		} else {
			// When no reload is needed, the inserted block returns early for this label, so the
			// submit code after SubmitCodeMark does not run.
			if (this.needsReload(refmodel, sitem) == false) {
				String js = this.jsman.getJavaScriptFunctionCode(functionName);
				this.jsman.addJavaScriptFunctionCode(functionName, this.appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
			}
		}

		functionName = "updateContent_searchWindow";
		// Sets the manager flag that makes gJavaScript_search emit getRelationValues() instead of
		// a submit for functions generated after this point.
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			// フラグを立てる=出力する判断をする
			this.jsman.setCreateRelationValuesFunc(true);
			this.jsman.addJavaScriptFunctionCode(functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		// end block : content
		sb0.append("</th:block>");

		// end block : switch
		sb0.append("</th:block>");

		sb0.append("</div>");

		// 制約をキャンセルする要素を追加する
		addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

	}
	
	/**
	 * Builds the search button whose click opens the search window. The handler sets actionName to
	 * '<action>.do', plus the query string from the action-parameter function when
	 * gJavaScript_actionParam produced one. It then calls openSearchWindow(actionName,
	 * '<id>_<sname>', label_id, label_content, rolecontent, {width: w, height: h}). Example:
	 * action 'searchCustomer' without parameters gives 'searchCustomer.do'.
	 */
	private String getSearchButton(Displayitem ditem, String id, String sname, String label_id, String label_content, Relation relation, String actionName) {
		
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		
		StringBuilder code = new StringBuilder();
		
		code.append("var actionName = '").append(actionName).append(".do'");
		
		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		if (!StringUtils.isEmpty(js_code)) {
			// The row number ${iterStat.count} is passed so the parameter function reads this
			// row's source fields.
			code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
			code.append("${iterStat.count}");
			code.append(")");
		
			// The parameter function is registered only once per name.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam))
				jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
		}
		
		code.append("; ");
		code.append("openSearchWindow");

		
		code.append("(actionName, '").append(id).append("_" ).append(sname).append("', '");
		
		code.append(label_id).append("', '");
		code.append(label_content).append("', '");
		code.append(relation.getRolecontent()).append("', ");
		code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
		code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

		String itemId = addSpecialIdentifier("btn_" + label_id);
		
		String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null; 
		
		StringBuilder sb = new StringBuilder();
		WidgetProps<CommonProps> widgetProps = new CommonProps()
				.setId(itemId)
				.setFaIconClass("fas fa-search")
				;
		
		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}
		
		// When the shared button tab index is -1, the button is kept out of tab order; otherwise
		// it takes the display item's tab index.
		if (ThBodyGenerator_show._ButtonTabIndex == -1) {
			widgetProps.setTabIndex(-1);
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());
		}
		
		widgetProps.setOnClick(code.toString());
		
		sb.append(new Button(widgetProps));
		
		return sb.toString();
	}
	
	/**
	 * Static logger for the two static suggest helpers below, which cannot use the instance
	 * logger.
	 */
	private static Logger sLogger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());
	
	/**
	 * For suggest method 'select', writes two radio buttons, prefix and partial, named after the
	 * store's jsId. 'prefix' is checked initially. Any other method writes nothing.
	 */
	public static void gValue_search_SetSuggestRadioButtons(StringBuilder sb0, String _search_jsId, String _search_url, String _suggestMethod) {
		
		sLogger.debug("suggestMethod:" + _suggestMethod);
		
		if ("select".equals(_suggestMethod)) {
			//radiobutton
			for (String mtd: new String[]{"prefix", "partial"}) {

				sb0.append("<input type=\"radio\"");
				sb0.append(" name=\"suggest_type_").append(_search_jsId).append("\"");
				sb0.append(" value=\"").append(mtd).append("\"");
				// Clicking a radio sets the store's url to the base url plus
				// '&TEXTSEARCH_SUGGEST_METHOD=<prefix|partial>'.
				sb0.append(" onClick=\"").append(_search_jsId).append(".url='").append(_search_url).append("&").append("TEXTSEARCH_SUGGEST_METHOD").append("=").append(mtd).append("'\"");
				if ("prefix".equals(mtd))
					sb0.append(" checked=\"checked\"");
				sb0.append(" th:text=\"#{__jfc_common.textsearch.suggest.method.").append(mtd).append("}\">").append(CR);
			}
			sb0.append(CR);
		}
	}
	
	/**
	 * Example: 'partial' gives '&TEXTSEARCH_SUGGEST_METHOD=partial'; 'select', null or any other
	 * value gives prefix, matching the radio checked by default.
	 */
	public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
		sLogger.debug("suggestMethod:" + suggestMethod);
		
		if ("partial".equals(suggestMethod)) {
			return "&TEXTSEARCH_SUGGEST_METHOD=partial";
		}
		return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
		
	}
	
	protected void gValueOf_search_clear(StringBuilder sb0, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, String label_name, String label_content) {
		
		// Writes the clear button of a search field and registers its doClear function. Nothing is
		// written when sitem has no relation.
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) 
			return;
		String type = getRelationType(ditem, relation);
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			// For 'ref' the related relation's type is used. It must exist, since its type is read
			// without a check.
			type = rel.getType();
		}
		// Check relations are cleared as checkboxes by the generated function.
		if ("check".equals(type)) /* for check relations */
			type = "checkbox";
		
		if (id == null) {
			id = getMatchTarget(); 
		}
		
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		
		boolean readOnlyFlag = false;
		// A readonly control on pitem wraps the button in a th:if on the first option's
		// controlType, so it is left out when that is 'readonly'.
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null)
			readOnlyFlag = true;
		
		if (readOnlyFlag) {
			sb0.append("<th:block th:if=\"${"); 
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(name));  /* convert name to EL */
			sb0.append("[0].controlType ne 'readonly'}\">");
		}
		
		
		String rkey = null;
		
		boolean useDefaultImage = false;
		String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
		// '__jfc_clearicon' selects the icon button. An empty label uses the common clear
		// resource. Any other label gets its own resource key, registered with
		// JFCAppResourceGenerator.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel ==  null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);
		
		String _name = ditem != null ? ditem.getName() : sitem.getName();
		String idValue = getThLiteralReplacement(addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, true)));
		
		sb0.append("<button");
		sb0.append(gAttrTag("th:id", idValue));
		sb0.append(gAttrTag("th:name", idValue));
		sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
		
		sb0.append(gAttrTag("type", "button"));
		
		String thisForm = "this.valueNode.form";
		StringBuilder functionName = new StringBuilder();
		// The function name is 'doClear' + capFirst(store model id) + '_' + capFirst(converted
		// select name). The onBlur handler in gValueOf_search_editable builds the same name, so
		// both must keep this pattern.
		functionName.append("doClear").append(JavaSourceGenerator.capFirst(smodel.getId())).append("_").append(JavaSourceGenerator.capFirst(name));
		sb0.append(gAttrTag("th:onClick"));
		
		// The click empties the element named label_name, then calls the clear function with the
		// form and the row number, inlined at render time through the __${iterStat.count}__
		// preprocessing.
		sb0.append("|dojo.byId('").append(label_name).append("').value='';");
		sb0.append(functionName.toString()).append("(").append(thisForm).append(", __${iterStat.count}__);");
		
		Model refmodel = getRefModel();
		// A resubmit follows when sitem feeds update content of the referenced model, and an
		// explicit submit when the item's onChange contains 'submit'.
		if (needsReload(refmodel, sitem)) {	
		    gReloadJavaScriptCode3(sb0, thisForm);
		}
		
		String code = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
		if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) /* reload needed */
			sb0.append(thisForm).append(".submit();");
		
		sb0.append("|\"");
		
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb0.append(gAttrTag("showLabel", "false"));	
		}
		
		sb0.append(" tabIndex=\"-1\"");
		
		if (!useDefaultImage)
			sb0.append(" th:text=\"#{").append(rkey).append("}\"");
		
		sb0.append("></button>");
		
		sb0.append("</span>");
		
		if (readOnlyFlag) {
			sb0.append("</th:block>");
		}
		
		// The clear function is generated once per name. It also empties the items that refer to
		// sitem, through clearHtmlValue on 'content_<id>' and '<id>'.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			
			String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
			jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
		}
	}
	
	/**
	 * Read-only rendering shared by combo, search, radio and check fields. A div shows
	 * #jfc.getItemsValue over the row's list, followed by one hidden input per element carrying
	 * its id, so the values are still submitted. The div gets an id only when sname has no child
	 * part.
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		StringBuilder thEach = new StringBuilder();
		// The loop variable is named after sname itself: sname 'dept' gives th:each 'dept :
		// ${...}', and the value expression from getIdItemNames(sname, sitem) is built on that
		// variable.
		thEach.append(sname).append(" : ${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}");
		
		sb0.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
		.append(gAttrTag("th:text", "${#jfc.getItemsValue(" + convertELId(id) + "." + convertELProperty(sname) + ", true)}"))
		.append("></div>")
		.append("<input").append(" th:each=\"").append(thEach.toString()).append("\"").append(gAttrTag("type", "hidden"))
		.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		StringBuilder valueEl = new StringBuilder();
		valueEl.append("${").append(getIdItemNames(sname, sitem)).append("}");
		sb0.append(gAttrTag("th:value", valueEl.toString())).append(">");
	}
	
	@Override
	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {

		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ) {
			isReadOnlyFlag = true;
		}
		StringBuilder sb0 = new StringBuilder();
		
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				if (tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
				gValueOf_dualinput_readonly_insert_update(sb0, ditem, sitem, pitem, id, type, isChildFlag);
			} else {
				if (tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
				gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			if (tplman == null)
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
			gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, isReadOnlyFlag);
		}
		sb.append(sb0.toString());
	}
	
	private void gValueOf_dualinput_readonly_insert_update(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, 
			String type, boolean isChildFlag) {
		// The read-only case shows the disabled id with a hidden copy; the default case shows the
		// editable select and input.
		sb0.append("<th:block th:switch=\"true\">");

		sb0.append("<th:block th:case=\"${"); 
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");
		
		sb0.append("<th:block th:case=\"*\">");
		gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, false);
		sb0.append("</th:block>");	
		
		sb0.append("</th:block>");
	}
	
	/**
	 * Writes a select of options and, after it, an input showing element [0]'s content, both under
	 * the same name attribute. Display types pkey, url, email and zipcode become type text,
	 * 'password:hide' becomes password, and any other display type is used as the input type.
	 */
	private void gValueOf_dualinput_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, String type, boolean isReadOnlyFlag) {
		
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		
		// A true result means the helper opened a block around the select, which is closed right
		// after the select.
		boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);
		
		sb0.append("<select");
		sb0.append(gAttrTag("name", labelid));
		
		StringBuilder code = new StringBuilder();
		code.append(thgen_ditem.gSetOnChangeEvent(ditem));
		
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}

		if (code.length() > 0)
			sb0.append(gAttrTag("onChange", code.toString()));

		sb0.append(">");
		
		sb0.append("<option th:each=\"c, cIterStat : ${");
		sb0.append(convertELId(id)).append(".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\" th:value=\"${!c.noId ? c.id : ''}\"");
		sb0.append(" th:selected=\"${c.choose}\"");
		sb0.append(" th:text=\"${c.content}\"></option>");
		
		sb0.append("</select>");

		if (isControlTypeReadOnly) {
			sb0.append("</th:block>"); /* case switch */
		}

		// A positive size is written as a size attribute and turns off the input-field class.
		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0)
			isOutputFieldClass = false;
		
		thgen_ditem.gOutputInputFieldClass(sb0, id, sname + "[0]", ditem, isOutputFieldClass);
		
		sb0.append("<input");
		String _type;
		if ("pkey".equals(type)) {
			_type = "text"; /* pkey is in use, type is reset to "text" here. */
		} else if ("url".equals(type)) {
			_type = "text"; /* url is in use, type is reset to "text" here. */
		} else if ("email".equals(type)) {
			_type = "text"; /* email is in use, type is reset to "text" here. */		

		} else if ("zipcode".equals(type)) {
			_type = "text"; /* zipcode is in use, type is reset to "text" here. */

		} else if ("pkey".equals(type)) {
			_type = "text"; /* pkey is in use, type is reset to "text" here. */
		
		} else if ("password:hide".equals(type)) {
			_type = "password"; /* password:hide is in use, type is reset to "password" here. */
		
		} else {
			_type = type;
		}
		sb0.append(gAttrTag("type", _type));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:class", "${__class}"));
		
		if (_size > 0)
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		
		boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
		if (!isAutocompleteFlag)
			sb0.append(gAttrTag("autocomplete", "off"));

		thgen_ditem.gAppendControl(isReadOnlyFlag, 
				false, id, sname, pitem, control, true, sb0);
		
		/* generate input field here. */
		if ( "file".equals(type) ) { /* This is a variation of type=file, outputs span manually. */
		} else {
			// A file input gets no value attribute; the inherited file rendering is appended after
			// the element instead.
			sb0.append(" th:value=\"${");
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"");
		}

		StringBuilder code2 = new StringBuilder();
		code2.append(thgen_ditem.gSetOnChangeEvent(ditem));
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code2, "this.valueNode.form");
		}

		if (code2.length() > 0)
			sb0.append(gAttrTag("onChange", code2.toString()));

		thgen_ditem.gIMEStyle(ditem, sb0);

		gEnterKeyAction(ditem, sb0);
		
		sb0.append("/>");
		
		if ("file".equals(type)) { /* This is a variation of type=file, outputs span manually. */
			super.gValueOf(sb0, ditem, sitem, pitem, id);
		}
		
	}
	
	/**
	 * Shows element [0]'s id in a disabled text box and submits it through a hidden input with the
	 * same name, because browsers do not submit disabled fields.
	 */
	protected void gValueOf_dualinput_readonly(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0)
			isOutputFieldClass = false;
		
		thgen_ditem.gOutputInputFieldClass(sb0, id, sname, ditem, isOutputFieldClass);
		
		sb0.append("<input");
		sb0.append(gAttrTag("type", "text"));
		sb0.append(gAttrTag("disabled", "true"));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:class", "${__class}"));
		
		if (_size > 0)
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		
		sb0.append(" th:value=\"${");
		sb0.append(convertELId(id)).append(".");
		sb0.append(convertELProperty(sname)); /* converts name to EL */
		sb0.append("[0].id}\"");
		
		sb0.append("/>");
		/* hidden field carrying the value of the disabled input */
		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:value", "${" + convertELId(id) + "." + convertELProperty(sname) + "[0].id}"));
		sb0.append("/>");
	}

	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {

		// Chooses the check rendering. The marker comment is written only without a template
		// manager.
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ) {
			isReadOnlyFlag = true;
		}
		
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}
		StringBuilder sb0 = new StringBuilder();
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				// Read-only for some update types uses a switch; read-only for all of them uses
				// the plain read-only list.
				gValueOf_check_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag);
			} else {
				gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
		}
		
		sb.append(sb0.toString());
	}
	
	private void gValueOf_check_readonly_insert_update(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		sb0.append("<th:block th:switch=\"true\">");

		sb0.append("<th:block th:case=\"${"); 
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");
		
		sb0.append("<th:block th:case=\"*\">");
		gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");	
		
		sb0.append("</th:block>");
	}

    /**
     * チェックタイプの編集可能領域の値を出力します。<br>
     * チェックタイプの値を全てチェックボックスで出力します。
     */
    private void gValueOf_check_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        // Writes editable checkboxes in a two-cell table: the left cell holds an optional clear
        // button, and the right cell holds a switch. Non-editable rows list the option contents.
        // Editable rows get a dijit CheckBox plus label per option, with value id plus composite
        // key parts, checked when c.choose holds. Constraint-cancel handling is added last.
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);
        // check拡張参照・選択処理と拡張呼出補助機能は未対応
        Model refmodel = getRefModel();
        // Reference-and-select is not supported for check items. When another model restricts on
        // this item, the error is logged and rendering continues.
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                String targetname = ret[1];
                if (targetname != null) {
                    Object[] args = { pmodel.getIdref(), targetname, pitem.getName() };
                    logger.error(rman.getValue("jsp.notsupport.rendo.check", args));
                }
            }
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(pitem.getName(), pmodel);
        buf.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(labelid_header))).append("\"");
        buf.append(" style=\"display: table;\">");

        buf.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        // The clear button appears only on editable rows with at least one option.
        if (isRule_clear(ditem, pitem, sitem)) {
            buf.append("<th:block th:if=\"${item.jfceditable and #arrays.length(");

            buf.append(id).append(".").append(convertELProperty(sname)).append(") gt 0}\">");
            gValueOf_radio_clear(buf, ditem, pitem, sitem, id);
            buf.append("</th:block>");
        }
        buf.append("</div>").append("<div style=\"display: table-cell;\">").append("<div class=\"checkContainer\"")
                .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">");

        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

        StringBuilder valueEl = new StringBuilder();
        valueEl.append(convertELId(id)).append(".").append(convertELProperty(sname));

        // For a referenced model with several keys, condEl closes the th:each expression early and
        // adds a filter. '${<list>' + condEl + '}' renders as '${<list>}" th:if="${!c.noId and
        // c.id ne 0}', which skips options without an id.
        String condEl = "";
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] rPkeys = AppSchemaUtil.getPrimaryKey(rmodel);
            if (rPkeys != null && rPkeys.length > 1) {
                // 参照先エンティティのキーが複合キーの場合
                condEl = "}\" th:if=\"${!c.noId and c.id ne 0";
            }
        }

        buf.append("<th:block th:switch=\"true\">");
        buf.append("<th:block th:case=\"${!item.jfceditable}\">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(valueEl).append("}\">");
        // Non-editable rows list every option's content, preceded by the Y/N image when the
        // display item requests it.
        if (ditem.getUseCheckYNimage()) {
            buf.append(getCheckYNimage(ditem, sitem, "c"));
        }
        buf.append("[[${c.content}]]");
        buf.append("</th:block>").append("</th:block>").append("<th:block th:case=\"*\">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(valueEl).append(condEl).append("}\">");
        // The span class comes from getSpanClassForCheckItem; null (this class) gives 'plain'.
        if (getSpanClassForCheckItem() != null) {
            buf.append("<span class=\"").append(getSpanClassForCheckItem()).append(" checkboxLabelContainer\"");
        } else {
            buf.append("<span class=\"plain checkboxLabelContainer\"");
        }
        String style = getInputStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            buf.append(" style=\"").append(style).append("\"");
        }
        buf.append(">");

        // チェック・ボックスを出力
        StringBuilder inputBuf = new StringBuilder();
        inputBuf.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
                .append(gAttrTag("type", "checkbox"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        if (StringUtils.isNotBlank(style)) {
            inputBuf.append(gAttrTag("th:style", getThLiteralReplacement(style)));
        }

        StringBuilder code = new StringBuilder();
        code.append(thgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // The checkbox reload reaches the form through this.focusNode.form. The restrictparam
        // reload takes priority over the relation-values script.
        if (needsReloadByRestrictparam(smodel, sitem)) {
            gReloadJavaScriptCode(code, "this.focusNode.form");
        } else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem)) {
            // 絞込み項目の同一モデル自動関連付け時の関連取得のスクリプト
            jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // The value literal is '|${c.id}' followed by the composite key parts and the closing '|'.
        inputBuf.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create())).append(" th:value=\"|${c.id}");
        gAppendCompositeKeyParameter(sitem, inputBuf);
        inputBuf.append("|\"").append(" th:checked=\"${c.choose}\"").append("/>");

        buf.append(inputBuf).append("<label th:for=\"").append(getThLiteralReplacement(labelid)).append("\"")
                .append(" th:text=\"${c.content}\"></label>").append("</span>");
        buf.append("</th:block>").append("</th:block>");

        // After a read-only control block, closes it and adds a default case that renders the
        // read-only check list instead.
        if (isControlTypeReadOnly) {
            buf.append("</th:block>").append("</th:block>").append("<th:block th:case=\"*\">");
            gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            buf.append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("</div>").append("</div>").append("</div>");
        // DDLconstraint対応
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /**
     * チェックタイプの読み取り専用領域の値を出力します。
     */
    private void gValueOf_check_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        // Lists the chosen options, or all of them when isDisplayNotCheckedItem is true, as labels
        // with Y/N images. A hidden id input is written only for chosen options.
        String sname = createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }

        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

        int size = (ditem != null) ? ditem.getColumnsize() : 0;
        if (size == 0) {
            size = 4;
        }
        boolean isDisplayNotChecked = isDisplayNotCheckedItem(sitem);
        buf.append("<div class=\"checkContainer\"").append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">")
                .append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".").append(convertELProperty(sname))
                .append("}\">")
                .append("<span th:if=\"${");
        if (!isDisplayNotChecked) {
            buf.append("c.choose and ");
        }
        // An option whose content is empty and which is also noId is never shown.
        buf.append("(!#strings.isEmpty(c.content) or !c.noId)}\" class=\"plain checkboxLabelContainer\">")
                .append("<input th:if=\"${c.choose}\"")
                .append(gAttrTag("type", "hidden"))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gAttrTag("th:value", "${c.id}")).append(">")
                .append(getCheckYNimage(ditem, sitem, "c"))
                .append("[[${c.content}]]")
                .append("</span>")
                .append("</th:block>")
                .append("</div>");
    }

    /**
     * ラジオボタン方式の値を編集可能タイプ・読取専用タイプに分けて出力します。
     */
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            boolean isChildFlag) {
        // Chooses the radio rendering. Radios that are read-only for all update types reuse
        // gValueOf_combo_readonly.
        String type = (ditem != null) ? ditem.getType() : "";

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }
        StringBuilder buf = new StringBuilder();

        if (isReadOnlyFlag) {
            // readonlytypeが全ての場合でなければ、条件に応じて読み取り専用と編集可能を切り替える
            if (AppSchemaUtil.isAllReadonlytype(ditem) == false) {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
                }
                gValueOf_radio_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag);
            } else {
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
            }
            gValueOf_radio_editable(buf, ditem, sitem, pitem, id);
        }

        sb.append(buf.toString());
    }

    /**
     * readonlytype指定の新規時と更新時のcase文
     */
    private void gValueOf_radio_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem,
            Modelitem pitem, String id, boolean isChildFlag) {
        // The read-only case reuses gValueOf_combo_readonly; the default case writes the editable
        // radio group.
        buf.append("<th:block th:switch=\"true\">");
        buf.append("<th:block th:case=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
        gValueOf_combo_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
        buf.append("</th:block>");
        buf.append("<th:block th:case=\"*\">");
        gValueOf_radio_editable(buf, ditem, sitem, pitem, id);
        buf.append("</th:block>");
        buf.append("</th:block>");
    }

    /**
     * Writes a radio group in a two-cell table: an optional clear button, then a switch. The cases
     * are non-editable rows (chosen content), existing primary-key rows (chosen content plus
     * hidden key), and the default (one radio or pseudo checkbox per option from thgen_update).
     * Constraint-cancel handling is added last.
     */
    private void gValueOf_radio_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        String sname = createSelectName(ditem, sitem);
        String itemName = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel);

        String targetname = null;
        Model refmodel = getRefModel();
        if (refmodel != null) {
            String[] ret = getRefbuttonName(refmodel, pitem);
            if (ret != null) {
                targetname = ret[1];
            }
        }

        /* 主キー項目の場合、新規・コピー以外では選択値を表示し、hiddenで送る */
        boolean isPrimaryKey = false;
        if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
            isPrimaryKey = true;
        }

        String labelid_header = AppSchemaUtil.createNameAttribute_th_header(pitem.getName(), pmodel);
        buf.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(labelid_header))).append("\"");
        buf.append(" style=\"display: table;\">");

        buf.append("<div style=\"display: table-cell; vertical-align: middle;\">");
        if (isRule_clear(ditem, pitem, sitem)) {
            buf.append("<th:block th:if=\"${item.jfceditable and #arrays.length(");
            buf.append(id).append(".");
            buf.append(convertELProperty(sname));
            buf.append(") gt 0}\">");
            gValueOf_radio_clear(buf, ditem, pitem, sitem, id);
            buf.append("</th:block>");
        }
        buf.append("</div>")
                .append("<div style=\"display: table-cell;\">")
                .append("<div class=\"checkContainer\"")
                .append(gStyleAttr(gCheckRadioGridColumns(ditem, sitem))).append(">")
                .append("<th:block th:switch=\"true\">")
                .append("<th:block th:case=\"${!item.jfceditable}\">")
                .append("<span th:each=\"c, cIterStat : ${").append(id).append(".").append(convertELProperty(sname))
                .append("}\" th:if=\"${c.choose}\"").append(" th:text=\"${c.content}\"></span>").append("</th:block>");
        // On existing rows that are not inserted or copied, and not in copy mode, a primary key
        // shows the chosen value and submits it through a hidden input.
        if (isPrimaryKey) {
            buf.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">")
                    .append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".")
                    .append(convertELProperty(sname)).append("}\">")
                    .append("<span th:if=\"${c.choose}\"")
                    .append(" th:text=\"${c.content}\"></span>")
                    .append("<input")
                    .append(gAttrTag("th:if", "${c.choose}"))
                    .append(gAttrTag("type", "hidden"))
                    .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                    .append(gAttrTag("th:value", wrapValueEl(getIdItemNames("c", sitem)))).append(">")
                    .append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("<th:block th:case=\"*\">");
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // A true result means the helper opened a read-only control block, which is closed below
        // with a read-only fallback.
        boolean isControlTypeReadOnly_choose = thgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, buf);

        buf.append("<th:block th:each=\"c, cIterStat : ${");

        buf.append(id).append(".").append(convertELProperty(sname)).append("}\">");

        String style = createStyle(pmodel, ditem, getActionType());
        String stylePlace = ditem.getStylePlace();

        // A span wraps each radio when a radio span class is defined or when the style applies to
        // the center field. The style attribute is added whenever the style applies.
        boolean isOutputSpan = false;
        if (getSpanClassForRadioItem() != null) {
            buf.append("<span class=\"").append(getSpanClassForRadioItem()).append(" checkboxLabelContainer\"");
            isOutputSpan = true;
        } else if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                buf.append("<span");
                isOutputSpan = true;
            }
        }
        if (style != null && style.length() > 0) {
            if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
                buf.append(" style=\"").append(style).append("\"");
            }
        }
        if (isOutputSpan) {
            buf.append(">");
        }

        // A pseudo checkbox is used only when the display type is 'pseudo_checkbox' and its value
        // is set; otherwise a regular radio button is written.
        if ("pseudo_checkbox".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
            buf.append(thgen_update.getPseudoCheckBoxCode(ditem, sitem, pitem, refmodel, labelid));
        } else {
            // Per-option name base: the header name plus the converted '[' plus the escaped option
            // id.
            String labelid_use_index = AppSchemaUtil.createNameAttribute_th_header(itemName, pmodel);
            labelid_use_index = labelid_use_index + convertJavaVariableString("[");
            labelid_use_index = labelid_use_index + "${#strings.escapeXml(c.id)}";
            buf.append(thgen_update.getRadioButtonCode(ditem, sitem, refmodel, labelid, labelid_use_index));
        }

        if (isOutputSpan) {
            buf.append("</span>");
        }

        buf.append("</th:block>");

        // Read-only fallback: shows each chosen option's content.
        if (isControlTypeReadOnly_choose) {
            buf.append("</th:block>")
                    .append("<th:block th:case=\"*\">")
                    .append("<th:block th:each=\"c, cIterStat : ${");
            buf.append(convertELId(id)).append(".");
            buf.append(convertELProperty(sname));
            buf.append("}\"");
            buf.append(" th:if=\"${c.choose}\">");
            buf.append("[[${c.content}]]");

            // Options without an id write no hidden input. The value is the id followed by any
            // composite key parts.
            buf.append("<input th:if=\"${!c.noId}\"");
            buf.append(gAttrTag("type", "hidden"));
            buf.append(gAttrTag("name", labelid));
            StringBuilder keyBuf = new StringBuilder();
            gAppendCompositeKeyParameter(sitem, keyBuf);
            buf.append(gAttrTag("th:value", getThLiteralReplacement("${c.id}" + keyBuf.toString())));
            buf.append("/>");
            buf.append("</th:block>")
                    .append("</th:block>")
                    .append("</th:block>");
        }

        buf.append("</th:block>")
                .append("</th:block>");
        buf.append("</div>").append("</div>").append("</div>");
        // DDLconstraint対応
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
    }

    /**
     * ラジオ・ボタンの「クリア」ボタンを出力します。
     */
    protected void gValueOf_radio_clear(StringBuilder buf, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id) {

        // Writes the clear button of a radio group. Nothing is written without a relation or for
        // pseudo checkboxes. The button is left out for rows whose first option's controlType is
        // 'readonly', when pitem has a readonly control.
        Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null || "pseudo_checkbox".equals(ditem.getType())) {
            return;
        }
        String type = getRelationType(ditem, relation);
        // For 'ref' the related relation's type is used, and it must exist.
        if ("ref".equals(type)) {
            // 参照リレーションの場合は関連先リレーションのtype属性を使用する
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            type = rel.getType();
        }

        // 「check」タイプの選択肢はcheckboxとして扱う
        if ("check".equals(type)) {
            type = "checkbox";
        }

        if (id == null) {
            id = getMatchTarget();
        }

        String name = convertJavaVariableString(createSelectName(ditem, sitem));

        String itemName = (ditem != null) ? ditem.getName() : sitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, itemName, pmodel, true);

        boolean readOnlyFlag = false;
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            readOnlyFlag = true;
        }

        String rkey = null;
        boolean useDefaultImage = false;
        // クリアボタンのラベルの指定
        String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
        // Same label rules as the search clear button: icon, common resource, or a registered
        // custom resource key.
        if ("__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {

            rkey = "__jfc_common.link.button.clear";
        } else {

            rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
            JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
        }

        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), buf);

        buf.append("<button");

        if (readOnlyFlag) {
            buf.append(" th:if=\"${");
            buf.append(convertELId(id)).append(".").append(convertELProperty(name)).append("[0].controlType ne 'readonly'}\"");
        }

        String idValue = getThLiteralReplacement(addSpecialIdentifier("btnClear_" + labelid));
        buf.append(gAttrTag("th:id", idValue));
        buf.append(gAttrTag("th:name", idValue));
        buf.append(gAttrTag("type", "button"));

        // Only a 'radio' type gets an onClick. It unchecks every element of that type named
        // labelid through the dijit registry, submits when the item's onChange contains 'submit',
        // and resubmits the form when a reload is needed. Other types get a button without a
        // handler.
        if ("radio".equals(type)) {
            buf.append(gAttrTag("th:onClick"));

            String thisForm = "this.valueNode.form";

            buf.append("|var s = '").append(labelid).append("';");
            buf.append("for (var i=0; i<").append(thisForm).append(".length; i++) { var elem = ").append(thisForm).append(".elements[i];");
            buf.append("if (elem.type == '").append(type).append("' && elem.name == s)");
            buf.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");

            String code = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
            if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
                buf.append("widget.focusNode.form.submit();");
            }
            buf.append("});").append("}}");

            Model refmodel = getRefModel();
            if (needsReload(refmodel, sitem)) {
                gReloadJavaScriptCode3(buf, thisForm);
            }
            buf.append("|\"");
        }
        buf.append(gAttrTag("data-dojo-type", "wagby/Button"));
        if (useDefaultImage) {
            buf.append(gAttrTag("class", "btnClear"));
            buf.append(gAttrTag("iconClass", "clearButtonIcon"));
            buf.append(gAttrTag("showLabel", "false"));
        }
        buf.append(" tabIndex=\"-1\"").append(">");

        if (!useDefaultImage) {
            buf.append(createRValueStatement(rkey));
        }
        buf.append("</button>").append("</span>");
    }

    private String getName(Displayitem ditem, Modelitem pitem) {
        // Returns the display item's name, otherwise pitem's name, otherwise ''.
        String itemname = "";
        if (ditem != null) {
            itemname = ditem.getName();
        } else if (pitem != null) {
            itemname = pitem.getName();
        }
        return itemname;
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    protected void gLabel(StringBuilder sb, String labelid, String content) {
        // Writes a label bound to labelid. Content is added only when it is non-blank.
        sb.append("<label").append(gAttrTag("th:for", getThLiteralReplacement(labelid))).append(">");
        if (StringUtils.isNotBlank(content)) {
            sb.append(content);
        }
        sb.append("</label>");
    }

    protected String gJavaScript_getSearchListTarget() {
        // Generates a script function that returns the global searchListTargetName.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        sb.append("function ");
        sb.append("getSearchListTarget");
        sb.append("() {");
        sb.cr();
        sb.forward();
        sb.append("return searchListTargetName;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        return sb.toString();
    }

    protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem) {
        // Overload without label_id.
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Marker strings from the resource manager, written into every generated search function. The
     * three append helpers split the function text at these marks, so the code they receive must
     * contain them. They are initialised after the parent constructor, so rman is already set.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

	/**
	 * JavaScriptの検索処理のコードを出力する
	 * 
	 * @param id
	 * @param vname
	 * @param functionName
	 * @param sitem
	 * @param label_id
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem,
			String label_id) {
		// Generates the search function (value, displaystring) called by the search window and by
		// the id field. It relies on the globals idElement and contentElement set by the caller.
		// It fills the display text and id into the dijit widgets and form elements, empties
		// dependent fields, leaves the two marks for later insertions, and then refreshes relation
		// values or submits the form.
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		sb.append("function ");
		sb.append(functionName);
		sb.append("(value, displaystring) {");
		sb.cr();
		sb.forward();
		//dijit版
		sb.append(
				"var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\") || dijit.byId(\"_\" + idElement + \"_content\");");
		sb.cr();
		sb.indent();
		// The display text goes to the suggest box ('_<idElement>_content_displayed'), or to the
		// content box when there is no suggest box.
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		sb.append("suggestInput.set(\"value\", displaystring);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("suggestInput = dijit.byId(idElement);");
		sb.cr();
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		// _onChangeActive is turned off while the id widget's value is set and back on after.
		// Otherwise the widget's own onChange, which calls this function, would fire again.
		sb.append("suggestInput.set(\"_onChangeActive\", false);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"_onChangeActive\", true);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		//nameで検索　dijit以外
		sb.append("document.");
		// Plain form elements are addressed as document.<actionid>.elements[name], so the form
		// name must equal createActionId().
		sb.append(actionid + ".");
		sb.append("elements[idElement].value = value;");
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
		//idで検索　dijit版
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

		// 修正項目が参照しているAttributeのHTML要素を空にする

		Model _model = (pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null);
		// When the chosen id belongs to this item, fields of pmodel's model that refer to sitem
		// with a restriction are emptied through clearHtmlValue, using the 'content_<id>' element
		// and the '<id>' input.
		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);

		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		if (refList != null && refList.size() > 0) {
			// 関数clearHtmlValueを用いる
			sb.indent();
			sb.append("if (idElement === \"");
			sb.append(AppSchemaUtil.createNameAttribute_th(project, sitem.getName(), pmodel));
			sb.append("\") {");
			sb.cr();
			sb.forward();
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

			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();
			sb.cr();
		}

        // The append block goes at AppendCodeMark and the submit-skip blocks at SubmitCodeMark,
        // ahead of the reload code below.
        sb.append(AppendCodeMark);
        sb.cr();

        sb.cr();
        sb.append(SubmitCodeMark);
        sb.cr();

		// When relation-values mode is on, getRelationValues() is called. Otherwise, outside grid
		// and spreadsheet displays, the function records the scroll position, calls buttonOff()
		// and submits the form.
		if (jsman.isCreateRelationValuesFunc) {
			sb.indent();
			sb.append("getRelationValues();");
			sb.cr();

		} else {
			if (!"grid".equals(displaymodel.getShowListDisplayType())
					&& !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {

				sb.indent();
				sb.append("setScrollPosition(idElement);");
				sb.cr();
				sb.indent();
				sb.append("buttonOff();");
				sb.cr();
				sb.indent();
				sb.append("doSubmitForm(document.");
				sb.append(actionid);
				sb.append(", '', true);");
				sb.cr();
			}
		}

		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js,
			String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
		int cnt = js.indexOf(AppendCodeMark);

		String actionid = createActionId();

		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt+AppendCodeMark.length()))
			.append(CR)
			.append(CR)
			.append("  ")
			.append(gLabelIdIf(label_id))
			.append(CR)
			.append("    ")
			//nameで検索　dijit以外
			.append("document.")
			.append(actionid)
			.append(".")
			.append("elements[idElement].name = ")
			.append(CR)
			.append("        ")
			.append("\"")
			.append(convertJavaVariableString(getMatchTarget() + "/"))
			.append(createValueOfName(ditem, sitem, "${iterStat.count}"))
			.append(convertJavaVariableString("["))
			.append("\"+value+\"")
			.append(convertJavaVariableString("]/@id"))
			.append("\";")
			.append(CR)
			.append("  ")
			.append("}")
			.append(CR)
			.append(js.substring(cnt+AppendCodeMark.length()));
		return sb.toString();
	}

	/**
	 * Inserts, right after SubmitCodeMark, a block that for this label calls
	 * updateContent_searchWindow() and returns, so the submit code that follows is skipped.
	 */
	protected String appendSubmitCode_in_gJavaScript_search(String js,
			String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
		int cnt = js.indexOf(SubmitCodeMark);
		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt+SubmitCodeMark.length()))
			.append(CR)
			.append(CR)
			.append("  ")
			.append(gLabelIdIf(label_id))
			.append(CR)
			.append("    ")
			.append("updateContent_searchWindow();")
			.append(CR)
			.append("    ")
			.append("return;")
			.append(CR)
			.append("  ")
			.append("}")
			.append(CR)
			.append(js.substring(cnt+SubmitCodeMark.length()));
		return sb.toString();
	}

    /**
     * Inserts, right after SubmitCodeMark, a block that simply returns for this label, so no
     * submit happens.
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
    	int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt+SubmitCodeMark.length()))
            .append(CR)
            .append(CR)
            .append("  ")
            .append(gLabelIdIf(label_id))
            .append(CR)
            .append("    ")
            .append("return;")
            .append(CR)
            .append("  ")
            .append("}")
            .append(CR)
            .append(js.substring(cnt+SubmitCodeMark.length()));
        return sb.toString();
    }

	/**
	 * 検索ウィンドウの内容を更新するJavaScriptコードを出力
	 * 
	 * @param id
	 * @param vname
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
		// Generates a global timer variable declaration and the function
		// updateContent_searchWindow, which calls getRelationValues().
		StringBuilder sb = new StringBuilder();
		sb.append("var updateContent_searchWindow_timerId;")
			.append(CR)
			.append(CR)
			.append("function ")
			.append(functionName)
			.append("() {")
			.append(CR)
			.append("  ")
			.append("getRelationValues();")
			.append(CR)
			.append("}")
			.append(CR);
		return sb.toString();
	}

 	/**
	 * 検索条件パラメータを組み立てるJavaScript関数のコードを生成する
	 * 
	 * @param functionName
	 * @param ditem
	 * @param actionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
		// Generates the function (f, i) that builds the search window's condition query from the
		// display item's searchparams. It returns an empty string when the function name or action
		// name is empty, when ditem is null, when the action has no condition model, or when no
		// parameter yields code.
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName))
			return sb.toString();
		if (ditem == null)
			return sb.toString();

		// The condition model comes from the condition list of the action named actionName.
		Model cp_model =
			AppSchemaUtil.getConditionlistParameterModel(
				AppSchemaUtil.getConditionlist(
					AppSchemaUtil.getAction(project, actionName)));

		if (cp_model == null)
			return sb.toString();

		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);

		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
		if (sparams == null || sparams.length == 0)
			return sb.toString();

		for (int i=0; i<sparams.length; i++) {
			if (sparams[i] == null) continue;
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();
			// A parameter needs a target and either a source item or a fixed value; others are
			// skipped without a message.
			if (StringUtils.isEmpty(cp_mitem_name) || (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue)))
				continue;

			Modelitem p_mitem =
				(p_mitem_name != null ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null);
			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

			// An unknown target item is logged and skipped.
			if (cp_mitem == null) {
				Object[] o =
					{
						AppSchemaUtil.getStoreModel(pmodel).getId(),
						ditem.getName(),
						cp_mitem_name,
						cp_model.getId() };
				logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
				continue;
			}

			// A source name that does not resolve, with no fixed value, is logged and skipped.
			if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
				Object[] o =
					{
						AppSchemaUtil.getStoreModel(pmodel).getId(),
						ditem.getName(),
						p_mitem_name,
						pmodel.getId()};
				logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
				continue;
			}

			// The source counts as multiple when its item in the model that pmodel refers to is
			// marked multiple.
			boolean isMultiple_p_mitem = false;
			if (pmodel != null && p_mitem != null) {
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _smodel = (Model)_node;
					Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
					if (s_mitem != null && s_mitem.getMultiple()) {
						isMultiple_p_mitem = true;
					}
				}
			}

			// A check-relation target uses createActionParam_checkbox.
			boolean isCheckbox_cp_mitem = false;
			if (cp_model != null) {
				IRNode _node = cp_model.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _cmodel = (Model)_node;
					Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
					isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
				}
			}

			String cp_item_name_attribute =
				AppSchemaUtil.createNameAttribute_th(project, cp_mitem.getName(), cp_model, true);
			String p_item_name_attribute = null;

			if (p_mitem != null) {
				p_item_name_attribute =
					AppSchemaUtil.createNameAttribute_th(project, p_mitem.getName(), pmodel, true);
			}

			// When the source refers to a model with several keys and the target is one of those
			// keys, compositeKeyIndex is that key's position. Example: keys (code, branch) with
			// target 'branch' give 1, so the script passes _tokens[1] from the split value.
			int compositeKeyIndex = -1;
			Modelitem s_mitem = (p_mitem != null ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null);
			Relation rel = (s_mitem != null ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null);
			if (rel != null) {
				Model rmodel = (Model) rel.getIdrefAsIRNode();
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

			// 複数指定の項目のときは[1]/@contentを追加
			if (isMultiple_p_mitem) {
				// A multiple source is read from its first element's content: the name gets the
				// converted '[1]/@content' appended.
				if (p_item_name_attribute != null)
					p_item_name_attribute += convertJavaVariableString("[1]/@content");
			}

			if (p_mitem != null) {
				_sb.indent();
				_sb.append("var _param = getElementValueByName");
				_sb.append("(f, \"");
				// ${iterStat.count} in the source name becomes the concatenation "+i+", so the
				// function reads row i.
				_sb.append(p_item_name_attribute.replace("${iterStat.count}", "\"+i+\""));
				_sb.append("\");");
				_sb.cr();

				// For a checkbox target, a missing source value makes the function return an empty
				// query.
				if (isCheckbox_cp_mitem) {
					_sb.indent();
					_sb.append("if (_param == null) { return \"\"; }");
					_sb.cr();
				}
			}
	
			if (compositeKeyIndex >= 0) {
				_sb.indent();
				_sb.append("var _tokens = _param.split(\""+PrimaryKeyUtils.PKEY_SEPARATOR()+"\");");
				_sb.cr();
			}
	
			_sb.indent();
			_sb.append("actionParam += createActionParam");
			if (isCheckbox_cp_mitem)
				_sb.append("_checkbox");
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

		// When no parameter produced code, no function is generated.
		if (_sb.toString().length() == 0) {
			return sb.toString();
		}
		
		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, i) {");
		sb.cr();
		sb.forward();
		// The query starts with '?action_Search_Condition=', gets one createActionParam result per
		// parameter, then '&firstresultjshparam=0'. When nothing was appended, the function
		// returns '?firstresultjshparam=0' instead. A missing i defaults to row 1.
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
		sb.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();
		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("actionParam += '&firstresultjshparam=0';");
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
	 * JavaScriptの条件指定リストの関数名を生成するメソッド
	 * 
	 * @param ditem
	 * @return JavaScriptの関数名
	 */
	protected String createJsFunctionName_actionParam(Displayitem ditem) {
		// The function name comes from JavaScriptManager, so every caller gets the same name for a
		// display item.
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	/**
	 * JavaScriptの検索項目クリアの処理関数を生成する
	 * 
	 * @param id
	 * @param type
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName) {
		// Overload with no content element and no dependent fields.
		return gJavaScript_doClear(id, type, functionName, null, null);
	}

	/**
	 * JavaScriptの検索項目クリアの処理関数を生成する
	 * refListは修正項目が参照しているAttributeのHTML要素とId
	 * 
	 * @param id
	 * @param type
	 * @param functionName
	 * @param content
	 * @param refList
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
		// Generates doClear functions (f, index) that empty one row's field by type. Radios are
		// unchecked by exact name, and checkboxes by name prefix. Search fields empty the id
		// element, the content element and the '<content>_displayed' element. Any other type
		// resets its dijit widget's value. Dependent fields are then emptied through
		// clearHtmlValue.
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(4);

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f");
		sb.append(", index");
		sb.append(") {");
		sb.cr();
		sb.forward();
		sb.append("var elem;");
		sb.cr();

		if ("radio".equals(type) || "checkbox".equals(type)) {
			sb.indent();
			sb.append("var s = \""+id+"\";");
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
				// Checkbox elements match when their name starts with id (indexOf == 0); radio
				// elements must match exactly.
				sb.append(".indexOf(s) == 0");
			}
			sb.append(") {");
			sb.cr();
			sb.forward();
			sb.append("elem.checked = false;");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
		} else if ("search".equals(type)) {
	//nameで検索　dijit以外
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
			sb.indent();
			sb.append("elem = f.elements[\"" + content + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
	//idで検索　dijit版
			sb.indent();
			sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
		} else {
			sb.indent();
			sb.append("require([\"dijit/registry\"], function(registry) {");  // AMD版
			sb.cr();
			sb.indent();
			sb.append("  widget = registry.byId(\""+id+"\");");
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

		// Each dependent id clears both the 'content_<id>' element and the '<id>' input, and
		// clearHtmlValue is registered once.
		if (refList != null) {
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

			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
		}

		sb.back();
		sb.append("}");
		sb.cr();

		// Every ${iterStat.count} is turned into string concatenation with index, so
		// "a${iterStat.count}b" becomes "a" + index + "b" and one function serves every row.
		return sb.toString().replaceAll("\\$\\{iterStat.count\\}", "\" + index + \"");
	}

	/**
	 * doClearの内部項目を処理するか否かを返す
	 * 
	 * @return doClearの内部項目を処理するか否か
	 */
	protected boolean gJavaScript_doClear_inContainer() {
		// False here, so createNameAttributeValue_copyRolecontent indexes with ${cIterStat.count}.
		// Subclasses may return true.
		return false;
	}

	/**
	 * JavaScriptの清浄化の関数名から関数コードを生成する
	 * （参照更新関連）
	 * 
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_clearHtmlValue(String functionName) {
		// Generates clearHtmlValue(f, htmlkey, htmlinputkey). It empties the text of the element
		// with id htmlkey, replacing its first child's value or appending an empty text node. It
		// also empties the value of the form element named htmlinputkey. Either key may be
		// missing.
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
		sb.append("htmlnode.appendChild(document.createTextNode(''));");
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
   *
   * @param citems
   *            対象の項目
   * @param id
   * @param labelid
   * @param inputtype
   * @param functionName
   * @return
   */
  protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype,
      String functionName) {
    // Generates a change handler that reads the selected value v of the element named labelid and
    // enables or disables the items that carry 'enabled' or 'disabled' constraints on it. Returns
    // an empty string when citems is empty or no such constraint exists. Otherwise it registers
    // the function with jsman.
    if (citems == null || citems.length == 0) {
      return "";
    }

    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);

    // 対象itemsのMapを作成
    Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

    boolean isContainer = false;
    String labelid2 = null;

    // A labelid containing ${iterStat.count} after position 0 is split into prefix and suffix, and
    // the function takes a row parameter pos. Example: 'a${iterStat.count}b' gives labelid 'a' and
    // labelid2 'b', matched as "a" + pos + "b".
    int ptr = labelid != null ? labelid.indexOf("${iterStat.count}") : -1;
    if (ptr > 0) {
      labelid2 = labelid.substring(ptr + "${iterStat.count}".length());
      labelid = labelid.substring(0, ptr);
      isContainer = true;
    }

    for (int i = 0; i < citems.length; i++) {
      Modelitem citem = citems[i];
      Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
      if (constraints == null || constraints.length == 0)
        continue;

      for (int j = 0; j < constraints.length; j++) {
        Constraint constraint = constraints[j];
        String ctype = constraint.getType();

        // Only 'enabled' and 'disabled' constraints are collected; other constraint types are
        // ignored.
        if ("enabled".equals(ctype) || "disabled".equals(ctype)) {

          // 検索テキストの拘束の場合
          boolean searchTextFlag = false;
          String citemname = citem.getName();
          Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
          if (s_citem != null) {
            String s_citem_type = s_citem.getType();
            // A storeref item with a search relation is switched through its content field and
            // button. Other storeref relations are logged as unsupported.
            if (!"masterref".equals(s_citem_type) && "storeref".equals(s_citem_type)) {
              Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
              if (relation != null) {
                if ("search".equals(getRelationType(null, relation))) {
                  searchTextFlag = true;
                } else {
                  Object[] o = { smodel.getId(), citemname };
                  logger.error(rman.getValue("constraints.unsupport.storeref", o));
                }
              }
            }
          }

          // idとcitemからtargetidを構築する
          String targetid = id + "/";
          // Example: id 'm' with item 'p/c' gives targetid 'm/p[1]/c'; a top-level item 'x' gives
          // 'm/x'.
          if (citemname.indexOf("/") > 0) {
            String p_citemname = AppSchemaUtil.getParentPart(citemname);
            String c_citemname = AppSchemaUtil.getChildPart(citemname);
            targetid = targetid + p_citemname + "[1]/" + c_citemname;
          } else {
            targetid = targetid + citemname;
          }
          // A missing match value is stored as '' and later compared as ''.
          String matchvalue = constraint.getValue();
          if (matchvalue == null || matchvalue.length() == 0) {
            matchvalue = "";
          }

          // TreeMaps keep targets and match values sorted, so output order is stable. A second
          // constraint with the same target and match value replaces the first.
          Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
          if (mvMap == null) {
            mvMap = new TreeMap<String, Map<String, Object>>();
          }

          Map<String, Object> valueMap = mvMap.get(matchvalue);
          if (valueMap == null) {
            valueMap = new LinkedHashMap<String, Object>();
          }

          // nameとtypeをセットする
          valueMap.put("name", citemname);
          valueMap.put("type", ctype);
          if (searchTextFlag)
            valueMap.put("search", Boolean.TRUE);
          valueMap.put("item", citem);

          mvMap.put(matchvalue, valueMap);
          targetidMap.put(targetid, mvMap);

        }
      }
    }

    if (targetidMap.size() == 0) {
      return "";
    }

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

    // For checkbox or radio input types only a checked element supplies v; combo and text types
    // use any matching element.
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
      // combo-box のとき
      sb.append(") {");
    } else if (inputtype != null && inputtype.length() > 0) {
      // checkbox or radio のとき
      sb.append(" && e.checked) {");
    } else {
      // text, textarea, hidden のとき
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

    // Groups statements across targets: each enable line maps to the set of values that enable it,
    // and each disable line likewise.
    Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
    Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();

    Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
    // targetid でループ
    while (it.hasNext()) {
      Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
      String targetid = entry_targetidMap.getKey();
      Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
      Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
      // matchvalue ごとでループ
      while (it2.hasNext()) {
        Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
        String matchvalue = entry_mvMap.getKey();
        Map<String, Object> valueMap = entry_mvMap.getValue();
        String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
        String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
        // enabled -> disabled の順にループを回す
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

    // enabledの処理
    if (cnt_en_map.size() > 0) {
      // Example: target 'm/x' enabled for 'A' gives 'if (v == 'A') { f.<m/x>.disabled = false; }'.
      // Its reversed line, disabled = true, holds the same value set, so it becomes the else
      // branch and is removed from the disable map.
      Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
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
          // Match values are written into the script as they are, so constraint values must
          // already be script literals such as quoted strings or numbers. An empty value becomes
          // ''.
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

        // disabledの処理
        String nline = change_reverse(line);
        // The else branch is used only when every value of the enable line also appears for its
        // reversed disable line; otherwise the disable line stays for the loop below.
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

    // disabledの処理
    if (cnt_dn_map.size() > 0) {
      // Remaining disable lines apply when v matches none of their values, joined with '&&'.
      Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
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

    sb.back();
    sb.append("}");
    sb.cr();

    // Registers the generated function with the element name, suffix and container flag, so the
    // manager can wire it to the selector.
    jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);

    return sb.toString();
  }

  /**
   * disabled <-> enabled を逆転する
   *
   * @param line
   * @return
   */
  private String change_reverse(String line) {
    // Swaps true and false through a temporary 'TRUE' marker: 'e.disabled = true;' becomes
    // 'e.disabled = false;'. An uppercase 'TRUE' already in the line would also end up as 'false'.
    String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
    String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
    String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
    return ret;
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
    // Statements for the state a constraint requests: an 'enabled' item gets disabled = false, a
    // 'disabled' item gets disabled = true.
    String[] controlValue = { "false", "true" };
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
    // Statements for the opposite state, used when the value does not match.
    String[] controlValue = { "true", "false" };
    return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
  }

  protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap,
      String[] controlValue) {

    // Builds the disable statements for one target. Search text items switch their content field
    // and 'btn_' button. Masterref, storeref and multiple items loop over form elements whose name
    // starts with the target. Container children with '[1]' match the prefix plus pos plus suffix.
    // Plain items set f.<name>.disabled directly.
    Modelitem item = (Modelitem) valueMap.get("item");
    String type = (String) valueMap.get("type");
    Boolean isSearchText = (Boolean) valueMap.get("search");
    List<String> l = new ArrayList<String>();

    // The search item's value name is looked up through xslnman, under which
    // gValueOf_search_editable recorded it.
    if (isSearchText != null && isSearchText) {
      String itemname = (String) valueMap.get("name");
      String id = getMatchTarget();
      String vname = xslnman.getXslName(pmodel.getId(), itemname);
      String field = createNameAttributeValue_content(id, vname);
      String btn = "btn_" + createNameAttributeValue_id(id, vname);
      if ("enabled".equals(type)) {
        l.add("f." + field + ".disabled = " + controlValue[0] + ";");
        l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
      } else if ("disabled".equals(type)) {
        l.add("f." + field + ".disabled = " + controlValue[1] + ";");
        l.add("f." + btn + ".disabled = " + controlValue[1] + ";");
      }
    } else {
      String value = "enabled".equals(type) ? controlValue[0] : controlValue[1];
      if ("masterref".equals(item.getType()) || "storeref".equals(item.getType())) {
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (rel == null) {
          l.add("// illegal statement. " + item.getName() + " has no relation.");
        } else {
          StringBuilder sb = new StringBuilder();
          sb.append("for (var i=0; i<f.length; i++) {").append(CR);
          sb.append("      var e = f.elements[i];").append(CR);
          sb.append("      if (e.name != null && e.name.indexOf(\"");
          sb.append(convertJavaVariableString(targetid)).append("\") == 0) {").append(CR);
          sb.append("        e.disabled = ").append(value).append(";").append(CR);
          sb.append("      }").append(CR);
          sb.append("    }");
          l.add(sb.toString());
        }
      } else {
        if (item.getMultiple()) {
          StringBuilder sb = new StringBuilder();
          sb.append("for (var i=0; i<f.length; i++) {").append(CR);
          sb.append("      var e = f.elements[i];").append(CR);
          sb.append("      if (e.name != null && e.name.indexOf(\"");
          sb.append(convertJavaVariableString(targetid)).append("\") == 0) {").append(CR);
          sb.append("        e.disabled = ").append(value).append(";").append(CR);
          sb.append("      }").append(CR);
          sb.append("    }");
          l.add(sb.toString());
        } else {
          if (targetid.indexOf("[1]") < 0) {
            l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
          } else {
            // Example: targetid 'm/p[1]/c' gives prefix 'm/p[' and suffix ']/c', each converted,
            // compared as prefix + pos + suffix.
            String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[") + 1));
            String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
            StringBuilder sb = new StringBuilder();
            sb.append("for (var i=0; i<f.length; i++) {").append(CR);
            sb.append("      var e = f.elements[i];").append(CR);
            sb.append("      if (e.name == \"").append(p_targetid).append("\" + pos + \"").append(c_targetid)
                .append("\") {").append(CR);
            sb.append("        e.disabled = ").append(value).append(";").append(CR);
            sb.append("      }").append(CR);
            sb.append("    }");
            l.add(sb.toString());
          }
        }
      }
    }
    return l.toArray(new String[0]);
  }

  private String[] getRefbuttonName(Model refmodel, Modelitem pitem) {
    // Returns [actionname, targetname] and is never null. targetname is the first storeref or
    // masterref item of refmodel whose relation restricts on pitem. actionname is that item's
    // action in a referencelist of refmodel's updatelist showList action.
    String[] ret = new String[2];
    String actionname = null;
    String targetname = null;
    String restrictname = null;
    String type = null;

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
          }
          restrictname = relation.getRestrict();
          if (restrictname == null || !restrictname.equals(pitem.getName())) {
            continue;
          }
          targetname = sitem.getName();
          break;
        }
      }

      /*
       * refmodelからpitemに対応するrestrictの相手をきめる
       * update-listActionの中身にrefbutton_listがあるか?
       */
      Action updateListAction = null;
      Action[] as = AppSchemaUtil.getActionsByModelIdAndType(project, refmodel.getId(), "showList");
      for (Action a : as) {
        // Only the first showList action with updatelist set is searched.
        if (a.getUpdatelist()) {
          updateListAction = a;
          break;
        }
      }
      if (restrictname != null && restrictname.equals(pitem.getName()) && updateListAction != null) {
        boolean isExistReferencelist = false;

        IActionChoice[] iac = updateListAction.getContent();
        if (iac != null) {
          searchReferencelist: for (int k = 0; k < iac.length; k++) {
            if (iac[k] instanceof Referencelist) {
              isExistReferencelist = true;
              Referencelist rlist = (Referencelist) iac[k];
              Referenceitem[] ritems = rlist.getReferenceitem();
              if (ritems != null) {
                for (int l = 0; l < ritems.length; l++) {
                  if (targetname.equals(ritems[l].getName())) {
                    actionname = ritems[l].getAction();
                    break searchReferencelist;
                  }
                }
              }
            }
          }
        }
        // If referencelists exist but none names the target item, the missing action is logged.
        if ((actionname == null || actionname.length() == 0) && isExistReferencelist) {
          Object[] o = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
          logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
        }
      }
    }

    ret[0] = actionname;
    ret[1] = targetname;
    return ret;
  }

  protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
    // The value name of an item is its select name.
    return createSelectName(ditem, mitem);
  }

  /**
   * Hook called by gValueOf_autokey; it writes nothing here.
   */
  protected void gSetAutoKey(final String id, String pname, Modelitem mitem, Modelitem _pitem, Displayitem ditem,
      Control control, StringBuilder sb) {
    // do nothing
  }

  protected String gMultipleBegin(String id, String name, String labelid, StringBuilder sb) {
    sb.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".")
        .append(convertELProperty(name)).append("}\">");
    sb.append("<input");
    sb.append(gAttrTag("type", "hidden"));
    sb.append(" th:name=\"|").append(labelid);
    sb.append(convertJavaVariableString("["));
    sb.append("${cIterStat.count}");
    sb.append(convertJavaVariableString("]/@id"));
    sb.append("|\"");
    sb.append(gAttrTag("th:value", "${c.id}"));
    sb.append("/>");
    StringBuilder buf = new StringBuilder(labelid);
    buf.append(convertJavaVariableString("["));
    buf.append("${cIterStat.count}");
    buf.append(convertJavaVariableString("]/@content"));
    labelid = buf.toString();
    return labelid;
  }

  protected void gMultipleEnd(StringBuilder sb) {
    // Adds a line break after each element and closes the loop opened by gMultipleBegin.
    sb.append("<br/>");
    sb.append("</th:block>");
  }

  protected String getProperValueOfSelect(String id, String name) {
    // Shorthand for a single-valued item.
    return getProperValueOfSelect(id, name, false);
  }

  protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
    // Returns 'c.content' inside a multiple-item loop; otherwise it returns '<converted
    // id>.<converted name>.content'.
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

  /**
   * New種別Idを出力する場合に、確認メッセージを表示するかを判定
   *
   * @return メッセージを出力する場合はtrue
   */
  protected boolean isOutputNewidMessageInPrimaryKey() {
    // False here, so gValueOf writes no new-id block; subclasses may enable it.
    return false;
  }

  protected boolean isClosureTable() {
    // Passed to thgen_ditem at construction.
    return true;
  }

  protected String getInputFieldClassSuffix() {
    // No suffix is added to the input-field class here; passed to thgen_ditem at construction.
    return "";
  }

  /**
   * カラムサイズのチェックが有効か
   *
   * @return
   */
  @Override
  protected boolean isAvailableColumnSizeCheck() {
    // Column size checking is enabled for this screen.
    return true;
  }

  protected String getSpanClassForCheckItem() {
    // Null selects the default 'plain' span class for checkbox labels.
    return null;
  }

  protected String getSpanClassForRadioItem() {
    // Null means radios get a span only when a style applies.
    return null;
  }

  /**
   * 更新内容に含まれるmodelitemの呼び出し元に当該項目が含まれるかを判定し、含まれるならreload処理が必要
   *
   * @param smodel
   *          対象モデル
   * @param mitem
   *          画面項目
   * @return reload処理が必要な場合はtrue
   */
  public boolean needsReload(Model smodel, Modelitem mitem) {
    // True when mitem is among the call-source items computed by JavaScriptManager for the items
    // included in smodel's update content. An empty list returns false without consulting mitem;
    // otherwise mitem must be non-null.
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getIncludedModelitemInUpdateContent(project, smodel));
    if (sitem_list.size() == 0) {
      return false;
    }

    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
    return callsrc_sitem_set.contains(mitem.getName());
  }

  /**
   * restrictparamのmodelitemの呼び出し元に当該項目が含まれるかを判定し、含まれるならreload処理が必要
   *
   * @param smodel
   *          対象モデル
   * @param mitem
   *          画面項目
   * @return reload処理が必要な場合はtrue
   */
  public boolean needsReloadByRestrictparam(Model smodel, Modelitem mitem) {
    // Same as needsReload but starts from the items used as restrictparam in smodel.
    List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(project, smodel));
    if (sitem_list.size() == 0) {
      return false;
    }

    Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
    return callsrc_sitem_set.contains(mitem.getName());
  }

  protected void setDisplaymodelgroupIdref(String dmg_idref) {
    // Must be set before any createActionId call for the group id to take effect.
    this.dmg_idref = dmg_idref;
  }

  @Override
  protected String createActionId() {
    if (StringUtils.isNotBlank(dmg_idref)) {
      return JspPanelContentBase.createActionId(action, dmg_idref);
    }
    Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
    String child_modelid = child_smodel.getId();
    String parent_modelid = action != null ? action.getIdref() : "";
    if (!child_modelid.equals(parent_modelid)) {
      // actionの参照先モデルと異なる場合は、その presentation モデルの id を使う
      Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
      return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
    } else {
      return JspPanelContentBase.createActionId(action, idref);
    }
  }

  private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
    // Alias that writes the same resubmit code as gReloadJavaScriptCode3.
    gReloadJavaScriptCode3(code, thisForm);
  }

  /** フォームを再送信する JavaScript を出力する */
  private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
    // Appends 'buttonOff();doSubmitForm(<thisForm>, '', true);' to code.
    code.append("buttonOff();");
    code.append("doSubmitForm(").append(thisForm).append(", '', true);");
  }

  protected Model getRefModel() {
    // Returns the model that pmodel refers to, or null when it refers to none. A 'list' model is
    // followed one more level to the model it refers to.
    Model refmodel = null;
    IRNode _irNode = pmodel.getIdrefAsIRNode();
    if (_irNode != null && _irNode instanceof Model) {
      refmodel = (Model) _irNode;
    }
    if (refmodel == null) {
      return null;
    }
    if ("list".equals(refmodel.getType())) {
      _irNode = refmodel.getIdrefAsIRNode();
      if (_irNode != null && _irNode instanceof Model) {
        refmodel = (Model) _irNode;
      }
    }
    return refmodel;
  }

    /* =======================================================
     * readonlytypeの出力
     ======================================================= */
    private void gOutputReadonlytypeCondition(StringBuilder sb,
                                              Displayitem ditem)
    {
        // Writes the or-joined conditions for the update types in which the item is read-only.
        // Example: insert and copy give "item.jfcupdatetype == 'insert' or item.jfcupdatetype ==
        // 'copy'". With none listed nothing is written.
        String[][] readonlytypeCondList = {
                {"insert", "item.jfcupdatetype == 'insert'"},
                {"update", "item.jfcupdatetype == 'update'"},
                {"copy", "item.jfcupdatetype == 'copy'"},
        };

        boolean isOutputCond = false;
        for (String[] readonlytypeCond : readonlytypeCondList) {
            if (AppSchemaUtil.isIncludeReadonlytype(ditem, readonlytypeCond[0])) {
                if (isOutputCond) {
                    sb.append(" or ");
                }
                sb.append(readonlytypeCond[1]);
                isOutputCond = true;
            }
        }
    }

    /* =======================================================
     * readonlytypeの出力
     ======================================================= */
    @Override
    protected String getReadonlyTypeCondtion(Displayitem ditem, String condition) {
        // Returns an empty string when there is neither a read-only type nor a condition.
        // Otherwise it returns a th:if attribute that or-joins the read-only types,
        // '!item.jfceditable' and the condition. Example: insert only plus condition 'x' gives
        // th:if="${item.jfcupdatetype == 'insert' or !item.jfceditable or x}".
        StringBuilder readOnlyCondition = new StringBuilder();
        gOutputReadonlytypeCondition(readOnlyCondition, ditem);
        if (readOnlyCondition.length() == 0 && StringUtils.isBlank(condition)) {
            return "";
        }
        List<String> conditions = new ArrayList<>();
        if (readOnlyCondition.length() > 0) {
            conditions.add(readOnlyCondition.toString());
        }
        conditions.add("!item.jfceditable");
        if (StringUtils.isNotBlank(condition)) {
            conditions.add(condition);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.join(" or ", conditions));

        sb.insert(0, " th:if=\"${");
        sb.append("}\"");

        return sb.toString();
    }

}
