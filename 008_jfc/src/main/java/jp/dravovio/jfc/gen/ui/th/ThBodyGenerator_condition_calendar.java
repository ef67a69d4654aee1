/*
 * Generates the Thymeleaf body of the search-condition panel shown with a calendar screen. gBody
 * first finds the view's date items ("date" for a classic or unset calendar type, "starttime" and
 * "endtime" for modern) and excludes the start/end range fields their conditions define. It then
 * follows idref links from the display condition to three models in turn (condition parent, child,
 * store) and builds an ordered list of item names. Those names come from the display condition's
 * own items or, if it has none, from the child model. Each item is emitted through gModelitem
 * inside permission and hidden-control wrappers. Hidden items are collected in hiddenlist and
 * written afterwards by gHiddenlist.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspPanelContent_displaycondition;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_condition_calendar extends ThBodyGenerator_condition {
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_condition_calendar.class.getName());

	/**
	 * Set by the constructor when the display condition type is "modernCalendar"; gModelitem then
	 * wraps each condition in a div instead of a span.
	 */
	protected boolean isModernCalendar = false;

	public ThBodyGenerator_condition_calendar(Project project, Action action, Presentation presentation, Model pmodel, String idref, Displaycondition displaycondition, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaycondition, isOutputJSTL, cssLayout);

		if("modernCalendar".equals(displaycondition.getType())) {
			isModernCalendar = true;
		}
	}

	@Override
	protected String getActionType() {
		return "condition";
	}

	@Override
	protected String getMatchTarget() {
		return displaycondition.getIdref();
	}

	@Override
	public String getFilename() {
		// Drops a trailing ".jsp" and leaves any other name unchanged, e.g. "a.jsp" becomes "a".
		String filename = getOutputFilename(displaycondition, "Calendar", project);
		if(filename.endsWith(".jsp")) {
			filename = filename.substring(0, filename.length() - ".jsp".length());
		}
		return filename;
	}

	@Override
	protected void gTableTitle(StringBuilder sb) {
		// The calendar condition panel has no table title row.
		return;
	}

	@Override
	protected int getColumnCount() {
		return 0;
	}

	@Override
	protected void gBody(StringBuilder sb) {
		// The debug marker comment is written only when no template manager collects the output.
		if(tplman == null) {
			sb.append(comment("gBody"));
		}

		List<String> dateitems = new ArrayList<String>();
		View view = AppSchemaUtil.getView(action);
		if(view != null) {
			// A null calendar type is handled like "classic", so only the single "date" item is
			// looked up.
			String dcaltype = AppSchemaUtil.getDisplaycalendarType(project, action);
			if(dcaltype == null || dcaltype.equals("classic")) {
				Item item = AppSchemaUtil.getItem("date", view);
				if(item != null) {
					dateitems.add( item.getContent() );
				}
			} else if(dcaltype.equals("modern")) {
				Item item = AppSchemaUtil.getItem("starttime", view);
				if(item != null) {
					dateitems.add( item.getContent() );
				}
				item = AppSchemaUtil.getItem("endtime", view);
				if(item != null) {
					dateitems.add( item.getContent() );
				}
			}
		}

		// Holds the range field names to leave out, e.g. date item "date" with prefixes "From" and
		// "To" gives "dateFrom" and "dateTo". Date items with no condition add nothing.
		Set<String> skipditemname = new HashSet<String>();
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		for(String dateitem : dateitems) {
			Condition condition = AppSchemaUtil.getCondition(conditionlist, dateitem);
			if(condition != null) {
				String startPrefix = condition.getStartPrefix();
				String endPrefix = condition.getEndPrefix();
				skipditemname.add(dateitem + startPrefix);
				skipditemname.add(dateitem + endPrefix);
			}
		}

		gTemplate(sb);

		// LinkedHashSet keeps the display order and drops a name listed twice.
		final Set<String> targetItemSet = new LinkedHashSet<String>();
		// Each model is resolved from the previous one's idref, so a break anywhere leaves the
		// later models null.
		Model cpmodel = null, cmodel = null, smodel = null;
		IRNode node;
		node = displaycondition.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			cpmodel = (Model)node;
		}
		node = cpmodel != null ? cpmodel.getIdrefAsIRNode() : null;
		if(node != null && node instanceof Model) {
			cmodel = (Model)node;
		}
		node = cmodel != null ? cmodel.getIdrefAsIRNode() : null;
		if(node != null && node instanceof Model) {
			smodel = (Model)node;
		}

		// 画面項目を取得する
		boolean isEmptyDisplaycondition = false;
		// Without a condition parent model no items are emitted, but hidden items and the template
		// result are still written below.
		if(displaycondition != null && cpmodel != null) {
			IDisplayconditionChoice[] idcc = displaycondition.getContent();
			if(idcc != null && idcc.length > 0) {
				for(int i = 0; i < idcc.length; i ++) {
					// Item groups, texts and images add nothing to this panel.
					if(idcc[i] instanceof Displayitemgroup) {

					} else if(idcc[i] instanceof Displayitem) {
						Displayitem ditem = (Displayitem)idcc[i];
						if(skipditemname.contains(ditem.getName())) {
							continue;
						}
						// Hidden display items skip the visible loop and go straight to
						// hiddenlist.
						if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							hiddenlist.add(ditem);
						} else {
							targetItemSet.add( ditem.getName() );
						}
					} else if(idcc[i] instanceof Displaytext) {

					} else if(idcc[i] instanceof Displayimage) {

					}
				}
			} else {
				// With no display items declared, every model item of the child model is a
				// candidate, in model order.
				isEmptyDisplaycondition = true; // 空の条件画面項目
				if(cmodel != null) {
					IModelChoice[] imc = cmodel.getContent();
					if(imc != null) {
						for(int i = 0; i < imc.length; i ++) {
							if(imc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)imc[i];
								// Range fields stay excluded unless the display condition asks to
								// use the primary date item as a search condition.
								if(displaycondition.getUsePrimaryDateItemAsSearchCondition() || !skipditemname.contains(mitem.getName())) {
									targetItemSet.add( mitem.getName() );
								}
							}
						}
					}
				}

				// ビュー未指定のshowListアクションの条件画面定義を使用する。
				Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, AppSchemaUtil.getStoreModel(pmodel).getId(), "showList");
				for(Action _action : actions) {
					if(!StringUtils.isNotBlank(_action.getView())) {
						Presentation[] presentations = AppSchemaUtil.getPresentation(project, _action);
						if(presentations != null) {
							for(Presentation presentation : presentations) {
								Displaycondition _displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
								if(_displaycondition != null) {
									displaycondition = _displaycondition;
									break;
								}
							}
						}
					}
				}
			}
			// Names missing from the condition parent model or from the current display condition
			// are skipped without output.
			for(Iterator<String> it = targetItemSet.iterator(); it.hasNext(); ) {
				String name = it.next();
				StringBuilder sb0 = new StringBuilder();

				Modelitem pitem = AppSchemaUtil.getModelitem(name, cpmodel);
				if(pitem == null) {
					continue;
				}
				Displayitem ditem = AppSchemaUtil.getDisplayitem(name, displaycondition);
				if(ditem == null) {
					continue;
				}
				// In the empty case hidden items are found only now, after the display condition
				// has been replaced, so they go to hiddenlist here.
				if(isEmptyDisplaycondition && AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
					continue; // 空の画面項目設定において、item型の非表示(hidden)項目が画面項目として設定されていないのでスキップ。
				}

				// Its before and after parts surround the item so that the generated markup can
				// limit the item by principals and permissions. Blank parts are left out.
				ThComponent_ifLogon jcl = new ThComponent_ifLogon(
					ditem.getPrincipals(),
					ditem.getPermname(),
					ditem.getPermclass(),
					ditem.getPermactions(),
					ditem.getLabel(),
					idref,
					this
				);
				String jcl_src0 = jcl.getBeforePart("");
				String jcl_src1 = jcl.getAfterPart("");

				if(StringUtils.isNotBlank(jcl_src0)) {
					sb0.append(jcl_src0);
				}

				boolean isOutputControlHidden = false;
				// A hidden-type control on the parent item wraps the whole item in a th:if block
				// built from the parent model.
				Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
				if(control_hidden != null) {
					sb0.append("<th:block th:if=\"${").append(AppSchemaUtil.getThHiddenJspExpression(pmodel, pitem)).append("}\">");
					isOutputControlHidden = true;
				}

				gModelitem(sb0, ditem, pitem, cmodel, smodel);

				if(isOutputControlHidden) {
					sb0.append("</th:block>");
				}

				if(StringUtils.isNotBlank(jcl_src1)) {
					sb0.append(jcl_src1);
				}
				// Each item is built in its own buffer and appended whole once its wrappers are
				// closed.
				sb.append(sb0.toString());
			} // モデル項目ループ終了
		}

		gHiddenlist(sb);

		if(tplman != null) {
			sb.append( tplman.getResult() );
		}
	}

	// 画面項目を出力する。
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Modelitem pitem, Model cmodel, Model smodel) {
		// The item name comes from the parent item but is looked up again in the child and store
		// models.
		String name = pitem.getName();
		// 	表示対象のmodelitemは、子モデルのmodelitemとする。
		// 	子モデルにmodelitemが存在しない場合は何もしない。
		Modelitem citem = AppSchemaUtil.getModelitem(name, cmodel);
		if(citem == null) {
			return;
		}

		// typeやcontrolは子モデルのmodelitemを優先するが、
		// 関連タイプの場合はcodeからリレーションシップ設定を取得する必要があるため対象modelitemはstoreのmodelitemに設定する。
		Modelitem target = citem;
		boolean isHidden = AppSchemaUtil.isHiddenDisplayitem(ditem);
		// Example: a child item typed "string" whose store item is "masterref" is rendered from
		// the store item.
		if("string".equals(citem.getType())) {
			Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
			if(sitem != null && !"string".equals(sitem.getType())) {
				target = sitem;
			}
		}

		String type = target.getType();

		String label = pitem.getLabel(); // ラベル
		// An empty or null label falls back to the item name.
		if(label == null || label.length() == 0) {
			label = pitem.getName();
		}

		String calendarConditionTag = "span";
		if(this.isModernCalendar) {
			calendarConditionTag = "div";
		}

		// Hidden items get no wrapper or title, only the value markup from the calls below.
		if(!isHidden) {
			sb.append("<").append(calendarConditionTag).append(" class=\"").append("calendarCondition").append("\">");
			if(StringUtils.isNotBlank(label)) {
				// The label is registered as a message resource and shown through a #{key} lookup
				// rather than inline text.
				String rkey = createResourceKey(pitem.getName(), label);
				JFCAppResourceGenerator.put(rkey, label);
				sb.append("<span class=\"").append("calendarConditionTitle").append("\"")
				  .append(" th:text=\"#{").append(rkey).append("}\"></span>");
			}
		}

		String style = ditem.getStyle();
		// The display item itself is changed, so the narrower width stays for any later use of the
		// same object.
		if(StringUtils.contains(style, "width:100%;")) {
			ditem.setStyle(StringUtils.replace(style, "width:100%;", "width: 90%;"));
		}

		//valueTag
		Relation relation = null;
		// For "storeref" the related item's type replaces type, so a reference to a master item
		// falls into the relation branch below.
		if("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), target);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		} else if("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(target);
		}
		if(!isHidden) {
			sb.append("<span class=\"").append("calendarConditionBody").append("\">");
			// A throwaway display item with clearing enabled, used only to decide on and emit the
			// clear-button markup.
			Displayitem _ditem = new Displayitem();
			_ditem.setName(name);
			_ditem.setClear(true);
			_ditem.setCleartips( x2aj_rman.getValue("r.project.message.tips.clear.defaultValue") );

			if( isRule_clear(_ditem, pitem, target) ) {
				gStartElement_additional_rule_clear(sb, _ditem, pitem, target, cmodel.getId(), null);
			}
		}
		// Combo dual input takes precedence over the relation type; only a store-typed store model
		// gets the dual-input markup.
		if(target != null && "combo".equals( target.getDualinputmethod() )) {
			if("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, target, pitem, null, false);
			} else {
				gValueOf(sb, ditem, target, pitem, null);
			}
		}
		else if(target != null && ("masterref".equals(type) || "storeref".equals(type))) {
			// The relation display type chooses the widget, and unknown types fall back to plain
			// value markup.
			final String rel_type = getRelationType(ditem, relation);
			if("combo".equals(rel_type)) {
				gValueOf_combo(sb, ditem, target, pitem, null, false);
			} else if("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				gValueOf_check(sb, ditem, target, pitem, null, false);
			} else if("radio".equals(rel_type)) {
				gValueOf_radio(sb, ditem, target, pitem, null, false);
			} else if("search".equals(rel_type)) {
				gValueOf_search(sb, ditem, target, pitem, null, false);
			} else {
				gValueOf(sb, ditem, target, pitem, null);
			}
		} else {
			gValueOf(sb, ditem, target, pitem, null);
		}
		// Closes the body span and the wrapper opened above, in reverse order, for visible items
		// only.
		if(!isHidden) {
			sb.append("</span>");
			sb.append("</").append(calendarConditionTag).append(">");
		}
	}

	@Override
	protected String createActionId() {
		// The form name is derived from idref, the same value passed to each permission wrapper.
		return JspPanelContent_displaycondition.createFormName(idref);
	}

	@Override
	protected boolean isClosureTable() {
		return false;
	}

	@Override
	protected String getSpanClassForCheckItem() {
		return null;
	}

	@Override
	protected String getSpanClassForRadioItem() {
		return null;
	}

	@Override
	protected String getInputFieldClassSuffix() {
		// Condition inputs use the "_mini" variant of the input field class.
		return "_mini";
	}

	@Override
	protected boolean isAvailableColumnSizeCheck() {
		return false;
	}

}
