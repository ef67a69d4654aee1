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

/**
 * Generates the Thymeleaf body for the "updateList" action, reusing the list display and adding
 * per-row editing.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class
			.getName());
	
	protected Model smodel;

	ThBodyGeneratorDisplayitem_update thgen_ditem;
	ThBodyGenerator_update thgen_update;
	String dmg_idref = null;

	public ThBodyGenerator_updateList(Project project, Action action,
			Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, Panel panel, CSSLayout cssLayout) {

		super(project, action, presentation, pmodel, idref, displaymodel, panel, cssLayout);
		// doSubmit is registered only when a JavaScript manager exists.
		if (jsman != null) {
			jsman.setAvailableMethod("doSubmit");
		}
		// Primary key, relation and reload checks run against this store model, not pmodel.
		smodel = AppSchemaUtil.getStoreModel(pmodel);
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
	 * True only when the display item asks for clearing and the store item's relation type is
	 * radio, check or search. For "ref", the type of the related relation is used when it exists.
	 */
	protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		if (ditem != null && ditem.getClear() 
				&& sitem != null) {
			Relation relation = AppSchemaUtil.getRelation(sitem);
			if (relation != null) {
				String type = getRelationType(ditem, relation);
				if ("ref".equals(type)) {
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
		return createNameAttributeValue_copyRolecontent(sitem, false);
	}
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
		String label_copyRolecontent = null;
		String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
		// Returns null when the item has no copy-role content.
		if (copyRolecontentName != null) {
			// The counter comes from cIterStat by default. Inside a container it comes from
			// iterStat, or in JavaScript it is spliced from the loop variable i.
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

	@Override
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, 
			Modelitem pitem, String id) {

		// A null display item is treated as having no type.
		String type = ditem != null ? ditem.getType() : "";
		
		if ("textarea".equals(type) 
				|| "rtextarea".equals(type)) {
			gValueOf_textarea(sb, ditem, mitem, pitem, id);
			return;
		} else if ("zipcode".equals(type)) {
			Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
			
			Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
			// Classic rendering is used when the zipcode info asks for it or when the anormlib
			// type is not "jar".
			if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())) 
					|| (anormlib != null && !"jar".equals(anormlib.getType()))) {
				gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
			} else {
				gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
			}
			return;
		}
		
		// An autokey child part is fully rendered by gValueOf_autokey.
		boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		if (hasChild && mitem.getAutokey()) {
			gValueOf_autokey(sb, ditem, mitem, pitem, id);
			return;
		}
		
		String name = createSelectName(ditem, mitem);
		if (id == null) {
			id = getMatchTarget();
		}

		// When ditem is null, pitem must not be null.
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);

		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		Modelitem parent_pitem = null;
		if (hasChild) {
			parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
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
		if ("readonly".equals(type) 
				|| (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}
		boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);
		
		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		
		StringBuilder sb0 = new StringBuilder();
		
		boolean isPrimaryKey = false;
		if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
			isPrimaryKey = true;
		}
		// For an auto-id primary key, the stored value is shown when content is greater than 0 and
		// the new-id message otherwise. The type then becomes "hidden", so only a hidden input
		// follows.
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
		

		// gMultipleBegin may replace labelid, and the replacement is used by everything below,
		// including the notnull registration.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}

		boolean isOutputDoneFlag = false;
		if (isReadOnlyFlag) {
			// An item that is always read-only skips the switch and is rendered hidden directly.
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_readonly_insert_update(ditem, mitem, pitem, id, type, hasChild, 
						name, labelid, control, isMultipleFlag, isAutocalcFlag, sb0,
						isPrimaryKey, isOutputDoneFlag);
			} else {
				
				if (!isMultipleFlag && !isAutocalcFlag) {
					isOutputDoneFlag = true;
				}
				if (!"file".equals(type)) {
					type = "hidden";
				}
				gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid,
							control, isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0,
							isPrimaryKey, isOutputDoneFlag);
			}
		} else {
			if ("file".equals(type)) {
				sb0.append(gValueOf_uploader(ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, smodel));
			} else{
				gValueOf_editable(ditem, mitem, pitem, id, type, hasChild, name, labelid,
						control, isMultipleFlag, isReadOnlyFlag, isAutocalcFlag, sb0,
						isPrimaryKey, isOutputDoneFlag);
			}
		}
		

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		
		if (jsman != null) {
			// pitem is dereferenced here whenever jsman exists, so it must not be null.
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					// Only non-warning Notnull entries register a submit check, one call per such
					// entry.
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

	@Override
	protected void gFinishElement(StringBuilder sb, Displayitem ditem,
			Map<String, Object> attrMap) {
		IDisplaymodelChoice[] idcs = displaymodel.getContent();
		for (IDisplaymodelChoice idc : idcs) {
			if (idc instanceof Link) {

				Link _link = (Link) idc;
				// A button is added only for links flagged both original and per-row whose type is
				// "action".
				if (_link.getOriginal() && _link.getOriginalPerRow() 
						&& "action".equals(_link.getType())) {

					String _action = _link.getAction();
					// Only actions written as "x:item" are matched, with text before the first
					// ':'. For "edit:fieldA", the text after the colon, "fieldA", must equal the
					// display item's name. A leading ':' (index 0) is ignored.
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

	private void addOriginalButton(StringBuilder sb, Link link,
			Map<String, Object> attrMap) {

		String hidden = link.getHidden();
		List<PrimaryKey> pkeyList = new ArrayList<PrimaryKey>();
		StringBuilder psb = new StringBuilder();

		if (hidden == null || hidden.length() == 0) {
			return;
		}

		// Every comma and every space is a delimiter, so "a:x, b:y" gives the tokens "a:x" and
		// "b:y". Tokens without ':' are skipped.
		StringTokenizer st = new StringTokenizer(hidden, ", ");
		String name = null;
		String value = null;

		tokens: while (st.hasMoreTokens()) {

			String token = st.nextToken();
			name = null;
			value = null;

			int idx = token.indexOf(":");
			if (idx < 0) {
				continue;
			}

			value = token.substring(idx + 1);
			name = token.substring(0, idx);

			// Window-placement entries carry no key expression and are skipped.
			if (name.equals("__width") || name.equals("__height")
					|| name.equals("__top") || name.equals("__left")
					|| name.equals("__wname")) {

				continue;
			}

			if (value.startsWith("[") && value.endsWith("]")) {
				value = value
						.substring(1, value.length() - 1)
						.trim();
			}

			List<String> _keys = new ArrayList<String>();
			int len = value.length();
			for (int i = 0; i < len; i++) {
				char c = value.charAt(i);
				// The i < len - 1 check keeps charAt(i + 1) in range when '$' is the last
				// character.
				if (c == '$' && i < len - 1) {
					if (value.charAt(i + 1) == '{') {
						String tmp = value.substring(i + 1);
						int ptr = tmp.indexOf("}");
						if (ptr < 0) {
							logger.error("[ERROR] invalid expression, " + link);
							// an unterminated expression stops parsing of all remaining tokens
							break tokens;
						}
						// tmp starts at '{', so characters 1 to ptr are the text inside the
						// braces.
						String _name = tmp.substring(1, ptr);
						_keys.add(_name);
						// Moves i to the last character of the name, so the loop's increment lands
						// on the closing brace. For "${ab}", i goes from 0 to 3 and the next pass
						// reads '}' at 4.
						i = i + 1 + _name.length();
					}
				}
			}
			for (String k : _keys) {
				PrimaryKey n_pkey = new PrimaryKey();
				// The "#id" and "#content" suffixes are removed only when '#' is not the first
				// character. For example, "${pk#id}" yields the key "pk".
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

		// No button is emitted unless at least one ${...} key was found.
		if (pkeyList.size() == 0) {
			return;
		}

		PrimaryKey[] pkeys = pkeyList.toArray(new PrimaryKey[pkeyList.size()]);
		psb.toString();
		getPrimaryKeyModelitem(pmodel, pkeys);

		String _label = link.getLabel();
		String _forward = link.getForward();
		String _action = link.getAction();

		StringBuilder _id = new StringBuilder();
		_id.append("btn_");
		_id.append(_action).append(":index:");
		_id.append("${iterStat.index}");

		// Pipes make the id a Thymeleaf literal substitution, so ${iterStat.index} resolves per
		// row. Example: "|btn_edit:index:${iterStat.index}|".
		_id.insert(0, "|").append("|");
		
		// The submitted name carries both the row index and that row's jfcpkey.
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

		_sb.append(gAttrTag("th:name", _id.toString()));

		_sb.append(ThComponent_link.gCreateLinkButtonIconClass(link));

		StringBuilder _nsb = new StringBuilder();
		// On click, the form's action becomes the forward target and SENDACTION takes the per-row
		// button name.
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
	 * Emits a switch on the readonly-type condition. The first case renders read-only as hidden
	 * (file stays file) and marks output done unless the item is multiple or autocalc. The
	 * fallback renders editable with the original type and the caller's flag.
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

	private void gValueOf_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String type, boolean hasChild, String name, String labelid, Control control,
			boolean isMultipleFlag, boolean isReadOnlyFlag, boolean isAutocalcFlag, StringBuilder sb0,
			boolean isPrimaryKey, boolean isOutputDoneFlag) {

		if (isMultipleFlag && isReadOnlyFlag) {
			sb0.append("<span th:text=\"${c.content}\"></span>");
		}
		
		String poststring = null;
		if (isAutocalcFlag) {
			gValueOf_normal(sb0, ditem, mitem, pitem, id, name, false);
		} else if ("hidden".equals(type)
				|| AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			if (!isReadOnlyFlag) {
				// In editable mode the hidden input is rendered only for editable rows.
				sb0.append("<th:block th:if=\"${item.jfceditable}\">").append(CR);
			}
			poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
			sb0.append(poststring);
			if (!isReadOnlyFlag) {
				sb0.append("</th:block>").append(CR);
			}
			
		} else {
			// The opening switch and the closing tags at 526 must use the same condition, or the
			// blocks will not balance.
			if (!"file".equals(type) || !isReadOnlyFlag) {

				sb0.append("<th:block th:switch=\"true\">").append(CR);
				// Rows whose jfceditable is false get plain text only.
				sb0.append("<th:block th:case=\"${!item.jfceditable}\">").append(CR);
				gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
				
				sb0.append("</th:block>").append(CR);
				if (isPrimaryKey) {
					// On existing rows (not insert or copy, and not in copy mode), a primary key
					// is shown as text with a forced hidden input. It stays unchangeable but is
					// still submitted.
					sb0.append("<th:block th:case=\"${item.jfcupdatetype ne 'insert' and item.jfcupdatetype ne 'copy' and __jfc_updateList_mode ne 'copy'}\">").append(CR);					
					
					gValueOf_normal_noblock(sb0, ditem, mitem, pitem, id, name, false, false);
					
					poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden:force", false);
					sb0.append(poststring);
					sb0.append("</th:block>").append(CR);					
				}
				sb0.append("<th:block th:case=\"*\">").append(CR);
			}

			
			// For a ref relation, the type is taken from the related item's roleid.
			String mtype = mitem != null ? mitem.getType() : null;
			Relation rel = mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null;
			if (rel != null) {
				mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
			}
			
			// Date items with calendar input or a plain date input are handled here whenever the
			// output is not done yet.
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
				poststring = gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
				
			}
			
			if (!"file".equals(type) || !isReadOnlyFlag) {
				sb0.append("</th:block>");
				sb0.append("</th:block>");
			}
			
			// Any post string goes after the closing blocks, outside the switch.
			if (poststring != null) {
				sb0.append(poststring);
			}
		}
	}

	private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, 
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
		StringBuilder code = new StringBuilder();
		// Without a reload requirement, onchange stays null.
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
		StringBuilder code = new StringBuilder();
		if (needsReload(smodel, mitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}
		String onchange = code.length() > 0 ? code.toString() : null;
		
		StringBuilder timeValueEl = new StringBuilder();
		// The value expression is wrapped in a pipe literal prefixed with "T".
		timeValueEl.append("|T").append(gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem)).append("|");
		
		sb0.append(thgen_ditem.gValueOf_selectinput_time(ditem, mitem, pitem, id, name, labelid, timeValueEl.toString(), 
				isReadOnlyFlag, isMultipleFlag, control, onchange));
		
	}

}
