package jp.dravovio.jfc.gen.ui.th;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_show extends ThBodyGenerator {

	protected Logger logger = LogManager.getLogger(
				ThBodyGenerator_show.class.getName());

	protected boolean isThGenCondition = false;
	protected boolean isConditionDitemgLayoutLeft = false;

	protected void gModelitem(
		StringBuilder sb, Displayitem ditem,
		Modelitem ptarget, Modelitem starget,
		Model pmodel, Map<String, Object> attrMap,
		String id, boolean isChildFlag
	) {
		boolean isFinishElement = false;

		final String name = ditem.getName();

		if (ptarget == null) {
			final Object[] o = {getAction().getId(), name, pmodel.getId()};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		Displaytext[] dtexts = null;
		List<Displaytext> _l = new ArrayList<Displaytext>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i=0; i<idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("field".equals(dtext.getPosition()) ||
							"multifield".equals(dtext.getPosition()) ) {

						_l.add(dtext);
					}
				}
			}
		}
		dtexts = _l.toArray(new Displaytext[0]);

		Displayimage[] dimages = null;
		List<Displayimage> _l2 = new ArrayList<Displayimage>();
		idic = ditem.getContent();
		if (idic != null) {
			for (int i=0; i<idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("field".equals(dimage.getPosition())) {
						_l2.add(dimage);
					}
				}
			}
		}
		dimages = _l2.toArray(new Displayimage[0]);

		int _labelwidth = 0, _width = 0;

		String __labelwidth = ditem.getLabelwidth();
		if (__labelwidth != null && __labelwidth.length() > 0 &&
					__labelwidth.endsWith("%")) {

			__labelwidth = __labelwidth.substring(0, __labelwidth.length()-1);
			_labelwidth = StringUtil.intValue(__labelwidth);
		}
		String __width = ditem.getWidth();
		boolean useWidthAsRatio = false;
		if (__width != null && __width.length() > 0) {
			if (__width.endsWith("%")) {
				__width = __width.substring(0, __width.length()-1);
				useWidthAsRatio = true;
			}
			_width = StringUtil.intValue(__width);
		}

		// Width example: labelwidth "30%", no width, two field texts gives (100-30)/2 = 35, so
		// width "35%". Integer division truncates, so three texts give 23. Labelwidth counts only
		// when it ends with "%".
		if (_labelwidth > 0 && _width == 0) {
			boolean isWidthAutoset = false;
			if (dtexts != null && dtexts.length > 0) {
				_width = (100-_labelwidth)/dtexts.length;
				isWidthAutoset = true;
			}else if (!(this instanceof ThBodyGenerator_multi_base)) {
				_width = 100-_labelwidth;
				isWidthAutoset = true;
			}
			if (isWidthAutoset) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		}else if (_width > 0) {
			if (useWidthAsRatio) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}else {
				attrMap.put("width", Integer.toString(_width));
			}
		}

		// smodel is set only when starget is looked up here through pmodel's idref model. A
		// starget passed in by the caller leaves it null.
		Model smodel = null;
		if (starget == null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id, attrMap);

		// A missing starget is still accepted when pmodel has a standalone item with ptarget's
		// name, or any item whose Same content names ptarget.
		boolean warningFlag = false;
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j=0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)_imc[j];
						if (ptarget.getName().equals(__mitem.getName()) &&
								__mitem.getStandalone()) {

							warningFlag = false;
							break;
						}else {
							IModelitemChoice[] _imic = __mitem.getContent();
							if (_imic != null) {
								for (int k=0; k<_imic.length; k++) {
									if (_imic[k] instanceof Same) {
										Same _same = (Same)_imic[k];
										if (_same.getContent().equals(
												ptarget.getName()) ) {

											warningFlag = false;
											// This break leaves only the Same loop. The flag is
											// already false, so scanning the remaining items
											// cannot set it back.
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		String type = null;
		if (starget != null) {
			type = starget.getType();
		}

		Relation relation = null;
		// For storeref, type and relation come from the referenced item, not from starget, so the
		// dispatch below follows the real target type.
		if ("storeref".equals(type)) {
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
								project, smodel.getId(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// A layoutid takes precedence over every other rendering, including the missing-target
		// warning.
		if (StringUtils.isNotBlank(ditem.getLayoutid())) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);
		}else if (warningFlag) {
			final Object[] o = {
				getAction().getId(), pmodel.getId(), pmodel.getIdref(), name
			};
			logger.error(rman.getValue("value.null.show.starget", o));

			if (tplman == null) {
				sb.append("<!-- No proper element is found. -->");
			}
		} else if (starget != null && "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
			}else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null &&
				(   "masterref".equals(type) ||
					"storeref".equals(type)) ) {

			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem =
					AppSchemaUtil.getModelitem(ditem.getName(), storeModel);
				storeModelitem =
					AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
						project, storeModel.getId(), storeModelitem);
				// A combo relation is rendered as dual input when the store-side item is a string
				// with combo dual input.
				if ("string".equals(storeModelitem.getType()) &&
					"combo".equals(storeModelitem.getDualinputmethod())) {

					gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(
							sb, ditem, starget, ptarget, id, isChildFlag);
				}else {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// In a show action, a radio relation that displays unchecked items is rendered
				// through the check generator.
				if (relation.getDisplaynotcheckeditem() &&
						"show".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// In a show action a search relation becomes a read-only combo. Otherwise it uses
				// suggest when the referenced item has text search.
				if (getAction() != null &&
					"show".equals(getAction().getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else if (AppSchemaUtil.isReferencedItemHasTextSearch(
						pmodel, starget, project) ) {
					gValueOf_suggest(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		}else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// Field texts and images are written after the value and before the element is closed, so
		// they sit inside it.
		if( dtexts != null && dtexts.length > 0 ) {
			for (int i=0; i<dtexts.length; i++) {
				gBody_Displaytext(
					dtexts[i], ditem, sb, createAttrMap(dtexts[i]), true);
			}
		}

		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
			}
		}

		if (isFinishElement) {
			// condition items named with 'jshparam' close their wrapping divs here
			if (isThGenCondition &&
					!"textsearchjshparam".equals(ditem.getName()) &&
					ditem.getName().contains("jshparam") &&
					!"onerange".equals(ditem.getSelectinputRangetype()) &&
					!isConditionDitemgLayoutLeft(ditem) ) {

				sb.append("</div");
				// The debug marker goes inside the closing tag, producing e.g. "</div jshparam>".
				if (csslayoutdebug) {
					sb.append(" jshparam");
				}
				sb.append(">");

				if (attrMap.containsKey("#needsToWrapTd4Cond")) {
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" needsToWrapTd4Cond");
					}
					sb.append(">");
				}
			}else {
				gFinishElement(sb, ditem, attrMap);
			}
		}
	}

	/**
	 * These overloads default to no model, attributes or id, with a td cell and a form tag.
	 */
	protected void gForward(StringBuilder sb, Link link) {
		gForward(sb, link, null, null, true, true, null);
	}

	protected void gForward (
			StringBuilder sb, Link link, Map<String, Object> attrMap
	) {
		gForward(sb, link, null, attrMap, true, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap
	) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag
	) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag, boolean useFormTag
	) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	/**
	 * Writes nothing but the debug comment when the link has no action, and only logs when no
	 * primary key is found. Only button, anchor and click links that are not onlyOne produce
	 * output.
	 */
	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag, boolean useFormTag, String id
	) {
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}

		final String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}

		final PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null || pkeys.length == 0) {
			final Object[] o = {
				getAction().getId(), link.getAction(), pmodel.getIdref()};
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}

		final String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		final List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

		if ("button".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_button(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, useFormTag, id);
		}
	}

	/**
	 * Searches for primary keys through up to two idref levels and returns the first non-empty
	 * set. It returns null when all three levels are empty. A chain that ends early returns
	 * whatever the last lookup gave, which may be null or empty.
	 */
	protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
		PrimaryKey[] pkeys =
			AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, project);
		if (pkeys == null || pkeys.length == 0) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return pkeys;
			}
			Model _model = (Model) node;
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
												_model, project);
			if (pkeys == null || pkeys.length == 0) {
				node = _model.getIdrefAsIRNode();
				if (node == null || !(node instanceof Model)) {
					return pkeys;
				}
				Model __model = (Model) node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
													__model, project);
				if (pkeys == null || pkeys.length == 0) {
					return null;
				}
			}
		}
		return pkeys;
	}

	protected List<Modelitem> getPrimaryKeyModelitem(
		Model pmodel, PrimaryKey[] pkeys
	) {
		return _getPrimaryKeyModelitem(pmodel, pkeys);
	}

	/**
	 * Collects pmodel's idref model items that match the keys. A "list" model is skipped in favour
	 * of its own idref. A key's refname, when set, replaces its name. Items come in model order,
	 * not key order, and each appears at most once.
	 */
	private static List<Modelitem> _getPrimaryKeyModelitem(
		Model pmodel, PrimaryKey[] pkeys
	){
		final List<Modelitem> mitemList = new ArrayList<Modelitem>();
		// An empty list, never null, is returned when there are no keys or no idref model.
		if (pkeys == null) {
			return mitemList;
		}

		IRNode node = pmodel.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			return mitemList;
		}
		Model smodel = (Model) node;
		if ("list".equals(smodel.getType())) {
			node = smodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
			}
		}
		final IModelChoice[] imc = smodel.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc[i];
					for (int j=0; j<pkeys.length; j++) {
						String tname = pkeys[j].getName();
						if (StringUtils.isNotBlank(pkeys[j].getRefname())) {
							tname = pkeys[j].getRefname();
						}
						if (tname.equals(mitem.getName())) {
							mitemList.add(mitem);
							break;
						}
					}
				}
			}
		}

		return mitemList;
	}

	/**
	 * Returns "" unless there is a forward and form tags are wanted. gForward_button closes the
	 * form only under the same condition.
	 */
	protected String gButtonFormBegin (
		Link link, String formName, boolean useFormTag
	) {
		String forward = link.getForward();
		if (forward == null || !useFormTag) {
			return "";
		}

		final String confirm = link.getConfirm();

		String rkey_confirm = null;
		// Delete forwards without their own confirm text use the common confirm key.
		if (forward != null && forward.startsWith("delete") &&
				(confirm == null || confirm.length() == 0) ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(link.getAction(), confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}

		String submitcnt = null;
		// A blank or all-space confirm gets no dialog. Print actions with originalPerRow get no
		// onSubmit at all.
		if (confirm != null && confirm.length() > 0 &&
				!StringUtil.isFullOf(confirm, ' ')) {
			submitcnt = new StringBuilder()
					.append("return doConfirm (this, '")
					.append(createRValueStatement(rkey_confirm))
					.append("');")
					.toString();
		} else if (link.getAction() == null ||
				!link.getAction().startsWith("Print") ||
				!link.getOriginalPerRow() ) {
			submitcnt = "buttonOff(); return true;";
		}

		final StringBuilder sb = new StringBuilder();

		String _forward = forward;
		// Forwards that are not html, htm or jsp are mapped to the ".do" action.
		if (!forward.endsWith(".html") && !forward.endsWith(".htm") &&
			!forward.endsWith(".jsp") ) {

			_forward = forward + ".do";	//.doの追加
		}

		sb.append("<form");
		sb.append(gAttrTag("th:name", getThLiteralReplacement(formName)));
		sb.append(gAttrTag("action", _forward));
		sb.append(gAttrTag("method", "post"));
		if (submitcnt != null) {
			sb.append(gAttrTag("onSubmit", submitcnt));
		}
		sb.append(" novalidate>");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "SENDACTION"));
		sb.append("/>");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "sessionId"));
		sb.append(gAttrTag("th:value", "${#jfc.md5Hash(#session.getId())}"));
		sb.append("/>");

		final String hidden = link.getHidden();
		if (hidden != null && hidden.length() > 0) {
			// Hidden entries are "name:value", separated by commas or spaces. Only the first colon
			// splits, and tokens without a name before a colon are ignored.
			StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name = null;
			String value = null;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				name = null;
				value = null;
				int idx = token.indexOf(":");
				if (idx > 0) {
					value = token.substring(idx+1);
					name = token.substring(0, idx);
					ThComponent_link.gAddHiddenElement_simple(
							project, action.getId(), idref, link, name, value, sb, "");
				}
			}
		}

		return sb.toString();
	}

	protected void gForward_button (
		StringBuilder sb, Link link, Map<String, Object> attrMap,
		PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
		Model pmodel, boolean isContainTdFlag,
		boolean useFormTag, String id
	) {
		if (tplman == null) {
			sb.append(comment("gForward_button"));
		}
		if (id == null) {
			id = getMatchTarget();
		}
		String jcl_src0 = null;
		String jcl_src1 = null;
		// Workstate lp rows show the button only when item.showurl is set. Otherwise the link's
		// logon and permission guard wraps it.
		if (isWorkstateLpModel(pmodel)) {
			jcl_src0 = new StringBuilder()
				.append("<th:block th:if=\"${!#strings.isEmpty(item.showurl)}\">")
				.toString();
			jcl_src1 = "</th:block>";
		}else {
			final ThComponent_ifLogon jcl = new ThComponent_ifLogon(
									link.getPrincipals(), link.getPermname(),
									link.getPermclass(), link.getPermactions(),
									link.getLabel(), idref, this);
			jcl_src0 = jcl.getBeforePart("");
			jcl_src1 = jcl.getAfterPart("");
		}
		String _action = link.getAction();
		// ShowSubwindow is treated as Show for the action name and the confirm key.
		if ("ShowSubwindow".equals(link.getAction())) {
			_action = "Show";
		}
		String forward = link.getForward();
		String action_name = "action_" + _action;
		String label = link.getLabel();
		String confirm = link.getConfirm();

		String rkey_confirm = null;
		if (forward != null && forward.startsWith("delete") &&
				(confirm == null || confirm.length() == 0) ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(_action, confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}

		if (tplman == null) {
			if (isContainTdFlag) {
				sb.append("<td ");
				if (csslayoutdebug) {
					sb.append("link ");
				}
			}
			if (!link.getVisible()) {
				sb.append("style=\"display:none\"");
			}else {
				sb.append(" class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
			}
			List<List<IDisplaymodelChoice>> multiColumnList_ =
				(List<List<IDisplaymodelChoice>>) attrMap.get("#multiColumnList");
			// The button cell spans all rows of a multi-column layout, e.g. three rows give
			// rowspan="3".
			if (multiColumnList_ != null) {
				final int rowspan_ = multiColumnList_.size();
				if (rowspan_ > 1) {
					sb.append(" rowspan=\"").append(rowspan_).append("\"");
				}
			}
			sb.append(">");
		}

		if (StringUtils.isNotBlank(jcl_src0)) {
			sb.append(jcl_src0);
		}

		StringBuilder nsb = getSendActionName(
					pmodel, action_name, pkeys, pkey_name, mitemList, id);

		String _forward = forward;
		// The start-workstate show button is rendered without its own form.
		if ("button".equals(link.getType()) &&
				"Show".equals(link.getAction()) &&
				"showJfcstartworkstate".equals(forward) ) {
			useFormTag = false;
		}

		sb.append(gButtonFormBegin(link, nsb.toString(), useFormTag));

		final String enablecondition = link.getEnablecondition();
		final String showcondition = link.getShowcondition();
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
			String expr = ThGenerator.parsePlaceHolder4ShowButtonControl(
					link, pmodel, getPresentation());
			sb.append("<th:block th:if=\"").append(expr).append("\">")
				.append(CR);
		}
		// The enable condition wraps a switch: the matching case renders the normal button, the
		// "*" case a disabled copy. It sits inside the show-condition block, so the closing tags
		// below are in reverse order.
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			String expr = ThGenerator.parsePlaceHolder4EnableButtonControl(
					link, pmodel, getPresentation());
			sb.append("<th:block th:switch=\"true\">")
				.append(CR);
			sb.append("<th:block th:case=\"").append(expr).append("\">")
				.append(CR);
		}
		final String _linkstr = gCreateLinkButton(
			link, _forward, label, nsb.toString(), useFormTag);
		sb.append(_linkstr);
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			sb.append("</th:block>")
				.append(CR);
			sb.append("<th:block th:case=\"*\">")
				.append(CR);
			// This leaves the link marked disabled after the call returns.
			link.setDisabled(true);
			final String _linkstr2 = gCreateLinkButton(
				link, _forward, label, nsb.toString(), useFormTag);
			sb.append(_linkstr2);
			sb.append("</th:block>")
				.append(CR);
			sb.append("</th:block>")
				.append(CR);
		}
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
			sb.append("</th:block>")
				.append(CR);
		}

		if (forward != null && useFormTag) {
			sb.append("</form>");
		}

		// The guard's closing part is written only when both its parts are non-blank.
		if (StringUtils.isNotBlank(jcl_src0) && StringUtils.isNotBlank(jcl_src1)) {
			sb.append(jcl_src1);
		}

		if (isContainTdFlag && tplman == null) {
			sb.append("</td>");
		}
	}

}
