/*
 * Extends showList process bean generation for calendar views. It emits a call and a helper method
 * that fill two date-range keys in paramMap from request attributes when those keys are absent. It
 * also adds date range conditions to the search condition list. gOtherMethod and getConditionlist
 * both branch on the display calendar type: null or "classic" uses the view's "date" item, and
 * "modern" uses its "starttime" and "endtime" items. isIgnoreCondition then checks BETWEEN
 * conditions against the condition model under their start-prefixed name.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_showListCalendarview extends ProcessBeanGenerator_showList {

	protected Logger logger =
	 LogManager.getLogger(ProcessBeanGenerator_showListCalendarview.class.getName());

	public ProcessBeanGenerator_showListCalendarview(Project project,
												 String id,
												 String type,
												 Action action) {
		super(project, id, type, action);
	}

	@Override
	protected String gSetOptionParam4pbean() {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("// " + rman.getValue("pbean.comment.calendar"));
		sb.append(CR);
		sb.append("        ");
		// Emits the call to setParameterForCalendar, whose body gOtherMethod generates.
		sb.append("setParameterForCalendar(paramMap);");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gOtherMethod() {
		StringBuilder sb = new StringBuilder();
		Object[] o = null;
		String[] param = {"paramMap"};
		sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.calendar.paramproc"),
						 param,
						 null));
		sb.append("    ");
		sb.append("protected void setParameterForCalendar(Map paramMap) {");
		sb.append(CR);
		View view = AppSchemaUtil.getView(action);
		// On a missing view, missing date items or an unknown calendar type the method returns an
		// empty string, discarding the header already built in sb.
		if (view == null) {
			o = new Object[] {action.getIdref()};
			logger.error(rman.getValue("pbean.calendar.null.view", o));
			return "";
		}
		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		String dateitem1_id, dateitem2_id;
		if (calendartype == null ||
			calendartype.equals("classic")) {
			Item item = AppSchemaUtil.getItem("date", view);
			if (item == null) {
				o = new Object[] {action.getIdref()};
				logger.error(rman.getValue("pbean.calendar.null.dateitem", o));
				return "";
			}
			String key = item.getContent();
			// Example: a date item with content "regdate" gives the keys "regdate1jshparam" and
			// "regdate2jshparam".
			dateitem1_id = key + "1jshparam";
			dateitem2_id = key + "2jshparam";
			// dateで作成したconditionはそのままで、REQUESTにセットされるパラメータだけに
			// jshparam1を付けてキー値としてMAPにセットされる
			// conditionに整備されたカラム(date)が存在する時は、そのカラムにより分岐させます
			Model cmodel = AppSchemaUtil.getConditionModel(project, action);
			// The jshparam keys are kept only if the condition model defines "<key>1jshparam";
			// otherwise the keys become "date1" and "date2". With no condition model the jshparam
			// keys stay.
			if (cmodel != null) {
				Modelitem icitem = AppSchemaUtil.getModelitem(dateitem1_id, cmodel);
				if (icitem == null) {
					dateitem1_id = "date1";
					dateitem2_id = "date2";
				}
			}
		} else if (calendartype.equals("modern")) {
			Item starttime = AppSchemaUtil.getItem("starttime", view);
			Item endtime = AppSchemaUtil.getItem("endtime", view);
			if (starttime == null || endtime == null) {
				o = new Object[] {action.getIdref()};
				logger.error(rman.getValue("pbean.calendar.null.dateitem", o));
				return "";
			}
			// The modern calendar always uses the keys "date1" and "date2".
			dateitem1_id = "date1";
			dateitem2_id = "date2";
		} else {
			logger.error("Unknown calendar type " + calendartype);
			return "";
		}
		// Each generated block writes its key only when paramMap lacks it, so values already in
		// the map win over the request attributes "date1jshparam" and "date2jshparam".
		String basetab = "        ";
		sb.append(basetab);
		sb.append("if (!paramMap.containsKey(\"");
		sb.append(dateitem1_id);
		sb.append("\")) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("paramMap.put(\"");
		sb.append(dateitem1_id);
		sb.append("\", p.request.getAttribute(\"date1jshparam\"));");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (!paramMap.containsKey(\"");
		sb.append(dateitem2_id);
		sb.append("\")) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("paramMap.put(\"");
		sb.append(dateitem2_id);
		sb.append("\", p.request.getAttribute(\"date2jshparam\"));");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * jshcalendar用のcondition要素を追加します。<br>
	 */
	@Override
	protected Conditionlist getConditionlist(Action action) {
		Conditionlist conditionlist = super.getConditionlist(action);
		// The parent may return null; a new empty list is used instead so conditions can still be
		// added.
		if (conditionlist == null) {
			conditionlist = new Conditionlist();
		}
		View view = AppSchemaUtil.getView(action);
		if (view == null) {
			// Without a view, the list is returned with no calendar or updateuserid conditions
			// added.
			Object[] o = {action.getId(), ""};
			logger.error(rman.getValue("pbean.illegal.rowname.nullview", o));
			return conditionlist;
		}
		String var = "date";
		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		if (calendartype == null ||
			calendartype.equals("classic")) {
			Item item = AppSchemaUtil.getItem(var, view);
			if (item != null) {
				String key = item.getContent();
				// Classic mode adds a BETWEEN condition keyed "date", with prefixes "1" and "2",
				// only if no condition already names the column. An existing condition is left
				// unchanged.
				if (!AppSchemaUtil.hasCondition(key, conditionlist)) {
					Condition condition = new Condition();
					condition.setParameterMapKey(var);
					condition.setName(key);
					condition.setCond("BETWEEN");
					condition.setStartPrefix("1");
					condition.setEndPrefix("2");
					conditionlist.addContent(condition);
				}
			}
		} else if (calendartype.equals("modern")) {
			// Modern mode rebuilds the list from its document and appends a Conditiongroup with
			// operator "ical". Any condition that getCondition finds for the starttime or endtime
			// column is removed from the list and replaced by a BETWEEN condition inside the
			// group, both keyed "date".
			conditionlist = new Conditionlist(AppSchemaUtil.makeDocument(conditionlist));
			Conditiongroup cgroup = new Conditiongroup();
			cgroup.setOperator("ical");
			conditionlist.addContent(cgroup);
			Item startitem = AppSchemaUtil.getItem("starttime", view);
			if (startitem != null) {
				String key = startitem.getContent();
				Condition oldcondition = AppSchemaUtil.getCondition(conditionlist, key);
				if (oldcondition != null) {
					conditionlist.removeContent(oldcondition);
				}
				Condition condition = new Condition();
				condition.setParameterMapKey(var);
				condition.setName(key);
				condition.setCond("BETWEEN");
				condition.setStartPrefix("1");
				condition.setEndPrefix("2");
				cgroup.addContent(condition);
			}
			Item enditem = AppSchemaUtil.getItem("endtime", view);
			if (enditem != null) {
				String key = enditem.getContent();
				Condition oldcondition = AppSchemaUtil.getCondition(conditionlist, key);
				if (oldcondition != null) {
					conditionlist.removeContent(oldcondition);
				}
				Condition condition = new Condition();
				condition.setParameterMapKey(var);
				condition.setName(key);
				condition.setCond("BETWEEN");
				condition.setStartPrefix("1");
				condition.setEndPrefix("2");
				cgroup.addContent(condition);
			}
		}

		// updateuseridも検索条件として追加しておきます
		var = "updateuserid";
		Item item = AppSchemaUtil.getItem(var, view);
		if (item != null) {
			String key = item.getContent();
			if (!AppSchemaUtil.hasCondition(key, conditionlist)) {
				Condition condition = new Condition();
				condition.setParameterMapKey(var);
				condition.setName(key);
				conditionlist.addContent(condition);
			}
		}
		return conditionlist;
	}

	/**
	 * 検索条件として不適切なconditionを検索条件から排除します。<br>
	 * BETWEENの場合は開始側の接頭辞を付けた名前で条件モデルの項目を探します。<br>
	 */
	@Override
	protected boolean isIgnoreCondition(Condition condition, Model cmodel) {
		// Example: name "regdate" with start prefix "1" is looked up as "regdate1". The result is
		// true only when a condition model exists and lacks the item, so a null model never
		// ignores a condition.
		String target = condition.getName();
		if ("BETWEEN".equals(condition.getCond())) {
			String startPrefix = condition.getStartPrefix();
			target = target + startPrefix;
		}
		Modelitem __icitem = AppSchemaUtil.getModelitem(target, cmodel);
		if ((__icitem == null) && (cmodel != null)) {
			// modelitemの指定がない時は条件なしとして処理されます
			return true;
		}
		return false;
	}
}
