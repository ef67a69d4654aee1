package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JavaScriptManager extends PresentationSourceGenerator {

	public final static String TemplatefilenameBase = "template" + File.separator
			+ "html" + File.separator;

	protected Model smodel;

	protected Model cmodel;

	protected Model cpmodel;

	protected String actiontype;

	/**
	 * This must be non-null before gUpdateContent runs, because its size is read unconditionally.
	 */
	protected Map<String, Modelitem> cancelConstraintMap;

	protected Set<String> notsameInputValueModelitemSet = new HashSet<>();

	//======================================
	// updateContent関連
	//======================================

	public static Set<String> getCallsrcSitemSet(Project project, Model cmodel, Action action, List<Modelitem> sitem_list) {

		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);

		ArrayList<Modelitem> hidden_sitem_list = new ArrayList<Modelitem>();
		Model targetmodel = cmodel;
		boolean isUpdateList = (action != null) ? action.getUpdatelist() : false;
		// In an update-list action, items are checked against the companion "_ulp" model of the
		// store model.
		if (isUpdateList) {
			targetmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(cmodel).getId() + "_ulp");
		}

		Iterator<Modelitem> sitem_ite = sitem_list.iterator();
		HashSet<String> callsrc_sitem_set = new HashSet<String>();
		while (sitem_ite.hasNext()) {

			Modelitem sitem = sitem_ite.next();
			String mitemname = sitem.getName();

			if (cmodel.getType().equals("condition")) {
				boolean isHidden = true;

				for (Presentation presentation : presentations) {

					Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
					if (displaycondition != null) {

						// The modern calendar has no display condition of its own, so it borrows
						// the one from the matching list action.
						if ("modernCalendar".equals(displaycondition.getType())) {
							displaycondition = getModernCalendarviewCondition(project, action);
						}

						Displayitem ditem = AppSchemaUtil.getDisplayitem(mitemname, displaycondition);
						if (ditem != null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							isHidden = false;
							break;
						}
					}
				}
				// Hidden items are set aside rather than dropped, and the loop below expands them.
				if (isHidden) {
					hidden_sitem_list.add(sitem);
					continue;
				}
			} else {
				boolean isHidden = true;
				for (Presentation presentation : presentations) {

					List<Displayitem> ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, targetmodel);
					for (Displayitem ditem : ditems) {
						// A hidden display item still counts as visible when it drives a restrict
						// or restrictparam of the same model.
						if ((ditem != null) && (!AppSchemaUtil.isHiddenDisplayitem(ditem) || isRestrictItem(targetmodel, sitem))) {
							isHidden = false;
							break;
						}
					}
					if (!isHidden) {
						break;
					}
				}

				if (isHidden) {
					hidden_sitem_list.add(sitem);
					continue;
				}
			}

			addCallsrcSitem(project, targetmodel, callsrc_sitem_set, sitem);
		}

		boolean isChangeCallsrcSitemSet;
		do {//入れ子でフラグが変化しるので
			isChangeCallsrcSitemSet = false;
			Iterator<Modelitem> hidden_sitem_it = hidden_sitem_list.iterator();
			// An item whose name is already in the set stays in the list and is never expanded.
			// Each processed item is removed, so the loop ends once a pass expands nothing.
			while (hidden_sitem_it.hasNext()) {
				Modelitem hidden_sitem = hidden_sitem_it.next();
				if (!callsrc_sitem_set.contains(hidden_sitem.getName())) {
					hidden_sitem_it.remove();
					addCallsrcSitem(project, targetmodel, callsrc_sitem_set, hidden_sitem);
					isChangeCallsrcSitemSet = true;
				}
			}
		} while (isChangeCallsrcSitemSet);

		//再読み込みが必要なサジェスト項目を除外する
		Set<String> needsReloadSuggestItems = new HashSet<>();
		List<String> suggestItems = new ArrayList<String>();

		// The set is read here, so reload-needing items are gathered first and removed afterwards.
		// Suggest items kept here are exempt from the onchange-submit filter below.
		for (String itemName : callsrc_sitem_set) {
			Modelitem sitem = null;
			for (Modelitem mitem : sitem_list) {
				if (itemName.equals(mitem.getName())) {
					sitem = mitem;
					break;
				}
			}

			if (AppSchemaUtil.isMitemSuggest(sitem, project)) {

				Model refmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(cmodel).getId());

				Modelitem __refitem = null;

				Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
				if (refitems != null) {
					for (int k = 0; k < refitems.length; k++) {
						if (AppSchemaUtil.hasChildPart(sitem.getName())
								&& AppSchemaUtil.hasChildPart(refitems[k].getName())) {
							__refitem = refitems[k];
							break;
						}
					}
				}

				// A reload-needing suggest item stays only if it has a child-part reference pair.
				if (AppSchemaUtil.needsReload(project, refmodel, sitem) && (__refitem == null)) {
					needsReloadSuggestItems.add(itemName);
				} else {
					suggestItems.add(itemName);
				}
			}

		}

		callsrc_sitem_set.removeAll(needsReloadSuggestItems);

		Iterator<String> callsrc_sitem_ite = callsrc_sitem_set.iterator();
		while (callsrc_sitem_ite.hasNext()) {
			String callsrc_sitem_name = callsrc_sitem_ite.next();
			for (Presentation presentation : presentations) {

				Displayitem ditem = AppSchemaUtil.getDisplayitem(callsrc_sitem_name, presentation);
				String _onchange = ((ditem != null) && (ditem.getOnChange() != null)) ? ditem.getOnChange() : "";
				// An item whose onChange already contains "submit" is dropped, unless it is a kept
				// suggest item. The iterator is used for removal so the set can be changed while
				// it is walked.
				if (StringUtils.isNotBlank(_onchange)
					&&	StringUtils.contains(_onchange, "submit")
					&& !suggestItems.contains(callsrc_sitem_name)) {
					callsrc_sitem_ite.remove();
					break;
				}
			}
		}

		return callsrc_sitem_set;
	}

	/**
	* restrict/restrictparamで参照する項目がモデルに存在するかを調べる
	*/
	private static boolean isRestrictItem(Model cmodel, Modelitem sitem) {
		if ("storeref".equals(sitem.getType())) {
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (rel != null) {

				String restrict = rel.getRestrict();

				if (restrict != null) {
					Modelitem restrict_sitem = AppSchemaUtil.getModelitem(restrict, cmodel);

					if (restrict_sitem != null) {
						return true;
					}
				}

				Restrictparamlist paramlist = rel.getRestrictparamlist();

				if (paramlist != null) {
					for (Restrictparam param : paramlist.getRestrictparam()) {
						String src = param.getSource();

						Modelitem restrict_sitem = AppSchemaUtil.getModelitem(src, cmodel);

						if (restrict_sitem != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private static void addCallsrcSitem(Project project, Model cmodel, HashSet<String> callsrc_sitem_set, Modelitem sitem) {
		Autocalc autocalc = AppSchemaUtil.getAutocalc(sitem);
		if (autocalc != null) {
			AppSchemaUtil.setAutocalcReferenceModelitemName(project, cmodel, autocalc, callsrc_sitem_set);
		}

		if ("storeref".equals(sitem.getType())) {
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation != null) {
				String relateditem_mitem_name = relation.getRelateditem();
				Modelitem refsrc_sitem = AppSchemaUtil.getModelitem(relateditem_mitem_name, cmodel);
				// The related item is left out when it needs a reload.
				if (refsrc_sitem != null && !AppSchemaUtil.needsReload(project, cmodel, refsrc_sitem)) {
					callsrc_sitem_set.add(refsrc_sitem.getName());
				}
			}
		}

		// Unlike isRestrictItem, this also requires the item itself to exist in the model.
		if ("storeref".equals(sitem.getType())
			&& (AppSchemaUtil.getModelitem(sitem.getName(), cmodel) != null)) {
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (rel != null) {

				String restrict = rel.getRestrict();

				if (restrict != null) {
					Modelitem restrict_sitem = AppSchemaUtil.getModelitem(restrict, cmodel);

					if (restrict_sitem != null) {
						callsrc_sitem_set.add(restrict_sitem.getName());
					}
				}

				Restrictparamlist paramlist = rel.getRestrictparamlist();

				if (paramlist != null) {
					for (Restrictparam param : paramlist.getRestrictparam()) {
						String src = param.getSource();

						Modelitem restrict_sitem = AppSchemaUtil.getModelitem(src, cmodel);

						if (restrict_sitem != null) {
							callsrc_sitem_set.add(restrict_sitem.getName());
						}
					}
				}

			}
		}

		if (AppSchemaUtil.isMitemSuggest(sitem, project)) {
			callsrc_sitem_set.add(sitem.getName());
		}

		List<String> list = null;

		// Only one suffix is stripped per name, so "a#id" is looked up as "a". Related items are
		// collected into a separate list and added after the loop, because adding to the set while
		// iterating it would throw ConcurrentModificationException. Names added here are not
		// rescanned in this call.
		for (String s : callsrc_sitem_set) {

			if (s.endsWith("#id")) {
				s = s.substring(0, s.length() - "#id".length());
			} else if (s.endsWith("#content")) {
				s = s.substring(0, s.length() - "#content".length());
			} else if (s.endsWith("#array")) {
				s = s.substring(0, s.length() - "#array".length());
			}

			Modelitem _mitem = AppSchemaUtil.getModelitem(s, cmodel);

			if (_mitem == null) {
				continue;
			}

			Relation _rel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
			if (_rel != null && _rel.getRelateditem() != null) {
				if (list == null) {
					list = new ArrayList<String>();
				}

				list.add(_rel.getRelateditem());
			}
		}

		if (list != null) {
			callsrc_sitem_set.addAll(list);
		}

	}

	private static Displaycondition getModernCalendarviewCondition(Project project, Action action) {
		if (project == null || action == null) {
			return null;
		}

		// If "Calendarview" is absent, the whole id is kept. For example, "orderCalendarview"
		// gives "order". The first display condition found wins, and null is returned whenever a
		// step finds nothing.
		String showListActionId = StringUtils.substringBefore(action.getId(), "Calendarview");
		Action showListAction = AppSchemaUtil.getAction(project, showListActionId);
		if (showListAction == null) {
			return null;
		}

		Presentation[] presentations = AppSchemaUtil.getPresentation(project, showListAction);
		if (presentations == null || presentations.length == 0) {
			return null;
		}

		for (Presentation presentation : presentations) {
			Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
			if (displaycondition != null) {
				return displaycondition;
			}
		}

		return null;
	}

	protected String gUpdateContent() {
		StringBuilder sb = new StringBuilder();

		// Only these action types get updateContent code. All others get the empty variant, as
		// does an empty item list or an empty source set.
		if ((actiontype == null)
				|| !("insert".equals(actiontype) || "update".equals(actiontype) || "copy".equals(actiontype)
						|| "showList".equals(actiontype) || "download".equals(actiontype))) {
			return gUpdateContent_empty();
		}

		List<Modelitem> sitem_list = Arrays.asList(
				AppSchemaUtil.getIncludedModelitemInUpdateContent(project, cmodel));
		if (sitem_list.size() == 0) {
			return gUpdateContent_empty();
		}

		Set<String> callsrc_sitem_set = getCallsrcSitemSet(project, cmodel, action, sitem_list);

		if (callsrc_sitem_set.size() == 0) {
			return gUpdateContent_empty();
		}

		sb.append("");
		sb.append("var updateContent_text;");
		sb.append(CR);
		sb.append(CR);

		boolean isChangeAjaxElement = isChangeAjaxElement();
		Modelitem __refitem = gUpdateContent_updateContent(sb, callsrc_sitem_set, isChangeAjaxElement);
		sb.append(CR);

		// Background-colour helpers are emitted only when Ajax elements change. Otherwise the
		// empty failure handler is emitted instead.
		if (isChangeAjaxElement) {
			gUpdateContent_changeUpdateBgcolor(sb);
			sb.append(CR);

			gUpdateContent_failedUpdateContentHttpRequest(sb);
			sb.append(CR);

			gUpdateContent_setBgcolor(sb, sitem_list, __refitem);
			sb.append(CR);
		} else {
			gUpdateContent_failedUpdateContentHttpRequest_empty(sb);
			sb.append(CR);
		}

		Presentation targetPresentation = null;
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		for (Presentation presentation : presentations) {
			String idref = presentation.getIdref();
			if (idref.startsWith("insert") || idref.startsWith("update")) {
				targetPresentation = presentation;
				break;
			}
		}
		if (targetPresentation == null) {
			for (Presentation presentation : presentations) {
				String idref = presentation.getIdref();
				if (idref.startsWith("show")) {
					targetPresentation = presentation;
					break;
				}
			}
		}

		boolean isNeedIgnoreAutocompleteForSearchItemChangeEvent = gIgnoreAutocompleteForSearchItemChangeEvent(sb, sitem_list, presentation);

		gUpdateContent_setResponseXMLContent(sb, sitem_list, __refitem, presentation, isNeedIgnoreAutocompleteForSearchItemChangeEvent);

		sb.append(CR);

		if (isChangeAjaxElement) {
			gUpdateContent_originalArray(sb);
			gUpdateContent_setBgcolor_id(sb);

			sb.append(CR);
		}

		gUpdateContent_setResponseXMLContent_id(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_value(sb, isChangeAjaxElement);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_combo(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_radio(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_check(sb);
		sb.append(CR);

		gUpdateContent_setResponseXMLContent_search(sb);
		sb.append(CR);

		gUpdateContent_setListeners(sb, callsrc_sitem_set);
		sb.append(CR);

		gUpdateContent_setListeners_updateContent(sb);
		sb.append(CR);

		if (isExistsEnter2TabSetting()) {
			sb.append("").append("var enterKeyHandler;").append(CR);
		}

		return sb.toString();
	}

	private Modelitem gUpdateContent_updateContent(StringBuilder sb, Set<String> callsrc_sitem_set, boolean isChangeAjaxElement) {
		String templatefilename = TemplatefilenameBase + "__javascript_updateContent.html";
		FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");

		// Sorting keeps the generated conditions in a stable order from run to run.
		List<String> callsrc_sitem_list = new ArrayList<String>(callsrc_sitem_set);
		Collections.sort(callsrc_sitem_list);

		List<String> notsameInputValueModelitemList = new ArrayList<String>(callsrc_sitem_list);
		// This keeps only the items that are also in notsameInputValueModelitemSet, in sorted
		// order.
		notsameInputValueModelitemList.retainAll(this.notsameInputValueModelitemSet);
		if (notsameInputValueModelitemList.size() > 0) {
			StringBuilder sb1 = new StringBuilder();
			gCheckElementNameIf(sb1, notsameInputValueModelitemList, "        ", "elem.name");

			tplman.setContent("isNotsameInputValueModelitemIfCode", "true");
			tplman.setContent("notsameInputValueModelitemIfCode", sb1.toString());
		} else {
			tplman.setContent("isNotsameInputValueModelitemIfCode", "");
			tplman.setContent("notsameInputValueModelitemIfCode", "");
		}

		StringBuilder sb2 = new StringBuilder();
		Modelitem __refitem = gCheckElementNameIf(sb2, callsrc_sitem_list, "    ", "text.name");
		tplman.setContent("ifCode", sb2.toString());

		tplman.setContent("checkDisabledCode", gUpdateContentCheckDisabled());

		if (isChangeAjaxElement) {
			tplman.setContent("isChangeAjaxElement", "true");
		} else {
			tplman.setContent("isChangeAjaxElement", "");
		}


		tplman.setUseCommandFeature(true);
		sb.append(tplman.getResult());

		return __refitem;
	}


	private String gUpdateContentCheckDisabled() {
		StringBuilder csb = new StringBuilder();
		// With no cancelled constraints, or an action type other than insert, copy or update,
		// every element is skipped by an unconditional continue. Otherwise only names in the map
		// clear disabledFlag. The chain follows the map's key order.
		if (cancelConstraintMap.size() > 0 && (actiontype != null)
				&& (actiontype.startsWith("insert") || actiontype.startsWith("copy") || actiontype.startsWith("update"))) {

			String loopCountStr = "${__position.count}";
			// The CSS layout numbers its rows with iterStat, so map keys carry that placeholder
			// instead.
			if (AppSchemaUtil.isCSSLayout(presentation)) {
				loopCountStr = "${iterStat.count}";
			}

			Iterator<String> it = cancelConstraintMap.keySet().iterator();
			csb.append("            ");
			csb.append("var disabledFlag = true;");
			csb.append(CR);
			boolean isfirst = true;
			while (it.hasNext()) {
				String name = it.next();

				// A key holding the loop counter becomes a regex literal, for example
				// "a_${__position.count}_b" becomes "/^a_\d+_b$/". A key that already starts with
				// "/^" is not wrapped again.
				if (StringUtils.contains(name, loopCountStr)) {
					name = StringUtils.replace(name, loopCountStr, "\\d+");
					if (!name.startsWith("/^")) {
						name = "/^" + name + "$/";
					}
				}

				csb.append("            ");
				if (isfirst) {
					isfirst = false;
				} else {
					csb.append("} else ");
				}
				csb.append("if (elem.name");
				// Keys written as /.../ are tested with match(), and all other keys by string
				// equality.
				if (StringUtils.startsWith(name, "/") && StringUtils.endsWith(name, "/")) {
					csb.append(".match(").append(name).append(")");
				} else {
					csb.append(" == \"").append(name).append("\"");
				}
				csb.append(") {");
				csb.append(CR);
				csb.append("                ");
				csb.append("disabledFlag = false;");
				csb.append(CR);
			}
			csb.append("            ");
			csb.append("}");
			csb.append(CR);
			csb.append("            ");
			csb.append("if (disabledFlag) {");
			csb.append(CR);
			csb.append("                ");
			csb.append("continue;");
			csb.append(CR);
			csb.append("            ");
			csb.append("}");
			csb.append(CR);
		} else {
			csb.append("            ");
			csb.append("continue;");
			csb.append(CR);
		}
		return csb.toString();
	}


	/**
	 * Builds one JavaScript condition, "if (varname && ...)", that is true only when the element
	 * name matches none of the listed items. The list must not be empty, or just ")" is emitted.
	 * Both callers ensure this: one checks the size, and the other runs only after gUpdateContent
	 * has rejected an empty set. The returned item is reset only by multiple items, so it comes
	 * from the last multiple item in list order, or is null if there is none.
	 */
	private Modelitem gCheckElementNameIf(StringBuilder sb, List<String> callsrc_sitem_list, String tab, String varname) {
		{
			Iterator<String> callsrc_sitem_ite = callsrc_sitem_list.iterator();
			boolean isFirst_callsrc_sitem = true;
			Modelitem __refitem = null;
			while (callsrc_sitem_ite.hasNext()) {
				String callsrc_sitem_name = callsrc_sitem_ite.next();

				String labelid = AppSchemaUtil.createNameAttribute(project, callsrc_sitem_name, cpmodel);
				if (isFirst_callsrc_sitem) {
					sb.append(tab).append("if (").append(varname).append(" && ");
					isFirst_callsrc_sitem = false;
				} else {
					sb.append(" &&");
					sb.append(CR);
					sb.append(tab + "    ");
				}

				Modelitem callsrc_sitem = AppSchemaUtil.getModelitem(callsrc_sitem_name, cmodel);

				boolean isCheckbox = AppSchemaUtil.isCheckRelation(callsrc_sitem, project, null);

				// Repeated rows are matched by pattern, because their names differ only by row
				// number.
				if (labelid.indexOf("${__position.count}") > 0) {
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");

					// The placeholder becomes a digit run, "$" is escaped because it is an anchor
					// in a JS regex, and ")" is dropped. Dropping ")" turns
					// "${fn:escapeXml(c.id)}" into the "${fn:escapeXml(c.id}" form that the
					// checkbox replacement looks for.
					String n_labelid = labelid.replace("${__position.count}", "[0-9]+")
							.replace("$", "\\$").replace(")", "");
					if (isCheckbox) {
						n_labelid = n_labelid.replace("${fn:escapeXml(c.id}", "-?\\w+");
					}
					sb.append(n_labelid);
					sb.append("$/)");

				} else if (callsrc_sitem != null && callsrc_sitem.getMultiple()) {
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");
					sb.append(labelid.replace("$", "\\$").replace(")", ""));
					// A multiple item's names carry an index and end in either "/@content" or the
					// child part of its first child that has a child-part reference pair in
					// smodel.
					sb.append(StringUtil.convertHtmlIdString("[") + "[0-9]+"
							+ StringUtil.convertHtmlIdString("]"));

					__refitem = null;

					LOOP: for (IModelChoice imc : cmodel.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem __mitem = (Modelitem) imc;
							if (__mitem.getName().startsWith(callsrc_sitem.getName() + "/")) {
								Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(this.smodel,
										__mitem);
								if (refitems != null) {
									for (int k = 0; k < refitems.length; k++) {
										if (AppSchemaUtil.hasChildPart(__mitem.getName())
												&& AppSchemaUtil.hasChildPart(refitems[k].getName())) {
											__refitem = __mitem;
											break LOOP;
										}
									}
								}
							}
						}
					}

					if (__refitem == null) {
						sb.append(StringUtil.convertHtmlIdString("/@") + "content");
					} else {
						sb.append(StringUtil.convertHtmlIdString("/")).append(
								AppSchemaUtil.getChildPart(__refitem.getName()));
					}

					sb.append("$/)");
				} else if (callsrc_sitem != null && "dateTime".equals(callsrc_sitem.getType())) {
					// A dateTime item appears as two widgets, so both names are excluded.
					String name = labelid.replace(")", "");
					sb.append(varname).append(" != '").append(name).append("_DateTextBox")
							.append("' &&").append(CR).append(tab).append("    ").append(varname)
							.append(" != '").append(name).append("_TimeTextBox").append("'");
				} else if (!isCheckbox) {
					sb.append(varname);
					sb.append(" != '");
					sb.append(labelid.replace(")", ""));
					sb.append("'");

				} else {
					sb.append("!");
					sb.append(varname);
					sb.append(".match(/^");

					String n_labelid = labelid.replace("$", "\\$").replace(")", "")
							.replace("${fn:escapeXml(c.id}", "-?\\w+")
							.replace(StringUtil.convertHtmlIdString("[") + "\\[0-9]+",
									StringUtil.convertHtmlIdString("[") + "[0-9]+");
					sb.append(n_labelid);
					sb.append("$/)");
				}
			}
			sb.append(")");
			sb.append(CR);
			return __refitem;
		}
	}


}
