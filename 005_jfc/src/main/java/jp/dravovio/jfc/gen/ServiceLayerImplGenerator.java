/*
 * Generates the Java source of a service implementation class as text, building each emitted
 * member in its own StringBuilder with hand-made indentation and CR line ends. Each gMethod_*
 * joins a signature from a *_declare method in the parent with a body chosen from the project
 * schema of models, actions, views and presentations. Schema errors are logged and usually make a
 * method return an empty string. The calendar generators share one path: createViewnameMap groups
 * view items by name, createDateItemMap resolves them to model items and collects calendar-id
 * items, then gSetCommonItem and gItem/gItem0 fill the emitted loop body.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Adds the implementation bodies to the declarations and shared state inherited from
 * ServiceLayerCoreGenerator; project, action, rman and CR used below all come from the parent
 * chain.
 */
public class ServiceLayerImplGenerator extends ServiceLayerCoreGenerator {
	/**
	 * Logs schema problems found while generating. The emitted class gets its own logger through
	 * gLoggerReady in gVariable.
	 */
	protected static Logger logger = Logger.getLogger(ServiceLayerImplGenerator.class.getName());

	/**
	 * Passes the action, project and ServiceLayerGenerator straight to the parent; this class
	 * keeps no instance state of its own.
	 */
	public ServiceLayerImplGenerator(Action action, Project project, ServiceLayerGenerator slgen) {
		super(action, project, slgen);
	}

	/**
	 * Starts from the parent's import list and appends four more: the primary-key helper used in
	 * the calendar-id join, the update controller used by recalc, the date-time helper used for
	 * all-day items, and the Autowired annotation placed on the error-manager setter. The list is
	 * copied into an ArrayList because the list from Arrays.asList is fixed-size and would reject
	 * add.
	 */
	public String[] getDefaultImport() {
		List<String> importList = new ArrayList<String>(Arrays.asList(super
				.getDefaultImport()));
		importList.add("jp.dravovio.jfc.PrimaryKeyUtils");
		importList.add("jp.dravovio.jfc.controller.DbUpdateBaseController");
		importList.add("jp.dravovio.util.DateTimeUtil");
		importList.add("org.springframework.beans.factory.annotation.Autowired");
		return (String[]) (String[]) importList.toArray(new String[0]);
	}

	/**
	 * Serves both as the emitted class name and as the logger name handed to gLoggerReady, so the
	 * two always change together.
	 */
	public String getClassname() {
		StringBuilder sb = new StringBuilder();
		sb.append(capFirst(getId()));
		sb.append("ServiceImpl");
		return sb.toString();
	}

	/**
	 * クラスの宣言を行う文字列を返す
	 */
	public String gClassDeclaration() {
		// Emits only the header line, ending in CR; the opening brace and the members are appended
		// elsewhere. The implemented interface name comes from getInterfacename, which keeps the
		// two generated types paired.
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" ");
		sb.append("implements ");
		sb.append(getInterfacename());
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Emits the field block. The typed entityService field is declared only when hasMethod reports
	 * its setter or getter; the two entityService accessors below read and write that field.
	 * errorManager is declared unconditionally because the error-manager accessors and the emitted
	 * recalc use it.
	 */
	protected String gVariable() {
		StringBuilder sb = new StringBuilder();
		if (hasMethod("setEntityService") || hasMethod("getEntityService")) {
			// The entity type argument is the class of the model that the action refers to by
			// idref; the key type is left as Serializable.
			Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
			String sclassname = AppSchemaUtil.getClassname(smodel);
			sb.append("    ");
			sb.append("private JFCEntityService<"+sclassname+", Serializable> entityService;");
			sb.append(CR);
		}
		sb.append("    ");
		sb.append("private JFCErrorManager errorManager;");
		sb.append(CR);
		sb.append(CR);
		// Appends the emitted class's logger declaration, named after getClassname; the emitted
		// recalc and changelog bodies both call logger.
		sb.append(gLoggerReady(getClassname()));
		return sb.toString();
	}
	protected String gMethod_setJFCErrorManager() {
		// @Autowired is placed on the emitted setter so the container injects the JFCErrorManager.
		// The emitted recalc passes errorManager to the result bean and to getCurrentPageItem, so
		// injection must happen before recalc runs.
		String declare_method = gMethod_setJFCErrorManager_declare();
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("@Autowired");
		sb.append(CR);
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("this.errorManager = errorManager;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_getJFCErrorManager() {
		String declare_method = gMethod_getJFCErrorManager_declare();
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return errorManager;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_getCalendarviewFinderContext() {
		// The emitted body only throws IllegalStateException. Its emitted comment states that the
		// method is supplied through lookup-method configuration, so a fresh FinderContext is
		// expected from that override; the calendar findAll body calls this at its first line.
		String declare_method = gMethod_getCalendarviewFinderContext_declare();
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// not call, because this method use lookup-method.");
		sb.append(CR);
		sb.append("        ");
		sb.append("throw new IllegalStateException();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_setEntityService() {
		// Emits a plain setter for the entityService field declared by gVariable; unlike the
		// error-manager setter, it carries no @Autowired.
		String declare_method = gMethod_setEntityService_declare();
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("this.entityService = entityService;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_getEntityService() {
		// The emitted find body calls getEntityService().find(...), so find depends on this
		// accessor and on the field declared in gVariable.
		String declare_method = gMethod_getEntityService_declare();
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return entityService;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * Emits findAll. Only a non-null action whose view is calendar gets a real body; any other
	 * action, or a null one, yields a body that returns null.
	 */
	protected String gMethod_findAll(Action action) {
		String declare_method = gMethod_findAll_declare(action);
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		if (action!=null && "calendar".equals(action.getView())) {
			Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
			String sclassname = AppSchemaUtil.getClassname(smodel);
			Model cmodel = AppSchemaUtil.getConditionModel(project, action);
			// The condition model is optional. When it is absent, cid and cclassname stay null and
			// the block that loads and sets a condition is skipped.
			String cid = cmodel!=null? cmodel.getId() : null;
			String cclassname = cmodel!=null? AppSchemaUtil.getClassname(cmodel) : null;
			sb.append("        ");
			sb.append("FinderContext<"+cclassname+"> finderContext = getCalendarviewFinderContext();");
			sb.append(CR);
			sb.append(CR);
			sb.append("        ");
			sb.append("// " + rman.getValue("struts.comment.setparam4pbean"));
			sb.append(CR);
			if (cmodel!=null) {
				sb.append("        ");
				sb.append(cclassname);
				sb.append(" ");
				sb.append("cond");
				sb.append(" = ");
				sb.append("("+cclassname+")");
				// The condition object is read from p.appMap under the condition model id plus
				// _preserve. For example, id cond_x gives the key cond_x_preserve; the changelog
				// body uses the same suffix for preserved objects.
				sb.append("p.appMap.get(\"");
				sb.append(cid+ "_preserve");
				sb.append("\");");
				sb.append(CR);
				sb.append("        ");
				sb.append("finderContext.setCondition(cond);");
				sb.append(CR);
			}
			sb.append(CR);	
			sb.append("        ");
			sb.append("// " + rman.getValue("struts.comment.dopbean"));
			sb.append(CR);
			sb.append("        ");
			sb.append(sclassname);
			sb.append("[] data = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("finderContext.setPageSize(-1);");
			sb.append(CR);
			sb.append("        ");
			sb.append("List<"+sclassname+"> coll = find(finderContext, p);");
			sb.append(CR);
			sb.append("        ");
			// In the emitted mapping, a null or empty list leaves data null instead of producing a
			// zero-length array, so callers of findAll must handle null. Otherwise the list is
			// copied into a typed array of the model class.
			sb.append("if (coll != null && coll.size() > 0) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("data = (");
			sb.append(sclassname);
			sb.append("[])coll.toArray(new ");
			sb.append(sclassname);
			sb.append("[0]);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append("        ");
			sb.append("return data;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}
		sb.append("        ");
		// The action is concatenated with +, so its toString, or the word null, lands in the
		// emitted trailing comment.
		sb.append("return null; //" + action);
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_find(Action action) {
		// Emits find. The incoming FinderContext first absorbs the DataBindingContext built by
		// getDataBindingContext(p) and is then handed to the entity service, so the target item
		// set is attached before the query runs.
		String declare_method = gMethod_find_declare(action);
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		sb.append("        ");
		sb.append("finderContext.absorb(getDataBindingContext(p));");
		sb.append(CR);
		sb.append("        ");
		sb.append("return getEntityService().find(finderContext);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	protected String gMethod_getDataBindingContext(Action action) {
		// Emits getDataBindingContext. gCreateTargetItemSet writes the declaration of
		// _targetItemSet at an eight-space indent, built from gSetTargetItem for the action's
		// model. The lines that follow wrap it in a new DataBindingContext, so the emitted name
		// _targetItemSet must match what that helper declares.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		String declare_method = gMethod_getDataBindingContext_declare(action);
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		gCreateTargetItemSet(gSetTargetItem(smodel), sb, "        ");
		sb.append(CR);
		sb.append("        ");
		sb.append("DataBindingContext dataBindingContext = new DataBindingContext();");
		sb.append(CR);
		sb.append("        ");
		sb.append("dataBindingContext.setTargetItemSet(_targetItemSet);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return dataBindingContext;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	
	
	/**
	 * カレンダー表示用のjcalendarItemListを作成するメソッド
	 * （jcontrolで定義されている jcalendar関係のdto を参照）
	 */
	protected String gMethod_setJcalendarItem(Model model, Action action) {
		// Emits the classic calendar filler. The generated method walks data, builds a jcalendar_l
		// Item for each record whose date has the requested month and day, and adds it to list.
		// Any calendar type other than null or classic gets an empty body. Schema errors (no view
		// items, no date item, no calendar-id item) return an empty string, which also drops the
		// comment and declaration already appended.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = {"month", "day", "data", "list", "p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));
		String declare_method = gMethod_setJcalendarItem_declare(action);
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);

		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		if (calendartype!=null && !calendartype.equals("classic")) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}
		
		View view = AppSchemaUtil.getView(action);
		// view is dereferenced without a check, so getView must return a view for any action
		// passed here.
		Item[] items = view.getItem();
		if (items==null || items.length==0) {
			logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
			return "";
		}
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String packagename = AppSchemaUtil.getPackagename(model, project);
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		String pid = pmodel.getId();
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		// Only these names are collected into lists by createViewnameMap because they may repeat
		// and are later concatenated. date, starttime, endtime and the hour and minute names stay
		// single Item values.
		String[] Viewnames = {"calendarid", "title", "place", "staff", "note"};
		Map<String,Object> 	map = createViewnameMap(items, Viewnames);
		List<Modelitem> _calendariditemList = new ArrayList<Modelitem>();
		// Resolves the view items in place. Unresolvable entries are dropped from map, calendar-id
		// model items are appended to _calendariditemList, and the model item named by the date
		// view item is returned.
		Modelitem _dateitem = createDateItemMap(model, action, map, _calendariditemList);
		if (_dateitem==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		boolean isMultiple = _dateitem.getMultiple();
		// If the date item's name has a child part, the value lives inside a container that the
		// emitted code reads as an array: pname is the container part and cname the field within
		// it. Otherwise pname is the model id and cname is the item name itself.
		boolean isContainer = AppSchemaUtil.hasChildPart(_dateitem.getName());
		String pname = isContainer? AppSchemaUtil.getParentPart(_dateitem.getName()) : id;
		String cname = isContainer? AppSchemaUtil.getChildPart(_dateitem.getName()) : _dateitem.getName();

		if (_calendariditemList.size()==0) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.calendarid", o));
			return "";
		}
		// Calendar ids that are multiple or whose name contains a slash are only logged.
		// Generation continues, and gSetCommonItem still emits code for them.
		for (Modelitem _calendariditem : _calendariditemList) {
			if (_calendariditem.getMultiple() || _calendariditem.getName().indexOf("/")>=0) {
				Object[] o = {action.getId(), model.getId(), _calendariditem.getName()};
				logger.error(rman.getValue("struts.calendar.invalid.multi.calendarid", o));
			}
		}
		
		sb.append("        ");
		sb.append("jp.dravovio.jfc.model.jcalendar_l.Item item = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("int size = data.length;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("String __showurl = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("String __updateurl = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("String __deleteurl = null;");
		sb.append(CR);
		// Each helper emits a braced block that assigns __showurl, __updateurl or __deleteurl only
		// when the target action exists and permission is granted. These values are computed once,
		// before the loop, and shared by every item.
		sb.append(getShowurl(action, "        "));
		sb.append(getUpdateurl(action, "        "));
		sb.append(getDeleteurl(action, "        "));
		sb.append("        ");
		sb.append("for (int i=0; i<size; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")data[i];");
		sb.append(CR);
		
		String mtab = "";
		// In the container case, the emitted code fetches the container array, skips records whose
		// array is null or empty, loops over the array's elements and skips elements with a null
		// date. mtab adds four spaces so that everything emitted afterwards nests inside this
		// extra loop.
		if (isContainer) {
			String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, model);
			sb.append("            ");
			sb.append(packagename+container_classname+"[]");
			sb.append(" ");
			sb.append(pname+"_ary");
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(pname));
			sb.append(";");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (");
			sb.append(pname+"_ary");
			sb.append(" == null || ");
			sb.append(pname+"_ary");
			sb.append(".length == 0)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);

			sb.append("            ");
			sb.append("for (");
			sb.append(packagename+container_classname);
			sb.append(" ");
			sb.append(pname);
			sb.append(" : ");
			sb.append(pname + "_ary");
			sb.append(") {");
			sb.append(CR);
			
			mtab = "    ";
			sb.append("            "+mtab);
			sb.append("if (");
			sb.append(pname);
			sb.append(JavaSourceGenerator.getterFullMethod(cname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("continue;");
			sb.append(CR);
		} else {
			sb.append("            ");
			sb.append("if (");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(cname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);
			// With multiple dates and no container, each java.sql.Date value of the item becomes
			// its own candidate, so one record can yield several calendar items.
			if (isMultiple) {
				sb.append("            ");
				sb.append("for (java.sql.Date __d : ");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
			}
		}
		
		sb.append("            "+mtab);
		sb.append("Calendar cal = Calendar.getInstance();");
		sb.append(CR);
		// Only the date type is mapped. Any other type emits a placeholder comment and an error
		// log in place of cal.setTime, which leaves cal at the current time in the emitted code.
		String _datetype = AppSchemaUtil.getModelitemType(project, model.getId(), _dateitem);
		if ("date".equals(_datetype)) {
			if (isContainer) {
				sb.append("            "+mtab);
				sb.append("cal.setTime(");
				sb.append(pname);
				sb.append(JavaSourceGenerator.getterFullMethod(cname));
				sb.append(");");
			} else if (isMultiple) {
				sb.append("            "+mtab);
				sb.append("cal.setTime(__d);");
			} else {
				sb.append("            "+mtab);
				sb.append("cal.setTime(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
				sb.append(");");
			}
		} else {
			sb.append("            "+mtab);
			sb.append("// " + _datetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _dateitem.getName(), _datetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		sb.append(CR);
		sb.append("            "+mtab);
		// Calendar.MONTH is zero-based, hence the +1 before comparing with the requested month: a
		// value in March has MONTH 2 and matches month 3. Only month and day are compared, not the
		// year.
		sb.append("if (month == cal.get(Calendar.MONTH)+1 &&");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("day == cal.get(Calendar.DATE)) {");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append(pclassname);
		sb.append(" ");
		sb.append(pid);
		sb.append(" = null;");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("String s = null;");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item = new jp.dravovio.jfc.model.jcalendar_l.Item();");
		sb.append(CR);
		sb.append(CR);
		// Fills the model name, model id, the three URLs, the primary-key names and the calendar
		// id before the date and text fields are set.
		gSetCommonItem(model, id, _calendariditemList, sb, mtab);
		
		if ("date".equals(_datetype)) {
			if (isContainer) {
				sb.append("                "+mtab);
				sb.append("item.setDate(");
				sb.append(pname);
				sb.append(JavaSourceGenerator.getterFullMethod(cname));
				sb.append(");");
			} else if (isMultiple) {
				sb.append("                "+mtab);
				sb.append("item.setDate(__d);");
			} else {
				sb.append("                "+mtab);
				sb.append("item.setDate(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
				sb.append(");");
			}
		} else {
			sb.append("                "+mtab);
			sb.append("// " + _datetype + " type has been unsupported yet.");
		}
		sb.append(CR);
		Item item = null;
		// starttime and endtime name time-valued items that are split into hour and minute with
		// ExcelFunction. starthour, startminute, endhour and endminute name items that are copied
		// directly. When both forms are configured, both are emitted and the later setter calls
		// win.
		item = (Item)map.get("starttime");
		if (item!=null) {
			String _starttime = item.getContent();
			if (StringUtils.isNotBlank(_starttime)) {
				sb.append("                "+mtab);
				sb.append("if (");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
				sb.append(" != null) {");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("item.setStarthour(ExcelFunction.HOUR(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
				sb.append("));");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("item.setStartminute(ExcelFunction.MINUTE(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
				sb.append("));");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
			}
		}
		item = (Item)map.get("endtime");
		if (item!=null) {
			String _endtime = item.getContent();
			if (StringUtils.isNotBlank(_endtime)) {
				sb.append("                "+mtab);
				sb.append("if (");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
				sb.append(" != null) {");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("item.setEndhour(ExcelFunction.HOUR(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
				sb.append("));");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("item.setEndminute(ExcelFunction.MINUTE(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
				sb.append("));");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
			}
		}
		item = (Item)map.get("starthour");
		if (item!=null) {
			String _starthour = item.getContent();
			if (StringUtils.isNotBlank(_starthour)) {
				sb.append("                "+mtab);
				sb.append("item.setStarthour(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_starthour));
				sb.append(");");
				sb.append(CR);
			}
		}
		item = (Item)map.get("startminute");
		if (item!=null) {
			String _startminute = item.getContent();
			if (StringUtils.isNotBlank(_startminute)) {
				sb.append("                "+mtab);
				sb.append("item.setStartminute(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_startminute));
				sb.append(");");
				sb.append(CR);
			}
		}
		item = (Item)map.get("endhour");
		if (item!=null) {
			String _endhour = item.getContent();
			if (StringUtils.isNotBlank(_endhour)) {
				sb.append("                "+mtab);
				sb.append("item.setEndhour(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_endhour));
				sb.append(");");
				sb.append(CR);
			}
		}
		item = (Item)map.get("endminute");
		if (item!=null) {
			String _endminute = item.getContent();
			if (StringUtils.isNotBlank(_endminute)) {
				sb.append("                "+mtab);
				sb.append("item.setEndminute(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_endminute));
				sb.append(");");
				sb.append(CR);
			}
		}
		// Text fields come last. Each view item listed under a name contributes one braced block,
		// and any further items under the same name are concatenated onto the first.
		sb.append(gItem("title", id, action, model, map, mtab));
		sb.append(gItem("staff", id, action, model, map, mtab));
		sb.append(gItem("place", id, action, model, map, mtab));
		sb.append(gItem("note", id, action, model, map, mtab));
		sb.append("                "+mtab);
		// list.add sits inside the month/day test, so only matching entries are collected.
		sb.append("list.add(item);");
		sb.append(CR);
		// The closing braces mirror the openings: first the month/day test, then the innermost
		// loop, then the outer record loop when a container or multiple loop was opened, and
		// finally the method.
		sb.append("            "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("        "+mtab);
		sb.append("}");
		sb.append(CR);
		if (isContainer || isMultiple) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);	
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Emits the modern calendar filler. It builds icalendar_l Items with start and end timestamps
	 * and applies no month/day filter. Only the modern calendar type gets a body; null and every
	 * other type produce an empty method. The start and end model items are chosen from the date,
	 * starttime and endtime view items, validated, and must be of type date or dateTime.
	 */
	protected String gMethod_setIcalendarItem(Model model, Action action) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = {"year", "month", "day", "data", "list", "p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));
		String declare_method = gMethod_setIcalendarItem_declare(action);
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);

		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		if (calendartype!=null && calendartype.equals("modern")) {
		} else {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if (items==null || items.length==0) {
			logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
			return "";
		}

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String packagename = AppSchemaUtil.getPackagename(model, project);
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		String pid = pmodel.getId();
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		String[] Viewnames = {"calendarid", "title", "place", "staff", "note", "url", "allDay"};
		Map<String,Object> 	map = createViewnameMap(items, Viewnames);
		List<Modelitem> _calendariditemList = new ArrayList<Modelitem>();
		createDateItemMap(model, action, map, _calendariditemList);

		// The ternaries accept either shape that createViewnameMap can produce: a single Item, or
		// a List whose first element is taken. date, starttime and endtime are not in Viewnames,
		// so they arrive here as single Items.
		Item _dateitem2 = (map.get("date")==null||(map.get("date") instanceof Item))? (Item)map.get("date") : ((List<Item>)map.get("date")).get(0);
		Item _startitem2 = (map.get("starttime")==null||(map.get("starttime") instanceof Item))? (Item)map.get("starttime") : ((List<Item>)map.get("starttime")).get(0);
		Item _enditem2 = (map.get("endtime")==null||(map.get("endtime") instanceof Item))? (Item)map.get("endtime") : ((List<Item>)map.get("endtime")).get(0);

		if (_dateitem2==null && _startitem2==null && _enditem2==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		Modelitem _startitem;
		Modelitem _enditem;
		// Selection order: a date item serves as both start and end. Otherwise a start/end pair
		// must both be single-valued and must either share the same container part or both be
		// top-level. A lone start or end item serves as both. Each failed check logs an error and
		// drops the method.
		if (_dateitem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_dateitem2.getContent(), model);
			_enditem = _startitem;
		} else if (_startitem2!=null && _enditem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
			_enditem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
			if (_startitem.getMultiple() || _enditem.getMultiple()) {
				Object[] o = {action.getId(), model.getId()};
				logger.error(rman.getValue("struts.calendar.null.date", o));
				return "";
			}
			if (AppSchemaUtil.hasChildPart(_startitem.getName())) {
				if (!AppSchemaUtil.hasChildPart(_enditem.getName())) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
				String startpname = AppSchemaUtil.getParentPart(_startitem.getName());
				String endpname = AppSchemaUtil.getParentPart(_enditem.getName());
				if (!startpname.equals(endpname)) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
			} else {
				if (AppSchemaUtil.hasChildPart(_enditem.getName())) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
			}
		} else if (_startitem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
			_enditem = _startitem;
		} else {
			_startitem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
			_enditem = _startitem;
		}
		// Items whose own type is neither date nor dateTime are discarded here, so a resolved item
		// of another type still fails the null check that follows.
		if (_startitem!=null) {
			if (_startitem.getType().equals("date") || _startitem.getType().equals("dateTime")) {
			} else {
				_startitem = null;
			}
		}
		if (_enditem!=null) {
			if (_enditem.getType().equals("date") || _enditem.getType().equals("dateTime")) {
			} else {
				_enditem = null;
			}
		}
		if (_startitem==null || _enditem==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		
		// Multiplicity and container are taken from the start item only. The pair validation above
		// has already ensured that the end item sits in the same container.
		boolean isMultiple = _startitem.getMultiple();
		boolean isContainer = AppSchemaUtil.hasChildPart(_startitem.getName());
		String pname = isContainer? AppSchemaUtil.getParentPart(_startitem.getName()) : id;
		String startcname = isContainer? AppSchemaUtil.getChildPart(_startitem.getName()) : _startitem.getName();
		String endcname = isContainer? AppSchemaUtil.getChildPart(_enditem.getName()) : _enditem.getName();

		if (_calendariditemList.size()==0) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.calendarid", o));
			return "";
		}
		for (Modelitem _calendariditem : _calendariditemList) {
			if (_calendariditem.getMultiple() || _calendariditem.getName().indexOf("/")>=0) {
				Object[] o = {action.getId(), model.getId(), _calendariditem.getName()};
				logger.error(rman.getValue("struts.calendar.invalid.multi.calendarid", o));
			}
		}

		sb.append("        ");
		sb.append("jp.dravovio.jfc.model.icalendar_l.Item item = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("int size = data.length;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("String __showurl = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("String __updateurl = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("String __deleteurl = null;");
		sb.append(CR);
		sb.append(getShowurl(action, "        "));
		sb.append(getUpdateurl(action, "        "));
		sb.append(getDeleteurl(action, "        "));
		sb.append("        ");
		sb.append("for (int i=0; i<size; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")data[i];");
		sb.append(CR);
		String mtab = "";
		if (isContainer) {
			String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, model);
			sb.append("            ");
			sb.append(packagename+container_classname+"[]");
			sb.append(" ");
			sb.append(pname+"_ary");
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(pname));
			sb.append(";");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (");
			sb.append(pname+"_ary");
			sb.append(" == null || ");
			sb.append(pname+"_ary");
			sb.append(".length == 0)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);

			sb.append("            ");
			sb.append("for (");
			sb.append(packagename+container_classname);
			sb.append(" ");
			sb.append(pname);
			sb.append(" : ");
			sb.append(pname + "_ary");
			sb.append(") {");
			sb.append(CR);
			
			mtab = "    ";
			sb.append("            "+mtab);
			sb.append("if (");
			sb.append(pname);
			sb.append(JavaSourceGenerator.getterFullMethod(startcname));
			sb.append(" == null && ");
			sb.append(pname);
			sb.append(JavaSourceGenerator.getterFullMethod(endcname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("continue;");
			sb.append(CR);
		} else {
			// An emitted record is skipped only when both start and end are null, so an entry may
			// carry just one of the two.
			sb.append("            ");
			sb.append("if (");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(startcname));
			sb.append(" == null &&");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(endcname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);
			if (isMultiple) {
				sb.append("            ");
				sb.append("for (");
				sb.append(JavaSourceGenerator.getProperType(_startitem.getType()));
				sb.append(" __d : ");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_startitem.getName()));
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
			}
		}
		// Types are checked again against the project schema. An unsupported type emits a
		// placeholder comment and logs an error, and the matching Date local below is then emitted
		// as null.
		String _startdatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _startitem);
		String _enddatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _enditem);
		if ("date".equals(_startdatetype) || "dateTime".equals(_startdatetype)) {
		} else {
			sb.append("            "+mtab);
			sb.append("// " + _startdatetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _startitem.getName(), _startdatetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		if ("date".equals(_enddatetype) || "dateTime".equals(_enddatetype)) {
		} else {
			sb.append("            "+mtab);
			sb.append("// " + _enddatetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _enditem.getName(), _enddatetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		sb.append(CR);
		// Start and end go into java.util.Date locals and are turned into java.sql.Timestamp only
		// when non-null, so a missing end leaves the item's end unset.
		if ("date".equals(_startdatetype) || "dateTime".equals(_startdatetype)) {
			sb.append("                "+mtab);
			sb.append("java.util.Date _startdate = ");
			if (isContainer) {
				sb.append(pname);
				sb.append(JavaSourceGenerator.getterFullMethod(startcname));
			} else if (isMultiple) {
				sb.append("__d");
			} else {
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_startitem.getName()));
			}
			sb.append(";");
			sb.append(CR);
		} else {
			sb.append("                "+mtab);
			sb.append("java.util.Date _startdate = null;");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("// " + _startdatetype + " type has been unsupported yet.");
			sb.append(CR);
		}
		if ("date".equals(_enddatetype) || "dateTime".equals(_enddatetype)) {
			sb.append("                "+mtab);
			sb.append("java.util.Date _enddate = ");
			if (isContainer) {
				sb.append(pname);
				sb.append(JavaSourceGenerator.getterFullMethod(endcname));
			} else if (isMultiple) {
				sb.append("__d");
			} else {
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_enditem.getName()));
			}
			sb.append(";");
			sb.append(CR);
		} else {
			sb.append("                "+mtab);
			sb.append("java.util.Date _enddate = null;");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("// " + _enddatetype + " type has been unsupported yet.");
			sb.append(CR);
		}
		sb.append(CR);
		sb.append("            "+mtab);
		// This bare block stands where the classic version has its month/day test. Every record
		// that is not skipped produces an item, and the braces scope the block's locals to one
		// iteration.
		sb.append("{");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append(pclassname);
		sb.append(" ");
		sb.append(pid);
		sb.append(" = null;");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("String s = null;");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item = new jp.dravovio.jfc.model.icalendar_l.Item();");
		sb.append(CR);
		sb.append(CR);
		gSetCommonItem(model, id, _calendariditemList, sb, mtab);
		
		sb.append("                "+mtab);
		sb.append("if (_startdate != null) { item.setStart(new java.sql.Timestamp(_startdate.getTime())); }");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("if (_enddate != null) { item.setEnd(new java.sql.Timestamp(_enddate.getTime())); }");
		sb.append(CR);
		
		// The two-name gItem overload maps view names onto differently named item properties:
		// title feeds summary, place feeds location and note feeds description, while staff and
		// url keep their own names.
		sb.append(gItem("title", "summary", id, action, model, map, mtab));
		sb.append(gItem("staff", id, action, model, map, mtab));
		sb.append(gItem("place", "location", id, action, model, map, mtab));
		sb.append(gItem("note", "description", id, action, model, map, mtab));
		sb.append(gItem("url", id, action, model, map, mtab));
		
		Item _allDay = (map.get("allDay")==null||(map.get("allDay") instanceof Item))? (Item)map.get("allDay") : ((List<Item>)map.get("allDay")).get(0);
		
		Modelitem _allDayMitem = null;
		if (_allDay!=null) {
			_allDayMitem = AppSchemaUtil.getModelitem(_allDay.getContent(), model);
		}
		
		// allDay is handled only for a single, top-level item. For a check relation, a non-empty
		// array gives 1 and an empty one gives null; otherwise the value is read as an object. A
		// non-null result normalises start and end through DateTimeUtil.
		if (_allDayMitem!=null) {
			if (_allDayMitem.getMultiple() || AppSchemaUtil.hasChildPart(_allDayMitem.getName())) {
				// not surpported yet
			} else {
				sb.append("                "+mtab);
				sb.append("Integer __allday;");
				sb.append(CR);
				if (AppSchemaUtil.isCheckRelation(_allDayMitem, project)) {
					sb.append("                "+mtab);
					sb.append("if (");
					sb.append(JavaSourceGenerator.getterFullMethod(id, _allDayMitem.getName()));
					sb.append(".length > 0) {");
					sb.append(CR);
					sb.append("                    "+mtab);
					sb.append("__allday = 1;");
					sb.append(CR);
					sb.append("                "+mtab);
					sb.append("} else {");
					sb.append(CR);
					sb.append("                    "+mtab);
					sb.append("__allday = null;");
					sb.append(CR);
					sb.append("                "+mtab);
					sb.append("}");
					sb.append(CR);
				} else {
					sb.append("                "+mtab);
					sb.append("__allday = ");
					String type = AppSchemaUtil.getModelitemType(project, id, _allDayMitem, "roleid");
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(id, _allDayMitem.getName(), type));
					sb.append(";");
					sb.append(CR);
				}
				sb.append("                "+mtab);
				sb.append("item.setAllDay(__allday);");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("if (__allday != null) {");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("item.setStart(DateTimeUtil.getTimestampForStartTime(item.getStart()));");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("item.setEnd(DateTimeUtil.getTimestampForEndTime(item.getEnd()));");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
			}
		}

		// When a display-calendar color is configured, it is written as-is into a string literal
		// passed to item.setCalendar.
		String color = AppSchemaUtil.getDisplaycalendarColor(project, action);
		if (StringUtils.isNotBlank(color)) {
			sb.append("                "+mtab);
			sb.append("item.setCalendar(\"");
			sb.append(color);
			sb.append("\");");
			sb.append(CR);
		}

		sb.append("                "+mtab);
		sb.append("list.add(item);");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("        "+mtab);
		sb.append("}");
		sb.append(CR);
		if (isContainer || isMultiple) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);	
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * カレンダー項目の開始・終了日時をデータに設定するメソッドを生成する
	 */
	protected String gMethod_setEntityPForCalendaritem(Model model, Action action) {
		// Emits the modern-calendar writer, which stores start and end values back into the
		// presentation object data and returns it. Non-modern types get a body that returns data
		// unchanged. The start/end selection and validation repeat those of
		// gMethod_setIcalendarItem, so both methods agree on which model items hold the dates.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = {"item", "data", "p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));
		String declare_method = gMethod_setEntityPForCalendaritem_declare(action);
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);

		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		if (calendartype!=null && calendartype.equals("modern")) {
		} else {
			sb.append("        ");
			sb.append("return data;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if (items==null || items.length==0) {
			logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
			return "";
		}

		String id = model.getId();
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		String ppackagename = AppSchemaUtil.getPackagename(model, project);
		String[] Viewnames = {"calendarid", "title", "place", "staff", "note", "url", "allDay"};
		Map<String,Object> 	map = createViewnameMap(items, Viewnames);
		List<Modelitem> _calendariditemList = new ArrayList<Modelitem>();
		createDateItemMap(model, action, map, _calendariditemList);

		Item _dateitem2 = (map.get("date")==null||(map.get("date") instanceof Item))? (Item)map.get("date") : ((List<Item>)map.get("date")).get(0);
		Item _startitem2 = (map.get("starttime")==null||(map.get("starttime") instanceof Item))? (Item)map.get("starttime") : ((List<Item>)map.get("starttime")).get(0);
		Item _enditem2 = (map.get("endtime")==null||(map.get("endtime") instanceof Item))? (Item)map.get("endtime") : ((List<Item>)map.get("endtime")).get(0);

		if (_dateitem2==null && _startitem2==null && _enditem2==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		Modelitem _startitem;
		Modelitem _enditem;
		if (_dateitem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_dateitem2.getContent(), model);
			_enditem = _startitem;
		} else if (_startitem2!=null && _enditem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
			_enditem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
			if (_startitem.getMultiple() || _enditem.getMultiple()) {
				Object[] o = {action.getId(), model.getId()};
				logger.error(rman.getValue("struts.calendar.null.date", o));
				return "";
			}
			if (AppSchemaUtil.hasChildPart(_startitem.getName())) {
				if (!AppSchemaUtil.hasChildPart(_enditem.getName())) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
				String startpname = AppSchemaUtil.getParentPart(_startitem.getName());
				String endpname = AppSchemaUtil.getParentPart(_enditem.getName());
				if (!startpname.equals(endpname)) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
			} else {
				if (AppSchemaUtil.hasChildPart(_enditem.getName())) {
					Object[] o = {action.getId(), model.getId()};
					logger.error(rman.getValue("struts.calendar.null.date", o));
					return "";
				}
			}
		} else if (_startitem2!=null) {
			_startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
			_enditem = _startitem;
		} else {
			_startitem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
			_enditem = _startitem;
		}
		if (_startitem!=null) {
			if (_startitem.getType().equals("date") || _startitem.getType().equals("dateTime")) {
			} else {
				_startitem = null;
			}
		}
		if (_enditem!=null) {
			if (_enditem.getType().equals("date") || _enditem.getType().equals("dateTime")) {
			} else {
				_enditem = null;
			}
		}
		if (_startitem==null || _enditem==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		
		boolean isMultiple = _startitem.getMultiple();
		boolean isContainer = AppSchemaUtil.hasChildPart(_startitem.getName());
		String pname = isContainer? AppSchemaUtil.getParentPart(_startitem.getName()) : id;
		String startcname = isContainer? AppSchemaUtil.getChildPart(_startitem.getName()) : _startitem.getName();
		String endcname = isContainer? AppSchemaUtil.getChildPart(_enditem.getName()) : _enditem.getName();

		if (_calendariditemList.size()==0) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.calendarid", o));
			return "";
		}
		for (Modelitem _calendariditem : _calendariditemList) {
			if (_calendariditem.getMultiple() || _calendariditem.getName().indexOf("/")>=0) {
				Object[] o = {action.getId(), model.getId(), _calendariditem.getName()};
				logger.error(rman.getValue("struts.calendar.invalid.multi.calendarid", o));
			}
		}

		// data is cast to the presentation class, and the setters below are called on that object
		// or on each of its container elements, so the changes show in the returned data.
		sb.append("        ");
		sb.append(pclassname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(pclassname);
		sb.append(")data;");
		sb.append(CR);
		String mtab = "";
		// With a container, a null or empty array makes the emitted method return data at once;
		// otherwise every element receives the same start and end values.
		if (isContainer) {
			String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, pmodel);
			sb.append("        ");
			sb.append(ppackagename+container_classname+"[]");
			sb.append(" ");
			sb.append(pname+"_ary");
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(pname));
			sb.append(";");
			sb.append(CR);
			sb.append("        ");
			sb.append("if (");
			sb.append(pname+"_ary");
			sb.append(" == null || ");
			sb.append(pname+"_ary");
			sb.append(".length == 0)");
			sb.append(CR);
			sb.append("            ");
			sb.append("return data;");
			sb.append(CR);

			sb.append("        ");
			sb.append("for (");
			sb.append(ppackagename+container_classname);
			sb.append(" ");
			sb.append(pname);
			sb.append(" : ");
			sb.append(pname + "_ary");
			sb.append(") {");
			sb.append(CR);
			
			mtab = "    ";
		} else if (isMultiple) {
			sb.append("        ");
			sb.append("for (");
			sb.append(JavaSourceGenerator.getProperType(_startitem.getType()));
			sb.append(" __d : ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(_startitem.getName()));
			sb.append(") {");
			sb.append(CR);
			mtab = "    ";
		}
		
		// An unsupported start or end type emits a placeholder comment and an error log, and no
		// setter call is emitted for that side.
		String _startdatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _startitem);
		String _enddatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _enditem);
		if ("date".equals(_startdatetype) || "dateTime".equals(_startdatetype)) {
		} else {
			sb.append("        "+mtab);
			sb.append("// " + _startdatetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _startitem.getName(), _startdatetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		if ("date".equals(_enddatetype) || "dateTime".equals(_enddatetype)) {
		} else {
			sb.append("        "+mtab);
			sb.append("// " + _enddatetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _enditem.getName(), _enddatetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		sb.append(CR);
		if ("date".equals(_startdatetype) || "dateTime".equals(_startdatetype)) {
			String cclassname = AppSchemaUtil.getModelitemClassname(_startitem);
			sb.append("        "+mtab);
			sb.append(cclassname);
			sb.append(" _start = new ");
			sb.append(cclassname);
			sb.append("();");
			sb.append(CR);
			sb.append("        "+mtab);
			// The emitted code fills a new date-item object from the String in map under start
			// (and, below, under end) and passes it to the setter of the start or end item.
			sb.append("_start.setContent((String) map.get(\"start\"));");
			sb.append(CR);
			sb.append("        "+mtab);
			if (isContainer) {
				sb.append(pname);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(startcname));
			} else if (isMultiple) {
				sb.append(id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(_startitem.getName()));
			} else {
				sb.append(id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(_startitem.getName()));
			}
			sb.append("(_start);");
			sb.append(CR);
		} else {
			sb.append("        "+mtab);
			sb.append("// " + _startdatetype + " type has been unsupported yet.");
			sb.append(CR);
		}
		sb.append(CR);
		if ("date".equals(_enddatetype) || "dateTime".equals(_enddatetype)) {
			String cclassname = AppSchemaUtil.getModelitemClassname(_enditem);
			sb.append("        "+mtab);
			sb.append(cclassname);
			sb.append(" _end = new ");
			sb.append(cclassname);
			sb.append("();");
			sb.append(CR);
			sb.append("        "+mtab);
			sb.append("_end.setContent((String) map.get(\"end\"));");
			sb.append(CR);
			sb.append("        "+mtab);
			if (isContainer) {
				sb.append(pname);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(endcname));
			} else if (isMultiple) {
				sb.append(id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(_enditem.getName()));
			} else {
				sb.append(id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(_enditem.getName()));
			}
			sb.append("(_end);");
			sb.append(CR);
		} else {
			sb.append("        "+mtab);
			sb.append("// " + _enddatetype + " type has been unsupported yet.");
			sb.append(CR);
		}
		sb.append(CR);
		if (isContainer || isMultiple) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);	
		}
		sb.append("        ");
		sb.append("return data;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Resolves the grouped view items in map against model and changes its arguments. Single Items
	 * that do not resolve are removed from map, unresolved list entries are removed from their
	 * list, and calendarid entries are appended to _calendariditemList in view order. Returns the
	 * model item of the date entry, or null when that entry is absent or unresolved.
	 */
	private Modelitem createDateItemMap(Model model, Action action,
			Map<String,Object> map, List<Modelitem> _calendariditemList) {
		Modelitem _dateitem = null;
		List<String> removeList = new ArrayList<String>();
		Map<String,Modelitem> dateItemMap = new HashMap<String,Modelitem>();
		// Keys to drop are gathered in removeList and removed after the loop, because removing
		// them from map while iterating its keySet would throw ConcurrentModificationException.
		Iterator<String> it = map.keySet().iterator();

		while (it.hasNext()) {
			String key = it.next();
			Object obj = map.get(key);
			if (obj instanceof Item) {
				Item item = (Item) map.get(key);
				String elementname = item.getContent();
				Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
				if (_mitem==null) {
					Object[] o = {action.getId(), model.getId(), key, elementname};
					logger.error(rman.getValue("struts.calendar.null.modelitem", o));
					removeList.add(key);
				} else {
					if ("date".equals(key)) {
						_dateitem = _mitem;
						if (!dateItemMap.containsKey(_mitem.getName())) {
							dateItemMap.put(_mitem.getName(), _mitem);
						}
					}
				}
			} else if (obj instanceof List) {
				// Unresolved items are collected first and removed after the index loop, so the
				// loop bound and the indexes stay valid during iteration.
				List<Item> _removeList = new ArrayList<Item>();
				List<Item> tlist = (List<Item>) map.get(key);
				int size = tlist.size();
				for (int i=0; i<size; i++) {
					Item item = tlist.get(i);
					String elementname = item.getContent();
					Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
					if (_mitem==null) {
						Object[] o = {action.getId(), model.getId(), key, elementname};
						logger.error(rman.getValue("struts.calendar.null.modelitem", o));
						_removeList.add(item);
						continue;
					}
					if (JavaSourceGenerator.isDateOrTimeType(_mitem.getType())) {
						if (!dateItemMap.containsKey(_mitem.getName())) {
							dateItemMap.put(_mitem.getName(), _mitem);
						}
					}
					// calendarid is in every Viewnames array passed here, so its entries arrive as
					// a List and reach this branch.
					if ("calendarid".equals(key)) {
						_calendariditemList.add(_mitem);
					}
				}
				size = _removeList.size();
				for (int i=0; i<size; i++) {
					Item _key = _removeList.get(i);
					tlist.remove(_key);
				}
			}
		}
		if (removeList.size() > 0) {
			int rsize = removeList.size();
			for (int i=0; i<rsize; i++) {
				map.remove((String)removeList.get(i));
			}			
		}
		return _dateitem;
	}
	
	
	
	/**
	 * Groups view items by name. Names listed in viewnames collect every occurrence, in order,
	 * into a List; any other name maps to a single Item, and a later duplicate replaces an earlier
	 * one. For example, items date→d1, title→t1, title→t2 with title listed give {date: d1, title:
	 * [t1, t2]}.
	 */
	private Map<String,Object> createViewnameMap(Item[] items, String[] viewnames) {
		HashSet<String> viewnameSet = new HashSet<String>(Arrays.asList(viewnames));
		Map<String,Object> map = new HashMap<String,Object>();
		for (int i=0; i<items.length; i++) {
			Item item = items[i];
			String name = item.getName();
			if (viewnameSet.contains(name)) {
				List<Item> tlist = (List<Item>) map.get(name);
				if (tlist==null) {
					tlist = new ArrayList<Item>();
					map.put(name, tlist);
				}
				tlist.add(item);
			} else {
				map.put(name, item);
			}
		}
		return map;
	}
	
	/**
	 * Emits the fields that both calendar item kinds share. The model description is registered as
	 * a resource under a generated key, and the emitted code looks that key up for p.locale. The
	 * URLs are set only if the blocks from createUrl4item assigned them.
	 */
	private void gSetCommonItem(Model model, String id, List<Modelitem> _calendariditemList, StringBuilder sb, String mtab) {
		sb.append("                "+mtab);
		sb.append("item.setModelname(");
		String rkey = JFCAppResourceGenerator.createTablenameResourceKey(TablenameGenerator.createTableVariableName(model), model.getDescription());
		JFCAppResourceGenerator.put(rkey, model.getDescription());
		sb.append("JFCUtils.getRValue(\""+rkey+"\", p.locale)");
		sb.append(");");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item.setModelid(\"");
		sb.append(model.getId());
		sb.append("\");");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("if (__showurl != null) {");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("item.setShowurl(__showurl);");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("if (__updateurl != null) {");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("item.setUpdateurl(__updateurl);");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("if (__deleteurl != null) {");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("item.setDeleteurl(__deleteurl);");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item.setPrimarykeyname(\"");
		sb.append(getPrimarykeyname(model));
		sb.append("\");");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item.setPrimarykeynames(");
		sb.append(getPrimarykeynames(model));
		sb.append(");");
		sb.append(CR);

		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("ArrayList<String> pklist = new ArrayList<String>(");
		sb.append(_calendariditemList.size());
		sb.append(");");
		sb.append(CR);
		// Each calendar-id value is turned into a String for pklist according to its type: basic
		// types go through the method named by getB2wc_method, strings are used as they are,
		// masterref goes through Integer.valueOf(...).toString(), and anything else through
		// toString().
		for (Modelitem _calendariditem : _calendariditemList) {
			sb.append("                "+mtab);
			String _idtype = _calendariditem.getType();
			sb.append("pklist.add(");
			if (JavaSourceGenerator.isBasicType(_idtype)) {
				sb.append(JavaSourceGenerator.getB2wc_method(_idtype));
				sb.append("(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
				sb.append(")");
			} else if ("string".equals(_idtype)){
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
			} else if ("masterref".equals(_idtype)){
				sb.append("Integer.valueOf(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
				sb.append(")");
				sb.append(".toString()");
			} else {
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
				sb.append(".toString()");
			}
			sb.append(");");
			sb.append(CR);
		}

		sb.append("                "+mtab);
		sb.append("item.setPrimarykeyvalues(pklist.toArray(new String[0]));");
		sb.append(CR);
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("StringBuilder pkbuf = new StringBuilder();");
		sb.append(CR);
		sb.append("                "+mtab);
		// The emitted join encodes each key and puts the separator only between entries. For
		// example, values 12 and A give encode(12) + separator + encode(A), with no trailing
		// separator; the joined string becomes the calendar id.
		sb.append("Iterator<String> pkit = pklist.iterator();");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("while (pkit.hasNext()) {");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("pkbuf.append(JFCUtils.encodePrimaryKey(pkit.next()));");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("if (pkit.hasNext()) {");
		sb.append(CR);
		sb.append("                        "+mtab);
		sb.append("pkbuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
		sb.append(CR);
		sb.append("                    "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("item.setCalendarid(pkbuf.toString());");
		sb.append(CR);
	}

	/**
	 * Overload for view names whose item property has the same name as the view name.
	 */
	protected String gItem(String elementname, String id, Action action, Model model, Map<String,Object> map, String mtab) {
		return gItem(elementname, elementname, id, action, model, map, mtab);
	}

	/**
	 * Looks up the List stored under elementname1, which must therefore be one of the Viewnames,
	 * and emits one gItem0 block per entry. Each call passes the entry's index as call_count and
	 * elementname2 as the target property. With no entries, nothing is emitted.
	 */
	protected String gItem(String elementname1, String elementname2, String id, Action action, Model model, Map<String,Object> map, String mtab) {
		StringBuilder sb = new StringBuilder();

		List<Item> _tlist = (List<Item>)map.get(elementname1);
		if (_tlist!=null && _tlist.size()>0) {
			int size = _tlist.size();
			for (int i=0; i<size; i++) {
				Item item = _tlist.get(i);
				sb.append(gItem0(i, elementname2, item, action, model, id, mtab));
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * Item title, place, staff(attendee), note(description)
	 * 
	 * @param call_count
	 * @param elementname
	 *            title, place, staff(attendee), note(description)
	 * @param item
	 * @param model
	 * @param id
	 *            Modelクラスのオブジェクト名
	 * @return
	 */
	protected String gItem0(int call_count, String elementname, Item item, Action action, Model model, String id, String inittab) {
		// Emits one block that reads the model item named by item into a string and sets it on the
		// calendar item property elementname. Unresolvable items, names containing a slash, and a
		// missing presentation model are logged or skipped and emit nothing. When call_count is
		// above zero, the emitted setter prepends the property's current value, so a second title
		// entry is appended to the first.
		StringBuilder sb = new StringBuilder();
		String name = item.getContent();
		String mtab = inittab;
		Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
		if (mitem==null) {
			Object[] o = {action.getId(), elementname, model.getId(), name};
			logger.error(rman.getValue("struts.calendar.null.modelitem", o));
			return sb.toString();
		}
		
		String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
		if (mitem.getName().indexOf("/")>=0) {
			Object[] o = {action.getId(), model.getId(), mitem.getName()};
			logger.error(rman.getValue("struts.calendar.unsupport.multi", o));
			return sb.toString();
		}
		String settermethod = JavaSourceGenerator.setterMethod(elementname);
		String getterFullMethod = JavaSourceGenerator.getterFullMethod(elementname);
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		if (pmodel==null) {
			return sb.toString();
		}
		String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
		boolean refFlag = false;
		String rtype = null;
		String type = mitem.getType();
		String restrict = null;
		Relation relation = null;
		// For reference items, a direct relation supplies its type (such as check or radio) and
		// its restrict, and sets refFlag. Otherwise a ref-type relation counts only when the
		// referenced model's item itself has a relation, either directly or through
		// getRelatedRelationInCaseofTypeRef. On that second path rtype stays null, so the
		// single-value branch is used.
		if ("masterref".equals(type) || "storeref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (relation==null) {
				relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (relation!=null) {
					IRNode __node = relation.getIdrefAsIRNode();
					if (__node!=null) {
						Model __refmodel = (Model) __node;
						Modelitem __refmodelitem = AppSchemaUtil.getModelitem(relation.getName(), __refmodel);
						Relation __ref_relation = AppSchemaUtil.getRelationTypeExceptRef(__refmodelitem);
						if (__ref_relation!=null) {
							refFlag = true;
						} else {
							__ref_relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(__refmodel, __refmodelitem);
							if (__ref_relation!=null) {
								refFlag = true;
							}
						}
					}
				}
			} else {
				rtype = relation.getType();
				restrict = relation.getRestrict();
				refFlag = true;
			}
		}
		boolean isRichTextarea = AppSchemaUtil.detectRichTextArea(mitem, model, project);
		boolean multiFlag = mitem.getMultiple();
		
		// Before- and after-content are escaped for double quotes because they are emitted inside
		// Java string literals.
		String _bc = StringUtil.escapeString(item.getBeforecontent(), '"');
		String _ac = StringUtil.escapeString(item.getAftercontent(), '"');
		
		boolean useSbFlag = true;
		if (useSbFlag || refFlag) {
			sb.append("                "+mtab);
			sb.append("{");
			sb.append(CR);
			mtab += "    ";
		}
		String varname = "value";
		
		// values, an array, is used for multiple items and for check or radio relations;
		// everything else is read into value.
		if (multiFlag || (refFlag && ("check".equals(rtype) || "radio".equals(rtype)))) {
			varname = "values";
		}
		if (multiFlag || refFlag) {
			// Reference values are fetched through the helper's get<class>_show method, passing
			// the item's parameters (or null when useRelax is off) plus the restrict parameters
			// when present. Plain multiple items are read directly as an array of the mapped Java
			// type.
			if ("masterref".equals(type) || "storeref".equals(type)) {
				sb.append("                "+mtab);
				sb.append(ppackagename);
				sb.append(mitem_classname);
				if ("check".equals(rtype) || "radio".equals(rtype)) {
					sb.append("[]");
				}
				sb.append(" "+varname+" =");
				sb.append(CR);
				sb.append("                    "+mtab);
				
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
	
				sb.append(".get");
				sb.append(mitem_classname);
				sb.append("_show(");
				String mitem_name = mitem.getName();
				String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
				if (!mitem.getUseRelax()) {
					sb.append("null");
				} else {
					HelperGenerator_s2p_master.gOutputMethodParameter(id, mitem_name, mitem_type, relation, true, sb, project);
				}
				if (restrict!=null) {
					HelperGenerator_s2p_master.gOutputMethodParameter4Restrict(id, restrict, model, sb, project);
				}
				sb.append(", p);");
			} else {
				sb.append("                "+mtab);
				sb.append(JavaSourceGenerator.getProperType(type));
				sb.append("[]");
				sb.append(" "+varname+" = ");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
				sb.append(";");
			}
			sb.append(CR);
		}
		if (useSbFlag) {
			sb.append("                "+mtab);
			sb.append("StringBuilder sb = new StringBuilder();");
			sb.append(CR);
		}
		// Three shapes are emitted: a single reference value (radio takes element 0), a plain
		// single value converted by type, and a loop over values for multiple items or check
		// relations. In the first two shapes, only non-empty strings are set.
		if (!multiFlag && !("check".equals(rtype))) {
			if (refFlag && !("check".equals(rtype))) {
				sb.append("                "+mtab);
				sb.append("if ("+varname+" != null");
				if ("radio".equals(rtype)) {
					sb.append(" && "+varname+".length > 0");
				}
				sb.append(") {");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("s = ");
				if (isRichTextarea) {
					sb.append("REMOVEHTML(");
				}
				if ("radio".equals(rtype)) {
					sb.append(varname+"[0].getContent()");
				} else {
					sb.append(varname+".getContent()");
				}
				if (isRichTextarea) {
					sb.append(")");
				}
				sb.append(";");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("if (s == null) s = \"\";");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("} else {");
				sb.append(CR);
				sb.append("                    "+mtab);
				sb.append("s = \"\";");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("if (s.length() > 0) {");
				sb.append(CR);
				if (useSbFlag && _bc != null && _bc.length() > 0) {
					sb.append("                    "+mtab);
					sb.append("sb.append(\"");
					sb.append(_bc);
					sb.append("\");");
					sb.append(CR);
				}
				if (useSbFlag) {
					sb.append("                    "+mtab);
					sb.append("sb.append(s);");
					sb.append(CR);
				}
				if (useSbFlag && _ac != null && _ac.length() > 0) {
					sb.append("                    "+mtab);
					sb.append("sb.append(\"");
					sb.append(_ac);
					sb.append("\");");
					sb.append(CR);
				}
				sb.append("                    "+mtab);
				sb.append("item.");
				sb.append(settermethod);
				sb.append("(");
				if (call_count>0) {
					sb.append("((");
					sb.append("item");
					sb.append(getterFullMethod);
					sb.append(" != null) ? ");
					sb.append("item");
					sb.append(getterFullMethod);
					sb.append(" : \"\")");
					sb.append(" + ");
				}
				if (useSbFlag) {
					sb.append("sb.toString());");
				} else {
					sb.append("s);");
				}
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
				sb.append("            "+mtab);
				sb.append("}");
				sb.append(CR);
			} else {
				sb.append("                "+mtab);
				sb.append("s = ");
				// Plain values: basic types go through their getB2wc_method conversion, strings
				// are copied (with HTML removed for rich text areas), and other objects use
				// toString, with an empty string for null.
				if (JavaSourceGenerator.isBasicType(type)) {
					sb.append(JavaSourceGenerator.getB2wc_method(type));
					sb.append("(");
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(name));
					sb.append(")");
				} else if ("string".equals(type)) {
					if (isRichTextarea) {
						sb.append("REMOVEHTML(");
					}
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(name));
					if (isRichTextarea) {
						sb.append(")");
					}
				} else {
					sb.append("(");
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(name));
					sb.append(" != null) ? ");
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(name));
					sb.append(".toString()");
					sb.append(" : ");
					sb.append("\"\"");
				}
				sb.append(";");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("if (s != null && s.length() > 0) {");
				sb.append(CR);
				if (useSbFlag && _bc != null && _bc.length() > 0) {
					sb.append("                    "+mtab);
					sb.append("sb.append(\"");
					sb.append(_bc);
					sb.append("\");");
					sb.append(CR);
				}
				sb.append("                    "+mtab);
				sb.append("sb.append(s);");
				sb.append(CR);
				if (useSbFlag && _ac != null && _ac.length() > 0) {
					sb.append("                    "+mtab);
					sb.append("sb.append(\"");
					sb.append(_ac);
					sb.append("\");");
					sb.append(CR);
				}
				sb.append("                    "+mtab);
				sb.append("item.");
				sb.append(settermethod);
				sb.append("(");
				if (call_count>0) {
					sb.append("((");
					sb.append("item");
					sb.append(getterFullMethod);
					sb.append(" != null) ? ");
					sb.append("item");
					sb.append(getterFullMethod);
					sb.append(" : \"\")");
					sb.append(" + ");
				}
				sb.append("sb.toString());");
				sb.append(CR);
				sb.append("                "+mtab);
				sb.append("}");
				sb.append(CR);
				sb.append("            "+mtab);
				sb.append("}");
				sb.append(CR);
			}
		} else {
			sb.append("                "+mtab);
			sb.append("if (" + varname + " != null) {");
			sb.append(CR);
			sb.append("                    "+mtab);
			sb.append("boolean firstFlag = true;");
			sb.append(CR);
			sb.append("                    "+mtab);
			sb.append("for (int j=0; j<" + varname + ".length; j++) {");
			sb.append(CR);
			// For reference types, only chosen entries are joined. firstFlag puts commas between
			// the entries, and before-content is written only ahead of the first one.
			if ("masterref".equals(type) || "storeref".equals(type)) {
				sb.append("                        "+mtab);
				sb.append("if (!values[j].getChoose()) continue;");
				sb.append(CR);
			}
			sb.append("                        "+mtab);
			sb.append("if (!firstFlag) {");
			sb.append(CR);
			sb.append("                            "+mtab);
			sb.append("sb.append(\",\");");
			sb.append(CR);
			sb.append("                        "+mtab);
			sb.append("}");
			if (useSbFlag && _bc != null && _bc.length() > 0) {
				sb.append(" else {");
				sb.append(CR);
				sb.append("                            "+mtab);
				sb.append("sb.append(\"");
				sb.append(_bc);
				sb.append("\");");
				sb.append(CR);
				sb.append("                        "+mtab);
				sb.append("}");
			}
			sb.append(CR);
			sb.append("                        "+mtab);
			sb.append("s = ");
			if (isRichTextarea) {
				sb.append("REMOVEHTML(");
			}
			sb.append(varname + "[j]");
			if ("masterref".equals(type) || "storeref".equals(type)) {
				sb.append(".getContent()");
			}
			if (isRichTextarea) {
				sb.append(")");
			}
			sb.append(";");
			sb.append(CR);
			sb.append("                        "+mtab);
			sb.append("if (s == null) s = \"\";");
			sb.append(CR);
			sb.append("                        "+mtab);
			sb.append("sb.append(s);");
			sb.append(CR);
			sb.append("                        "+mtab);
			sb.append("firstFlag = false;");
			sb.append(CR);
			sb.append("                    "+mtab);
			sb.append("}");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("}");
			sb.append(CR);
			// The after-content and the setter call follow the closing brace of the values null
			// check, so they are emitted to run whether or not values is null.
			if (useSbFlag && _ac != null && _ac.length() > 0) {
				sb.append("                "+mtab);
				sb.append("sb.append(\"");
				sb.append(_ac);
				sb.append("\");");
				sb.append(CR);
			}
			sb.append("                "+mtab);
			sb.append("item.");
			sb.append(settermethod);
			sb.append("(");
			if (call_count>0) {
				sb.append("((");
				sb.append("item");
				sb.append(getterFullMethod);
				sb.append(" != null) ? ");
				sb.append("item");
				sb.append(getterFullMethod);
				sb.append(" : \"\")");
				sb.append(" + ");
			}
			sb.append("sb.toString());");
			sb.append(CR);
			sb.append("            "+mtab);
			sb.append("}");
			sb.append(CR);
		}
		return sb.toString();
	}
	
	/**
	 * Emits the classic createDateMap, which groups records into sets keyed by year, month and
	 * day. With no view items, it returns an empty string before writing anything. A non-classic
	 * type yields an empty body, and a missing date item logs an error and returns an empty
	 * string. The first view item named date is the one used.
	 */
	protected String gMethod_createDateMap(Model model, Action action) {
		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if (items==null || items.length==0) {
			return "";
		}
		
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String packagename = AppSchemaUtil.getPackagename(model, project);

		StringBuilder sb = new StringBuilder();
		String[] msg_param = {"data", "map"};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createDateMap"), msg_param, "void", null));
		String declare_method = gMethod_createDateMap_declare(action);
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		
		
		String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
		if (calendartype!=null && !calendartype.equals("classic")) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);	
			return sb.toString();
		}
		
		Modelitem _dateitem = null;
		for (int i=0; i<items.length; i++) {
			Item item = items[i];
			if ("date".equals(item.getName())) {
				String elementname = item.getContent();
				Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
				_dateitem = _mitem;
				break;
			}
		}
		if (_dateitem==null) {
			Object[] o = {action.getId(), model.getId()};
			logger.error(rman.getValue("struts.calendar.null.date", o));
			return "";
		}
		boolean isMultiple = _dateitem.getMultiple();
		boolean isContainer = AppSchemaUtil.hasChildPart(_dateitem.getName());
		String pname = isContainer? AppSchemaUtil.getParentPart(_dateitem.getName()) : id;
		String cname = isContainer? AppSchemaUtil.getChildPart(_dateitem.getName()) : _dateitem.getName();
		
		// Emitted guard: a null or empty data array returns before the Calendar is created.
		sb.append("        ");
		sb.append("if (data == null || data.length == 0)");
		sb.append(CR);
		sb.append("            ");
		sb.append("return;");
		sb.append(CR);
		sb.append("        ");
		sb.append("int size = data.length;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("Calendar cal = Calendar.getInstance();");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (int i=0; i<size; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")data[i];");
		sb.append(CR);
		String mtab = "";
		if (isContainer) {
			String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, model);
			sb.append("            ");
			sb.append(packagename+container_classname+"[]");
			sb.append(" ");
			sb.append(pname+"_ary");
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(pname));
			sb.append(";");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (");
			sb.append(pname+"_ary");
			sb.append(" == null || ");
			sb.append(pname+"_ary");
			sb.append(".length == 0)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);

			sb.append("            ");
			sb.append("for (");
			sb.append(packagename+container_classname);
			sb.append(" ");
			sb.append(pname);
			sb.append(" : ");
			sb.append(pname + "_ary");
			sb.append(") {");
			sb.append(CR);
			
			mtab = "    ";
			sb.append("            "+mtab);
			sb.append("if (");
			sb.append(pname);
			sb.append(JavaSourceGenerator.getterFullMethod(cname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                "+mtab);
			sb.append("continue;");
			sb.append(CR);
		} else {
			sb.append("            ");
			sb.append("if (");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(cname));
			sb.append(" == null)");
			sb.append(CR);
			sb.append("                ");
			sb.append("continue;");
			sb.append(CR);
			if (isMultiple) {
				sb.append("            ");
				sb.append("for (java.sql.Date __d : ");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
			}
		}

		String _datetype = AppSchemaUtil.getModelitemType(project, model.getId(), _dateitem);
		if ("date".equals(_datetype)) {
			if (isContainer) {
				sb.append("            "+mtab);
				sb.append("cal.setTime(");
				sb.append(pname);
				sb.append(JavaSourceGenerator.getterFullMethod(cname));
				sb.append(");");
			} else if (isMultiple) {
				sb.append("            "+mtab);
				sb.append("cal.setTime(__d);");
			} else {
				sb.append("            "+mtab);
				sb.append("cal.setTime(");
				sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
				sb.append(");");
			}
		} else {
			sb.append("            "+mtab);
			sb.append("// " + _datetype + " type has been unsupported yet.");
			Object[] o = {action.getId(), model.getId(), _dateitem.getName(), _datetype};
			logger.error(rman.getValue("struts.calendar.unsupport.date", o));
		}
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("int year = cal.get(Calendar.YEAR);");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("int month = cal.get(Calendar.MONTH)+1;");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("int day = cal.get(Calendar.DATE);");
		sb.append(CR);
		sb.append("            "+mtab);
		// The key comes from JFCUtils.createDateMapKey(year, month, day), with month already
		// one-based. Each key maps to a raw Set that is created on first use.
		sb.append("String key = JFCUtils.createDateMapKey(year, month, day);");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("Set set = (Set)map.get(key);");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("if (set == null) {");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("set = new HashSet();");
		sb.append(CR);
		sb.append("                "+mtab);
		sb.append("map.put(key, set);");
		sb.append(CR);
		sb.append("            "+mtab);
		sb.append("}");
		sb.append(CR);
		sb.append("            "+mtab);
		// The record object itself is added. A record with several values on one day is therefore
		// kept once by the Set, while a record with values on different days appears under each
		// day's key.
		sb.append("set.add("+id+");");
		sb.append(CR);
		sb.append("        "+mtab);
		sb.append("}");
		sb.append(CR);
		if (isContainer || isMultiple) {
			sb.append("        ");
			sb.append("}");
			sb.append(CR);	
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * The three wrappers differ only in the pattern string, which also names the emitted variable
	 * (__showurl, __updateurl or __deleteurl). A new pattern therefore needs a matching variable
	 * declared in the calendar bodies.
	 */
	protected String getShowurl(Action action, String basetab) {
		return createUrl4item(action, basetab, "show");
	}
	protected String getUpdateurl(Action action, String basetab) {
		return createUrl4item(action, basetab, "update");
	}
	protected String getDeleteurl(Action action, String basetab) {
		return createUrl4item(action, basetab, "delete");
	}
	/**
	 * Returns an empty string, emitting nothing, when the model has no action of this pattern, the
	 * action has no presentation, or the first presentation has no display calendar. Update and
	 * delete also require their button flags, while show needs none. Otherwise the result of
	 * _createUrl4item is wrapped in braces so its locals stay scoped.
	 */
	private String createUrl4item(Action action, String basetab, String pattern) {
		Action _action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), pattern);
		if (_action==null) {
			return "";
		}
		Presentation[] _presentations = AppSchemaUtil.getPresentation(project, action);
		if (_presentations==null || _presentations.length==0) {
			return "";
		}
		Displaycalendar displaycalendar = AppSchemaUtil.findDisplaycalendar(_presentations[0]);
		if (displaycalendar==null) {
			return "";
		}

		if ("update".equals(pattern)) {
			if (!displaycalendar.getUseUpdateButton()) {
				return "";
			}
		} else if ("delete".equals(pattern)) {
			if (!displaycalendar.getUseDeleteButton()) {
				return "";
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("{");
		sb.append(CR);
		sb.append(_createUrl4item(_action, basetab+"    ", pattern));
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * The emitted code creates the target action's process bean, binds p to it, and assigns the
	 * URL (proper id plus .do) only when isValidPermission passes, so the URL stays null without
	 * permission. Returns an empty string when no process bean name can be built.
	 */
	protected String _createUrl4item(Action _action, String basetab, String pattern) {
		StringBuilder sb = new StringBuilder();
		String _pbean = AppSchemaUtil.createProcessBeanName(_action, project);
		if (_pbean==null) {
			return "";
		}
		Model model = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, _action));
		String s = project.getPackage()+"."+SubpackageUtil.createPackageName("app", model);

		sb.append(basetab);
		sb.append("ProcessBean _pbean = ");
		sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(_pbean, s));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab);
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (_pbean.isValidPermission()) {");
		sb.append(CR);
		sb.append(basetab+"    ");
		sb.append("__"+pattern+"url = \"");
		sb.append(createProperId(_action)+".do");
		sb.append("\";");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * Builds the primary-key name from all of the model's keys, composite keys included;
	 * gSetCommonItem writes the result into a string literal.
	 */
	protected String getPrimarykeyname(Model model) {
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String pkeyname = AppSchemaUtil.createPrimaryKeyName(pkeys);
		return pkeyname;
	}
	/**
	 * Builds a Java array literal of key names; for example, keys a and b give new String[] {"a",
	 * "b"}. The isfirst flag places the separator only between names.
	 */
	protected String getPrimarykeynames(Model model) {
		StringBuilder sb = new StringBuilder("new String[] {\"");
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		boolean isfirst = true;
		for (PrimaryKey pkey : pkeys) {
			if (!isfirst) {
				sb.append("\", \"");
			}
			sb.append(pkey.getName());
			isfirst = false;
		}
		sb.append("\"}");
		return sb.toString();
	}
	/**
	 * recalcメソッド
	 */
	protected String gMethod_recalc(Model model) {
		// Emits recalc(p) and a second recalc(p, _rbean) that re-saves every row of the model
		// through its update controller and returns the number of rows that succeeded. A missing
		// showList or update action, or a static model, gives a body that returns 0. The warning
		// is logged only for a missing action, and not for ids that isSkippableModelId accepts.
		String declare_method = gMethod_recalc_declare();
		StringBuilder sb = new StringBuilder();
		sb.append(declare_method);
		sb.append(" {");
		sb.append(CR);
		
		Action _showListAction = AppSchemaUtil.getActionByModelIdAndType(project,  model.getId(), "showList");
		Action _updateAction = AppSchemaUtil.getActionByModelIdAndType(project,  model.getId(), "update");
		if (_showListAction==null || _updateAction==null || model.getStatic()) {
			Object[] o = {model.getId()};
            if (!isSkippableModelId(model.getId())){
                if (_showListAction==null) {
                    logger.warn(rman.getValue("service.recalc.null.action.showlist", o));
                } else if (_updateAction==null) {
                    logger.warn(rman.getValue("service.recalc.null.action.update", o));
                }
            }
			sb.append("        ");
			sb.append("return 0;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}
		
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		String showListProcessBeanName = AppSchemaUtil.createProcessBeanName(id, _showListAction.getType(), _showListAction, null, true);
		StringBuilder updateActionName = new StringBuilder();
		updateActionName.append(_updateAction.getId());
		updateActionName.append("Controller");

		// packagename stays empty unless the show action's data-item models contain a model item
		// whose class name equals this model's class name. In that case the class is
		// package-qualified in the emitted array and loop types. The break leaves only the inner
		// loop.
		String packagename = "";
		Action _showAction = AppSchemaUtil.getActionByModelIdAndType(project,  model.getId(), "show");
		if (_showAction!=null) {
			Model[] rmodels = AppSchemaUtil.getDataitemAsModel(_showAction);
			if (rmodels!=null) {
				for (int i=0; i<rmodels.length; i++) {
					Model rmodel = rmodels[i];
					for (IModelChoice imc :rmodel.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem rmitem = (Modelitem)imc;
							String rmitem_classname = AppSchemaUtil.getModelitemClassname(rmitem);
							if (rmitem_classname.equals(classname)) {
								packagename = AppSchemaUtil.getPackagename(model, project);
								break;
							}
						}
					}
				}
			}
		}
		
		// Emitted driver: the showList process bean is taken from the application context by name,
		// and the result bean reads 1000 rows per page with a cache size of -1. release runs in
		// finally, even when the second recalc throws.
		sb.append("        ");
		sb.append("ProcessBean _pbean = (ProcessBean)p.appctx.getBean(\"").append(showListProcessBeanName).append("\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("ResultBean _rbean = new ResultBean();");
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.setProcessBean(_pbean);");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.setSizePerPage(1000);");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.setCacheSize(-1);");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.processProcessBean(p, errorManager);");
		sb.append(CR);
		sb.append("            ");
		sb.append("return recalc(p, _rbean);");
		sb.append(CR);
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.release();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		
		sb.append(CR);
		sb.append("    ");
		sb.append("protected int recalc(ActionParameter p, ResultBean _rbean) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("int _count = 0;");
		sb.append(CR);
		sb.append("        ");
		// Emitted per-run flags: input checks are skipped for the whole run, and that attribute is
		// removed at the end. Update-user and update-time are skipped unless the request carries a
		// non-blank updateuserflag or updatetimeflag.
		sb.append("p.request.setAttribute(\"__jfc_control.skip_input_check\", Boolean.TRUE);");
		sb.append(CR);
		sb.append("        ");
		sb.append("String _updateuserflag = p.request.getParameter(\"updateuserflag\");").append(CR);
		sb.append("        ");
		sb.append("if (StringUtils.isBlank(_updateuserflag)) {").append(CR);
		sb.append("            ");
		sb.append("p.pageMap.put(\"__jfc_control.skipUpdateuser\", Boolean.TRUE);").append(CR);
		sb.append("        ");
		sb.append("}").append(CR);
		sb.append("        ");
		sb.append("String _updatetimeflag = p.request.getParameter(\"updatetimeflag\");").append(CR);
		sb.append("        ");
		sb.append("if (StringUtils.isBlank(_updatetimeflag)) {").append(CR);
		sb.append("            ");
		sb.append("p.pageMap.put(\"__jfc_control.skipUpdatetime\", Boolean.TRUE);").append(CR);
		sb.append("        ");
		sb.append("}").append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("do {");
		sb.append(CR);
		sb.append("            ");
		// Emitted paging loop: each page's items are updated in turn, then the loop either stops
		// when isNextPage is false or advances with next.
		sb.append("List _coll = _rbean.getCurrentPageItem(p, errorManager);");
		sb.append(CR);
		sb.append("            ");
		sb.append(packagename).append(classname).append("[] _array = (");
		sb.append(packagename).append(classname).append("[])_coll.toArray(new ").append(packagename).append(classname).append("[0]);");
		sb.append(CR);
		sb.append("            ");
		sb.append("for (").append(packagename).append(classname).append(" _target : _array) {");
		sb.append(CR);
		sb.append("                ");
		// A controller is fetched from the application context for every row, and a row is
		// processed only when checkPermission passes.
		sb.append("DbUpdateBaseController _ucontroller = ");
		sb.append(CR);
		sb.append("                    ");
		sb.append("(DbUpdateBaseController) p.appctx.getBean(\"").append(updateActionName).append("\");");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (_ucontroller.checkPermission(p)) {");
		sb.append(CR);

		// The key variable name depends on the key count: null keys give id, one key gives its
		// full name, and several keys give the composite name. The value is also stored as a
		// request attribute whose name has a leading underscore.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String pkey_name = null;
		if (pkeys == null) {
			pkey_name = "id";
		} else if (pkeys.length == 1) {
			pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
		} else {
			pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		}
		
		sb.append("                    ");
		sb.append("String "+pkey_name+" = null;");
		sb.append(CR);
		
		sb.append(ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "                    ", "_target", project));
		
		sb.append("                    ");
		sb.append("p.request.setAttribute(\"").append("_").append(pkey_name).append("\", ").append(pkey_name).append(");");
		sb.append(CR);
		

		sb.append("                    ");
		sb.append("p.request.setAttribute(\"__jfc_check_client_session_id\", Boolean.FALSE);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("p.request.setAttribute(\"__jfc_control.recalc_mode.").append(id).append("\", Boolean.TRUE);");
		sb.append(CR);

		sb.append("                    ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                        ");
		// Each row runs through the controller twice, first as Update and then as Send; after
		// that, info messages are cleared and the count grows. An exception is logged with the key
		// and the loop moves on to the next row, and the lock is released in finally either way.
		sb.append("p.action = \"Update\";");
		sb.append(CR);
		sb.append("                        ");
		sb.append("_ucontroller.perform_db(p);");
		sb.append(CR);
		sb.append("                        ");
		sb.append("p.action = \"Send\";");
		sb.append(CR);
		sb.append("                        ");
		sb.append("_ucontroller.perform_db(p);");
		sb.append(CR);
		sb.append("                        ");
		sb.append("p.errors.clearJfcinfo();");
		sb.append(CR);
		sb.append("                        ");
		sb.append("_count++;");
		sb.append(CR);
		sb.append("                    ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("                        ");
		sb.append("logger.error(\"Exception has occured in recalc, model="+model.getId()+", "+pkey_name+"=\"+"+pkey_name+"+\" \"+e.getMessage());");
		sb.append(CR);
		sb.append("                    ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("                        ");
		sb.append("if (_ucontroller != null) {").append(CR);
		sb.append("                            ");
		sb.append("_ucontroller.releaseLock(p);").append(CR);
		sb.append("                        ");
		sb.append("}").append(CR);
		sb.append("                    ");
		sb.append("}").append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (!_rbean.isNextPage()) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("break;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean.next();");
		sb.append(CR);
		sb.append("        ");
		sb.append("} while (true);");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.removeAttribute(\"__jfc_control.skip_input_check\");");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("return _count;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * Only the id holidaytype_m is accepted here. It suppresses the missing-action warning in
	 * recalc, but the model still gets the return-0 body.
	 */
	private boolean isSkippableModelId(String id) {
        if ("holidaytype_m".equals(id)) return true;
        return false;
    }
	
	/**
	 * 変更履歴を取得するメソッド
	 */
	protected String gMethod_changelog(Model model) {
			// Emits a changelog method that compares the old and new state of a record. The old
			// presentation object is taken from p.appMap under <rid>_preserve; if it is absent,
			// the record is reloaded through the show process bean using the key of n_<id> and
			// converted with s2p in SHOW mode. n_<id> is converted the same way, the two objects
			// are diffed, and the result goes to ChangelogService.changelog.
			String classname = AppSchemaUtil.getClassname(model);
			
            String id = model.getId();
            Model rmodel =AppSchemaUtil.getModel(project, id, "presentation");
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            String rid = rmodel.getId();
            
			StringBuilder sb = new StringBuilder();
			String declare_method = gMethod_changelog_declare(model);
			sb.append(declare_method);
			sb.append(" {");
			sb.append(CR);
            
			Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
			String showpbean = AppSchemaUtil.createProcessBeanName(model.getId(), "show", show_action, project);
			String showpbean_pkgname = new StringBuilder().append(project.getPackage()).append(".").append("app").toString();
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

			sb.append("        ");
			sb.append(rclassname).append(" o_").append(rid).append("_4log = (").append(rclassname).append(")p.appMap.get(");
			sb.append("\"").append(rid).append("_preserve\");").append(CR);
			sb.append("        ");
			sb.append("if (o_").append(rid).append("_4log == null) {").append(CR);
			sb.append("            ");
			sb.append("logger.debug(\"preserved object is not found. Reload data...\");").append(CR);
			sb.append("            ");
			sb.append("ProcessBean pbean_ = ");
			sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(showpbean, showpbean_pkgname));
			sb.append(";");
			sb.append(CR);
			sb.append("            ");
			sb.append("pbean_.setActionParameter(p);");
			sb.append(CR);
			
			sb.append("            ");
			sb.append("String value_ = ");
			sb.append(AppSchemaUtil.getPackagename_app(model, project)).append(AppSchemaUtil.getHelperClassname(model));
			sb.append(".getPrimaryKeyAsString(").append("n_").append(id).append(", p);");
			sb.append(CR);
			
			// Composite keys are set as one parameter per key, each taking the decoded i-th part
			// of the separated key string; a single key is passed whole. A zero-length key array
			// emits no parameters.
			if (pkeys != null && pkeys.length != 1) {
				for (int i = 0; i < pkeys.length; i++) {
					String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
					sb.append("            ");
					sb.append("pbean_.setParameter(\""
							+ StringUtil.convertJavaString(_name) + "\", ");
					sb.append(CR).append("                ");
					sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(value_, "
									+ i + ")));");
					sb.append(CR);
				}
			} else if (pkey_name != null) {
				sb.append("            ");
				sb.append("pbean_.setParameter(\""
						+ StringUtil.convertJavaString(pkey_name) + "\", value_);");
				sb.append(CR);
			}
			sb.append("            ");
			sb.append(classname).append(" o_").append(id).append(" = null;").append(CR);
			sb.append("            ");
			sb.append("try {");
			sb.append(CR);
			sb.append("                ");
			sb.append("Object op_ = pbean_.process();");
			sb.append(CR);
			sb.append("                ");
			// The loaded object is kept only when process returns an instance of the model class;
			// otherwise o_<id> stays null. pbean_ is released in finally.
			sb.append("if (op_ != null && op_ instanceof ").append(classname).append(") {").append(CR);
			
			sb.append("                ");
			sb.append("o_").append(id).append(" = (").append(classname).append(")op_;").append(CR);
			
			sb.append("                ");
			sb.append("}").append(CR);
			sb.append("            ");
			sb.append("} finally {");
			sb.append(CR);
			sb.append("                ");
			sb.append("pbean_.release();");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			sb.append("            ");
			sb.append("o_").append(rid).append("_4log");
			sb.append(" = ").append(CR);
			sb.append("                ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(").append("o_").append(id).append(", p, ");
			sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
			sb.append(".SHOW);");
			sb.append(CR);
			sb.append("        ").append("}").append(CR);
			
			sb.append("        ");
			sb.append(rclassname).append(" ");
			sb.append("n_").append(rid).append("_4log");
			sb.append(" = ").append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(").append("n_").append(id).append(", p, ");
			sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
			sb.append(".SHOW);");
			sb.append(CR);

			sb.append("        ");
			sb.append("jp.dravovio.jfc.app.Changelog[] changelogs_ = ").append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".diff(").append("\"").append(id).append("\", ");
			sb.append("o_").append(rid).append("_4log").append(", ");
			sb.append("n_").append(rid).append("_4log").append(", ");
			sb.append(AppSchemaUtil.getHelperClassname(model, project));
			sb.append(".itemNameArrayInRelaxerObject_");
			sb.append(", p.locale");
			sb.append(");").append(CR);
				
			sb.append("        ");
			// n_<id>, status and p are not declared in this body, so they must be parameters of
			// the declaration returned by gMethod_changelog_declare.
			sb.append("return ");
			sb.append("jp.dravovio.jfc.app.ChangelogService.changelog(");
			sb.append("\"").append(id).append("\", ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".getPrimaryKeyAsString(").append("n_").append(id).append(", p), ");
			sb.append("changelogs_, logger, status, p);").append(CR);
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
	
			return sb.toString();
	}
	
}
