/*
 * Generates the Java source text of the service implementation class for one schema action. Each
 * overridden method returns the code for one part of that class, built line by line in a
 * StringBuilder with fixed space indents and the inherited CR line break. Most of the code handles
 * calendars. For the "classic" display type it emits createDateMap and setJcalendarItem, which
 * match each record's date against a month and day. For "modern" it emits setIcalendarItem, which
 * copies start and end timestamps into items, and setEntityPForCalendaritem, which writes start
 * and end back into a record. createViewnameMap and createDateItemMap prepare the view items;
 * gSetCommonItem, gItem, gItem0 and createUrl4item emit the parts every calendar item shares.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each generator method builds its text in a local StringBuilder and returns it. The project,
 * action, rman and CR members used throughout are inherited, not declared here; gSetCommonItem
 * additionally registers a resource entry through the static JFCAppResourceGenerator.put.
 */
public class ServiceLayerImplGenerator extends ServiceLayerCoreGenerator {
    /**
     * Shared by all instances and used only for schema problems found while generating; these
     * methods return source text, so a log entry is how a bad calendar setting is reported, often
     * alongside an empty string in place of the method.
     */
    protected static Logger logger = LogManager.getLogger(ServiceLayerImplGenerator.class
            .getName());

    /**
     * All three arguments go straight to the superclass; the project and action read by the
     * methods below come from there.
     */
    public ServiceLayerImplGenerator(Action action, Project project, ServiceLayerGenerator slgen) {
        super(action, project, slgen);
    }

    @Override
    public String[] getDefaultImport() {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList first;
        // calling add on the asList view directly would throw UnsupportedOperationException.
        List<String> importList = new ArrayList<String>(Arrays.asList(super.getDefaultImport()));
        // servicelayerで利用するimportを追加
        importList.add("jp.dravovio.jfc.PrimaryKeyUtils");
        // PrimaryKeyUtils is needed by the separator call that gSetCommonItem writes into each
        // calendar item, and DateTimeUtil by the all-day lines written in setIcalendarItem.
        importList.add("jp.dravovio.jfc.controller.DbUpdateBaseController");
        importList.add("jp.dravovio.util.DateTimeUtil");
        importList.add("org.springframework.beans.factory.annotation.Autowired");
        // Passing a zero-length array lets toArray allocate a String array of exactly the list's
        // size.
        return importList.toArray(new String[0]);
    }

    @Override
    public String getClassname() {
        // The class name is whatever capFirst returns for getId(), followed by the fixed suffix
        // ServiceImpl; gClassDeclaration and gVariable both reuse this name, so it must stay
        // stable across calls.
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(getId()));
        sb.append("ServiceImpl");
        return sb.toString();
    }

    @Override
    public String gClassDeclaration() {
        // Emits the class header "public class <name> implements <interface>" ending with CR; the
        // string contains no opening brace.
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" ");
        sb.append("implements ");
        sb.append(getInterfacename());
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gVariable() {
        StringBuilder sb = new StringBuilder();
        // The entityService field is emitted when either accessor is among the methods to
        // generate, so the emitted getter and setter always have a field to use; its element type
        // is the class of the model that the action's idref names, with Serializable as the key
        // type.
        if (hasMethod("setEntityService") || hasMethod("getEntityService")) {
            Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);
            sb.append("    ");
            sb.append("private JFCEntityService<" + sclassname + ", Serializable> entityService;");
            sb.append(CR);
        }
        // The logger declaration is appended whether or not the entityService field was emitted.
        sb.append(gLoggerReady(getClassname()));

        return sb.toString();
    }

    @Override
    protected String gMethod_getCalendarviewFinderContext() {

        // The emitted body only throws IllegalStateException; as its emitted comment states, the
        // method is expected to be supplied through lookup-method, so this body must never run.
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

    @Override
    protected String gMethod_setEntityService() {

        // Emits a plain setter that stores its argument in the entityService field declared by
        // gVariable.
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

    @Override
    protected String gMethod_getEntityService() {

        // Emits a plain getter for entityService; the find method generated below calls it to
        // reach the entity service.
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

    @Override
    protected String gMethod_findAll(Action action) {

        // Emits findAll; only an action whose view is "calendar" gets a real body, and every other
        // case, including a null action, gets "return null;" followed by a comment holding the
        // action's string form.
        String declare_method = gMethod_findAll_declare(action);

        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        if (action != null && "calendar".equals(action.getView())) {
            Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
            String sclassname = AppSchemaUtil.getClassname(smodel);

            // When the action has no condition model, cid and cclassname stay null and the lines
            // that copy a preserved condition into the finder context are skipped.
            Model cmodel = AppSchemaUtil.getConditionModel(project, action);
            String cid = cmodel != null ? cmodel.getId() : null;
            String cclassname = cmodel != null ? AppSchemaUtil.getClassname(cmodel) : null;

            sb.append("        ");
            sb.append("FinderContext<");
            sb.append(cclassname);
            sb.append("> finderContext = getCalendarviewFinderContext();");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            // rman.getValue fetches the text of the emitted comment by resource key, so its
            // wording comes from the resource bundle, not from this class.
            sb.append("// " + rman.getValue("struts.comment.setparam4pbean"));
            sb.append(CR);

            if (cmodel != null) {
                sb.append("        ");
                sb.append(cclassname);
                sb.append(" ");
                sb.append("cond");
                sb.append(" = ");
                sb.append("(" + cclassname + ")");
                // The emitted code reads the preserved condition from p.appMap under the condition
                // model id plus "_preserve"; for a condition model with id "sched" the key is
                // "sched_preserve".
                sb.append("p.appMap.get(\"");
                sb.append(cid + "_preserve");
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
            // Page size -1 is the finder setting for returning every row, as the inline comment
            // says, so the calendar sees all matching records, not one page.
            sb.append("finderContext.setPageSize(-1);"); // 全てを返却する場合
            sb.append(CR);

            sb.append("        ");
            sb.append("List<");
            sb.append(sclassname);
            sb.append("> coll = find(finderContext, p);");
            sb.append(CR);

            sb.append("        ");
            // The emitted method returns null, not an empty array, when find returns null or no
            // rows, so callers of findAll must handle null.
            sb.append("if (coll != null && coll.size() > 0) {");
            sb.append(CR);

            sb.append("            ");
            sb.append("data = (");
            sb.append(sclassname);
            sb.append("[])coll.toArray(new ");
            sb.append(sclassname);
            sb.append("[0]");
            sb.append(");");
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
        // Fallback body for non-calendar views; the action's string form is written after "//" so
        // the generated source shows which action produced it.
        sb.append("        ");
        sb.append("return null; //" + action);
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gMethod_find(Action action) {

        // The emitted find first merges the binding context from getDataBindingContext(p) into the
        // finder context and only then queries the entity service, so the query runs with the
        // target item set applied.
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

    @Override
    protected String gMethod_getDataBindingContext(Action action) {

        // The target item set is derived from the model named by the action's idref, the same
        // model whose class types the entityService field.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        String declare_method = gMethod_getDataBindingContext_declare(action);

        StringBuilder sb = new StringBuilder();
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        // gCreateTargetItemSet writes, at an eight-space indent, the code that declares
        // _targetItemSet; the next emitted line reads that variable by name, so the two must
        // agree.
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
     * 各絶対値の日付に対する予定等のアイテムを設定する
     * 各データの内、month, dayが合致する予定があれば、それをlist
     * に追加する。
     * 
     * @param model
     * @param action
     * @return
     */
    @Override
    protected String gMethod_setJcalendarItem(Model model, Action action) {
        // Emits setJcalendarItem, whose generated body walks data, keeps each record whose date
        // falls on the given month and day, and adds one jcalendar item per match to list.
        StringBuilder sb = new StringBuilder();

        // Parameter names handed to the comment generator for the emitted method's doc comment;
        // the last entry carries its type after the name.
        String[] msg_param = { "month", "day", "data", "list", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));

        String declare_method = gMethod_setJcalendarItem_declare(action);
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        // 表示方式
        String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
        // A null or "classic" display type gets the full body; any other type falls through to a
        // body holding only the closing brace.
        if (calendartype == null || calendartype.equals("classic")) {

            View view = AppSchemaUtil.getView(action);
            Item[] items = view.getItem();
            // With no view items the method logs and returns an empty string, which drops the doc
            // comment and declaration already put in sb as well.
            if (items == null || items.length == 0) {
                logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
                return "";
            }

            String id = model.getId();
            String classname = AppSchemaUtil.getClassname(model);
            String packagename = AppSchemaUtil.getPackagename(model, project);

            // The presentation model of the same id supplies the type and name of a local that
            // each matching block declares as null before filling the item.
            Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
            String pid = pmodel.getId();
            String pclassname = AppSchemaUtil.getClassname(pmodel);

            // Names listed here are collected as lists of items because a view may repeat them;
            // every other view item name, such as "date" or "starttime", is kept as a single Item.
            String[] Viewnames = { "calendarid", "title", "place", "staff", "note" };
            Map<String, Object> map = createViewnameMap(items, Viewnames);

            // Filled by createDateItemMap with the model items behind the view's calendarid
            // entries, in view order; they become the parts of each item's key.
            List<Modelitem> _calendariditemList = new ArrayList<Modelitem>(); // 複数設定の禁止を検査
            // createDateItemMap also removes single entries whose model item cannot be found, so
            // the lookups of "starttime" and the like below see only resolved names.
            Modelitem _dateitem = createDateItemMap(model, action, map, _calendariditemList);
            if (_dateitem == null) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.date", o));
                return "";
            }

            // These two flags pick one of three loop shapes: a container date item loops over its
            // parent's child array, a multiple date item loops over its java.sql.Date values, and
            // otherwise the record's own date is used.
            boolean isMultiple = _dateitem.getMultiple();
            boolean isContainer = AppSchemaUtil.hasChildPart(_dateitem.getName());

            // 親子関係があるときのため(dateが複数設定の場合は利用しない)
            String pname = (isContainer) ? AppSchemaUtil.getParentPart(_dateitem.getName()) : id;
            String cname = (isContainer) ? AppSchemaUtil.getChildPart(_dateitem.getName()) : _dateitem
                    .getName();

            // At least one calendarid item is required, since it forms the item key; without one
            // the method logs and returns an empty string.
            if (_calendariditemList.size() == 0) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.calendarid", o));
                return "";
            }

            // Multiple or slash-named calendar id items are only logged; generation still goes on
            // and uses them in gSetCommonItem.
            for (Modelitem _calendariditem : _calendariditemList) {
                if (_calendariditem.getMultiple() || (_calendariditem.getName().indexOf("/") >= 0)) {
                    // 複数指定はサポート外
                    Object[] o = { action.getId(), model.getId(), _calendariditem.getName() };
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

            // The three URL locals start as null; the blocks from getShowurl, getUpdateurl and
            // getDeleteurl assign them only when the target action exists and permission is
            // granted, and gSetCommonItem emits a null check before each setter.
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
            // Outer loop of the emitted method; each record is cast from data[i] to the model
            // class and named with the model id, which the getter expressions below use as their
            // receiver.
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

            // mtab adds one four-space level once an inner loop is opened, keeping the emitted
            // lines nested correctly; it stays empty for the plain shape.
            String mtab = "";
            if (isContainer) {
                // Container shape: the emitted code takes the parent's array from the record,
                // skips the record when that array is null or empty, and loops over its elements
                // named after the parent.
                String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, model);

                sb.append("            ");
                sb.append(packagename + container_classname + "[]");
                sb.append(" ");
                sb.append(pname + "_ary");
                sb.append(" = ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(pname));
                sb.append(";");
                sb.append(CR);

                sb.append("            ");
                sb.append("if (");
                sb.append(pname + "_ary");
                sb.append(" == null || ");
                sb.append(pname + "_ary");
                sb.append(".length == 0)");
                sb.append(CR);
                sb.append("                ");
                sb.append("continue;");
                sb.append(CR);

                sb.append("            ");
                sb.append("for (");
                sb.append(packagename + container_classname);
                sb.append(" ");
                sb.append(pname);
                sb.append(" : ");
                sb.append(pname + "_ary");
                sb.append(") {");
                sb.append(CR);

                mtab = "    ";
                sb.append("            " + mtab);
                // Within the child loop, a child whose date is null is skipped, so only children
                // with a date can produce an item.
                sb.append("if (");
                sb.append(pname);
                sb.append(JavaSourceGenerator.getterFullMethod(cname));
                sb.append(" == null)");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("continue;");
                sb.append(CR);
            } else {
                // Plain and multiple shapes skip the whole record when the date getter returns
                // null; for the multiple shape that getter returns the array walked by the
                // following loop.
                sb.append("            ");
                sb.append("if (");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(cname));
                sb.append(" == null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("continue;");
                sb.append(CR);

                // For a multiple date item each value is bound to __d, which the setTime and
                // setDate lines below use in place of the getter.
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

            sb.append("            " + mtab);
            // The emitted Calendar is created per pass, from Calendar.getInstance(), and then set
            // to the item's date.
            sb.append("Calendar cal = Calendar.getInstance();");
            sb.append(CR);

            // Only the "date" type produces a setTime call; for any other type an explanatory
            // comment is emitted and the problem logged, and the emitted cal keeps the time
            // Calendar.getInstance() gave it.
            String _datetype = AppSchemaUtil.getModelitemType(project, model.getId(), _dateitem);
            if ("date".equals(_datetype)) {
                if (isContainer) {
                    sb.append("            " + mtab);
                    sb.append("cal.setTime(");
                    sb.append(pname);
                    sb.append(JavaSourceGenerator.getterFullMethod(cname));
                    sb.append(");");
                } else {
                    if (isMultiple) {
                        sb.append("            " + mtab);
                        sb.append("cal.setTime(__d);");
                    } else {
                        sb.append("            " + mtab);
                        sb.append("cal.setTime(");
                        sb.append(id);
                        sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
                        sb.append(");");
                    }
                }
            } else {
                sb.append("            " + mtab);
                sb.append("// " + _datetype + " type has been unsupported yet.");

                Object[] o = { action.getId(), model.getId(), _dateitem.getName(), _datetype };
                logger.error(rman.getValue("struts.calendar.unsupport.date", o));
            }
            sb.append(CR);

            sb.append("            " + mtab);
            // Calendar.MONTH counts from zero, so one is added before comparing; a date in March
            // has MONTH 2 and matches month 3.
            sb.append("if (month == cal.get(Calendar.MONTH)+1 &&");
            sb.append(CR);
            sb.append("                " + mtab);
            sb.append("day == cal.get(Calendar.DATE)) {");
            sb.append(CR);

            // Inside the match block the presentation-typed local starts as null, the text
            // variable s is declared for gItem0's code, and a fresh jcalendar item is created.
            sb.append("                " + mtab);
            sb.append(pclassname);
            sb.append(" ");
            sb.append(pid);
            sb.append(" = null;");
            sb.append(CR);

            sb.append("                " + mtab);
            sb.append("String s = null;");
            sb.append(CR);
            sb.append("                " + mtab);
            sb.append("item = new jp.dravovio.jfc.model.jcalendar_l.Item();");
            sb.append(CR);
            sb.append(CR);

            // 共通項目の作成
            gSetCommonItem(model, id, _calendariditemList, sb, mtab);

            // The item's date comes from the same expression that fed setTime, so the date shown
            // equals the date that matched.
            if ("date".equals(_datetype)) {
                if (isContainer) {
                    sb.append("                " + mtab);
                    sb.append("item.setDate(");
                    sb.append(pname);
                    sb.append(JavaSourceGenerator.getterFullMethod(cname));
                    sb.append(");");
                } else {
                    if (isMultiple) {
                        sb.append("                " + mtab);
                        sb.append("item.setDate(__d);");
                    } else {
                        sb.append("                " + mtab);
                        sb.append("item.setDate(");
                        sb.append(id);
                        sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
                        sb.append(");");
                    }
                }
            } else {
                sb.append("                " + mtab);
                sb.append("// " + _datetype + " type has been unsupported yet.");
            }
            sb.append(CR);

            // starttime and endtime name time-bearing items from which the hour and minute are
            // extracted with ExcelFunction.HOUR and MINUTE; the emitted code sets them only when
            // the getter is not null.
            String _starttime = null;
            String _endtime = null;

            Item item = null;

            // "starttime" is not a list name in Viewnames, so the map holds a single Item here and
            // the cast to Item holds; a blank content emits nothing.
            item = (Item) map.get("starttime");
            if (item != null) {
                _starttime = item.getContent();
                if (StringUtils.isNotBlank(_starttime)) {
                    sb.append("                " + mtab);
                    sb.append("if (");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
                    sb.append(" != null) {");
                    sb.append(CR);

                    sb.append("                    " + mtab);
                    sb.append("item.setStarthour(ExcelFunction.HOUR(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
                    sb.append("));");
                    sb.append(CR);

                    sb.append("                    " + mtab);
                    sb.append("item.setStartminute(ExcelFunction.MINUTE(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_starttime));
                    sb.append("));");
                    sb.append(CR);

                    sb.append("                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                }
            }

            item = (Item) map.get("endtime");
            if (item != null) {
                _endtime = item.getContent();
                if (StringUtils.isNotBlank(_endtime)) {
                    sb.append("                " + mtab);
                    sb.append("if (");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
                    sb.append(" != null) {");
                    sb.append(CR);

                    sb.append("                    " + mtab);
                    sb.append("item.setEndhour(ExcelFunction.HOUR(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
                    sb.append("));");
                    sb.append(CR);

                    sb.append("                    " + mtab);
                    sb.append("item.setEndminute(ExcelFunction.MINUTE(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_endtime));
                    sb.append("));");
                    sb.append(CR);

                    sb.append("                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                }
            }

            // starthour, startminute, endhour and endminute name items whose values are set
            // directly; they are emitted after the time-based lines, so when both are configured
            // these later setters win.
            String _starthour = null;
            String _startminute = null;
            String _endhour = null;
            String _endminute = null;

            item = (Item) map.get("starthour");
            if (item != null) {
                _starthour = item.getContent();
                if (StringUtils.isNotBlank(_starthour)) {
                    sb.append("                " + mtab);
                    sb.append("item.setStarthour(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_starthour));
                    sb.append(");");
                    sb.append(CR);
                }
            }

            item = (Item) map.get("startminute");
            if (item != null) {
                _startminute = item.getContent();
                if (StringUtils.isNotBlank(_startminute)) {
                    sb.append("                " + mtab);
                    sb.append("item.setStartminute(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_startminute));
                    sb.append(");");
                    sb.append(CR);
                }
            }

            item = (Item) map.get("endhour");
            if (item != null) {
                _endhour = item.getContent();
                if (StringUtils.isNotBlank(_endhour)) {
                    sb.append("                " + mtab);
                    sb.append("item.setEndhour(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_endhour));
                    sb.append(");");
                    sb.append(CR);
                }
            }

            item = (Item) map.get("endminute");
            if (item != null) {
                _endminute = item.getContent();
                if (StringUtils.isNotBlank(_endminute)) {
                    sb.append("                " + mtab);
                    sb.append("item.setEndminute(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_endminute));
                    sb.append(");");
                    sb.append(CR);
                }
            }

            // The four text fields are emitted through gItem in this order; each reads the list
            // that createViewnameMap built for its name, and repeated view items append to the
            // same field.
            sb.append(gItem("title", id, action, model, map, mtab));

            sb.append(gItem("staff", id, action, model, map, mtab));

            sb.append(gItem("place", id, action, model, map, mtab));

            sb.append(gItem("note", id, action, model, map, mtab));

            // The item is added to list only inside the month and day match.
            sb.append("                " + mtab);
            sb.append("list.add(item);");
            sb.append(CR);

            // The first brace closes the match; the second closes the outer record loop for the
            // plain shape, or the inner loop when mtab is indented, in which case the brace below
            // closes the record loop.
            sb.append("            " + mtab);
            sb.append("}");
            sb.append(CR);
            sb.append("        " + mtab);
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

        // Non-classic display types get an empty method body.
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gMethod_setIcalendarItem(Model model, Action action) {
        // Emits setIcalendarItem for the "modern" display type: each record with a start or end
        // date yields one icalendar item with start and end timestamps, the shared key and URL
        // fields, text fields, all-day flag and color.
        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "year", "month", "day", "data", "list", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));

        String declare_method = gMethod_setIcalendarItem_declare(action);
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        // 表示方式
        String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
        // Unlike setJcalendarItem, a null display type is not accepted here; only "modern" gets a
        // body.
        if (calendartype != null && calendartype.equals("modern")) {

            View view = AppSchemaUtil.getView(action);
            Item[] items = view.getItem();
            if (items == null || items.length == 0) {
                logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
                return "";
            }

            String id = model.getId();
            String classname = AppSchemaUtil.getClassname(model);
            String packagename = AppSchemaUtil.getPackagename(model, project);

            Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
            String pid = pmodel.getId();
            String pclassname = AppSchemaUtil.getClassname(pmodel);

            // Adds url and allDay to the list names, since the modern item carries those fields
            // too.
            String[] Viewnames = { "calendarid", "title", "place", "staff", "note", "url", "allDay" };
            Map<String, Object> map = createViewnameMap(items, Viewnames);

            List<Modelitem> _calendariditemList = new ArrayList<Modelitem>();
            // The returned date item is not used; the call is made for filling _calendariditemList
            // and for removing unresolved single entries from map.
            createDateItemMap(model, action, map, _calendariditemList);

            Item _dateitem2;
            // A map value may be a single Item or a list of them; in the list case its first entry
            // is taken, the same rule used for starttime, endtime and allDay below.
            if (map.get("date") != null && !(map.get("date") instanceof Item)) {
                _dateitem2 = (Item) ((List<?>) map.get("date")).get(0);
            } else {
                _dateitem2 = (Item) map.get("date");
            }
            Item _startitem2;
            if (map.get("starttime") != null && !(map.get("starttime") instanceof Item)) {
                _startitem2 = (Item) ((List<?>) map.get("starttime")).get(0);
            } else {
                _startitem2 = (Item) map.get("starttime");
            }
            Item _enditem2;
            if (map.get("endtime") != null && !(map.get("endtime") instanceof Item)) {
                _enditem2 = (Item) ((List<?>) map.get("endtime")).get(0);
            } else {
                _enditem2 = (Item) map.get("endtime");
            }

            // At least one of date, starttime or endtime must be set in the view, otherwise
            // nothing can give the item a start.
            if (_dateitem2 == null && _startitem2 == null && _enditem2 == null) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.date", o));
                return "";
            }

            Modelitem _startitem;
            Modelitem _enditem;
            // A date item wins over start and end items and serves as both, so the item starts and
            // ends on the same value.
            if (_dateitem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_dateitem2.getContent(), model);
                _enditem = _startitem;
            } else if (_startitem2 != null && _enditem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
                _enditem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
                if (_startitem.getMultiple() || _enditem.getMultiple()) {
                    Object[] o = { action.getId(), model.getId() };
                    logger.error(rman.getValue("struts.calendar.null.date", o));
                    return "";
                }
                if (AppSchemaUtil.hasChildPart(_startitem.getName())) {
                    if (!AppSchemaUtil.hasChildPart(_enditem.getName())) {
                        Object[] o = { action.getId(), model.getId() };
                        logger.error(rman.getValue("struts.calendar.null.date", o));
                        return "";
                    }
                    String startpname = AppSchemaUtil.getParentPart(_startitem.getName());
                    String endpname = AppSchemaUtil.getParentPart(_enditem.getName());
                    if (!startpname.equals(endpname)) {
                        Object[] o = { action.getId(), model.getId() };
                        logger.error(rman.getValue("struts.calendar.null.date", o));
                        return "";
                    }
                } else if (AppSchemaUtil.hasChildPart(_enditem.getName())) {
                    Object[] o = { action.getId(), model.getId() };
                    logger.error(rman.getValue("struts.calendar.null.date", o));
                    return "";
                }
            } else if (_startitem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
                _enditem = _startitem;
            } else {
                _startitem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
                _enditem = _startitem;
            }

            // dateまたはdateTime以外は利用しない
            if (_startitem != null && !_startitem.getType().equals("date")
                    && !_startitem.getType().equals("dateTime")) {
                // Only date and dateTime model items are usable; any other type clears the
                // reference, and the null check that follows then rejects the schema.
                _startitem = null;
            }
            if (_enditem != null && !_enditem.getType().equals("date")
                    && !_enditem.getType().equals("dateTime")) {
                _enditem = null;
            }

            if (_startitem == null || _enditem == null) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.date", o));
                return "";
            }

            // The loop shape is chosen from the start item only; in the start-and-end case the
            // checks above already made both items single and under one parent.
            boolean isMultiple = _startitem.getMultiple();
            boolean isContainer = AppSchemaUtil.hasChildPart(_startitem.getName());

            String pname = (isContainer) ? AppSchemaUtil.getParentPart(_startitem.getName()) : id;
            String startcname = (isContainer) ? AppSchemaUtil.getChildPart(_startitem.getName())
                    : _startitem.getName();
            String endcname = (isContainer) ? AppSchemaUtil.getChildPart(_enditem.getName())
                    : _enditem.getName();

            // The same calendarid rules as setJcalendarItem apply: at least one is required, and
            // multiple or slash-named ones are only logged.
            if (_calendariditemList.size() == 0) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.calendarid", o));
                return "";
            }

            for (Modelitem _calendariditem : _calendariditemList) {
                if (_calendariditem.getMultiple() || (_calendariditem.getName().indexOf("/") >= 0)) {
                    // 複数指定はサポート外
                    Object[] o = { action.getId(), model.getId(), _calendariditem.getName() };
                    logger.error(rman.getValue("struts.calendar.invalid.multi.calendarid", o));
                }
            }

            // Emitted locals match setJcalendarItem's, with the icalendar item type; the URL
            // blocks are the same shared ones.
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
                sb.append(packagename + container_classname + "[]");
                sb.append(" ");
                sb.append(pname + "_ary");
                sb.append(" = ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(pname));
                sb.append(";");
                sb.append(CR);

                sb.append("            ");
                sb.append("if (");
                sb.append(pname + "_ary");
                sb.append(" == null || ");
                sb.append(pname + "_ary");
                sb.append(".length == 0)");
                sb.append(CR);
                sb.append("                ");
                sb.append("continue;");
                sb.append(CR);

                sb.append("            ");
                sb.append("for (");
                sb.append(packagename + container_classname);
                sb.append(" ");
                sb.append(pname);
                sb.append(" : ");
                sb.append(pname + "_ary");
                sb.append(") {");
                sb.append(CR);

                mtab = "    ";
                // In the container shape a child is skipped only when both its start and end are
                // null, so a child with either date still produces an item.
                sb.append("            " + mtab);
                sb.append("if (");
                sb.append(pname);
                sb.append(JavaSourceGenerator.getterFullMethod(startcname));
                sb.append(" == null && ");
                sb.append(pname);
                sb.append(JavaSourceGenerator.getterFullMethod(endcname));
                sb.append(" == null)");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("continue;");
                sb.append(CR);
            } else {
                // At the top level a record is likewise skipped only when both start and end
                // getters return null.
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

                // For a multiple start item each value is bound to __d, typed by getProperType,
                // and __d then supplies both the start and the end date below.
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

            // The model item types are read again through getModelitemType; a type other than date
            // or dateTime gets an emitted comment and a log entry.
            String _startdatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _startitem);
            String _enddatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _enditem);
            if (!"date".equals(_startdatetype) && !"dateTime".equals(_startdatetype)) {
                sb.append("            " + mtab);
                sb.append("// " + _startdatetype + " type has been unsupported yet.");

                Object[] o = { action.getId(), model.getId(), _startitem.getName(), _startdatetype };
                logger.error(rman.getValue("struts.calendar.unsupport.date", o));
            }
            if (!"date".equals(_enddatetype) && !"dateTime".equals(_enddatetype)) {
                sb.append("            " + mtab);
                sb.append("// " + _enddatetype + " type has been unsupported yet.");

                Object[] o = { action.getId(), model.getId(), _enditem.getName(), _enddatetype };
                logger.error(rman.getValue("struts.calendar.unsupport.date", o));
            }
            sb.append(CR);

            // An unsupported type leaves _startdate null in the emitted code; otherwise it takes
            // the child getter, __d, or the record getter, following the loop shape.
            if (!"date".equals(_startdatetype) && !"dateTime".equals(_startdatetype)) {
                sb.append("                " + mtab);
                sb.append("java.util.Date _startdate = null;");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("// " + _startdatetype + " type has been unsupported yet.");
                sb.append(CR);
            } else {
                sb.append("                " + mtab);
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
            }

            // The end date follows the same rule as the start date, using the end item's names.
            if (!"date".equals(_enddatetype) && !"dateTime".equals(_enddatetype)) {
                sb.append("                " + mtab);
                sb.append("java.util.Date _enddate = null;");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("// " + _enddatetype + " type has been unsupported yet.");
                sb.append(CR);
            } else {
                sb.append("                " + mtab);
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
            }
            sb.append(CR);

            // A bare block opens where setJcalendarItem has its month and day test, so every
            // record or child passing the null checks is added; its brace closes before the
            // loop's.
            sb.append("            " + mtab);
            sb.append("{");
            sb.append(CR);

            sb.append("                " + mtab);
            sb.append(pclassname);
            sb.append(" ");
            sb.append(pid);
            sb.append(" = null;");
            sb.append(CR);

            sb.append("                " + mtab);
            sb.append("String s = null;");
            sb.append(CR);
            sb.append("                " + mtab);
            sb.append("item = new jp.dravovio.jfc.model.icalendar_l.Item();");
            sb.append(CR);
            sb.append(CR);

            // 共通項目の作成
            gSetCommonItem(model, id, _calendariditemList, sb, mtab);

            // A null start or end leaves that side of the item unset; otherwise the java.util.Date
            // is converted through getTime into a java.sql.Timestamp.
            sb.append("                " + mtab);
            sb.append("if (_startdate != null) { item.setStart(new java.sql.Timestamp(_startdate.getTime())); }");
            sb.append(CR);
            sb.append("                " + mtab);
            sb.append("if (_enddate != null) { item.setEnd(new java.sql.Timestamp(_enddate.getTime())); }");
            sb.append(CR);

            // The three-name form of gItem reads the view's entry under the first name but calls
            // the item's setter for the second, so title fills summary, place fills location and
            // note fills description.
            sb.append(gItem("title", "summary", id, action, model, map, mtab));

            sb.append(gItem("staff", id, action, model, map, mtab));

            sb.append(gItem("place", "location", id, action, model, map, mtab));

            sb.append(gItem("note", "description", id, action, model, map, mtab));

            sb.append(gItem("url", id, action, model, map, mtab));

            // Like date, allDay may be stored as a single Item or a list, and a list gives its
            // first entry.
            Item _allDay;
            if (map.get("allDay") != null && !(map.get("allDay") instanceof Item)) {
                _allDay = (Item) ((List<?>) map.get("allDay")).get(0);
            } else {
                _allDay = (Item) map.get("allDay");
            }
            Modelitem _allDayMitem = null;
            if (_allDay != null) {
                _allDayMitem = AppSchemaUtil.getModelitem(_allDay.getContent(), model);
            }
            // All-day code is emitted only for a single, non-multiple model item without a child
            // part; otherwise the item's allDay stays unset.
            if (_allDayMitem != null && !_allDayMitem.getMultiple()
                    && !AppSchemaUtil.hasChildPart(_allDayMitem.getName())) {
                sb.append("                " + mtab);
                sb.append("Integer __allday;");
                sb.append(CR);
                // For a check relation the emitted code counts a non-empty array as all-day,
                // setting __allday to 1 and otherwise to null.
                if (AppSchemaUtil.isCheckRelation(_allDayMitem, project, null)) {
                    sb.append("                " + mtab);
                    sb.append("if (");
                    sb.append(JavaSourceGenerator.getterFullMethod(id, _allDayMitem.getName()));
                    sb.append(".length > 0) {");
                    sb.append(CR);
                    sb.append("                    " + mtab);
                    sb.append("__allday = 1;");
                    sb.append(CR);
                    sb.append("                " + mtab);
                    sb.append("} else {");
                    sb.append(CR);
                    sb.append("                    " + mtab);
                    sb.append("__allday = null;");
                    sb.append(CR);
                    sb.append("                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                } else {
                    // Otherwise __allday takes the getter's value in object form, with the type
                    // looked up through getModelitemType using "roleid".
                    sb.append("                " + mtab);
                    sb.append("__allday = ");
                    String type = AppSchemaUtil.getModelitemType(project, id, _allDayMitem, "roleid");
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject(id, _allDayMitem.getName(),
                            type));
                    sb.append(";");
                    sb.append(CR);
                }
                sb.append("                " + mtab);
                sb.append("item.setAllDay(__allday);");
                sb.append(CR);
                sb.append("                " + mtab);
                // For an all-day item the emitted code replaces start and end with
                // DateTimeUtil.getTimestampForStartTime and getTimestampForEndTime of the values
                // set above.
                sb.append("if (__allday != null) {");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("item.setStart(DateTimeUtil.getTimestampForStartTime(item.getStart()));");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("item.setEnd(DateTimeUtil.getTimestampForEndTime(item.getEnd()));");
                sb.append(CR);
                sb.append("                " + mtab);
                sb.append("}");
                sb.append(CR);
            }

            // A configured color is written into the emitted code as a string literal for
            // setCalendar; a blank or missing color emits nothing.
            String color = AppSchemaUtil.getDisplaycalendarColor(project, action);
            if (StringUtils.isNotBlank(color)) {
                sb.append("                " + mtab);
                sb.append("item.setCalendar(\"");
                sb.append(color);
                sb.append("\");");
                sb.append(CR);
            }

            sb.append("                " + mtab);
            sb.append("list.add(item);");
            sb.append(CR);

            // The first brace closes the bare block opened before the item was built, the second
            // the record loop or inner loop, and the optional third the record loop when an inner
            // loop was opened.
            sb.append("            " + mtab);
            sb.append("}");
            sb.append(CR);
            sb.append("        " + mtab);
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

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gMethod_setEntityPForCalendaritem(Model model, Action action) {
        // Emits setEntityPForCalendaritem, which runs the opposite way to setIcalendarItem: it
        // takes one data object and the start and end strings from the emitted method's map, and
        // writes them into the record's start and end items.
        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "item", "data", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setjcalendaritem"), msg_param, "void", null));

        String declare_method = gMethod_setEntityPForCalendaritem_declare(action);
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        // 表示方式
        String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
        // Only the "modern" display type gets a body; any other type gets a body that returns data
        // unchanged.
        if (calendartype != null && calendartype.equals("modern")) {

            View view = AppSchemaUtil.getView(action);
            Item[] items = view.getItem();
            if (items == null || items.length == 0) {
                logger.error(rman.getValue("struts.calendar.null.viewitem", action.getId()));
                return "";
            }

            String id = model.getId();

            // The record is cast to the presentation model's class here, not the model class used
            // in the other calendar methods; the parent array's class is also looked up in the
            // presentation model.
            Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
            String pclassname = AppSchemaUtil.getClassname(pmodel);
            String ppackagename = AppSchemaUtil.getPackagename(model, project);

            String[] Viewnames = { "calendarid", "title", "place", "staff", "note", "url", "allDay" };
            Map<String, Object> map = createViewnameMap(items, Viewnames);

            List<Modelitem> _calendariditemList = new ArrayList<Modelitem>();
            createDateItemMap(model, action, map, _calendariditemList);

            // The selection and checks of date, start and end items repeat those of
            // setIcalendarItem, so both methods accept and reject the same schemas.
            Item _dateitem2;
            if (map.get("date") != null && !(map.get("date") instanceof Item)) {
                _dateitem2 = (Item) ((List<?>) map.get("date")).get(0);
            } else {
                _dateitem2 = (Item) map.get("date");
            }
            Item _startitem2;
            if (map.get("starttime") != null && !(map.get("starttime") instanceof Item)) {
                _startitem2 = (Item) ((List<?>) map.get("starttime")).get(0);
            } else {
                _startitem2 = (Item) map.get("starttime");
            }
            Item _enditem2;
            if (map.get("endtime") != null && !(map.get("endtime") instanceof Item)) {
                _enditem2 = (Item) ((List<?>) map.get("endtime")).get(0);
            } else {
                _enditem2 = (Item) map.get("endtime");
            }

            if (_dateitem2 == null && _startitem2 == null && _enditem2 == null) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.date", o));
                return "";
            }

            Modelitem _startitem;
            Modelitem _enditem;
            if (_dateitem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_dateitem2.getContent(), model);
                _enditem = _startitem;
            } else if (_startitem2 != null && _enditem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
                _enditem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
                if (_startitem.getMultiple() || _enditem.getMultiple()) {
                    Object[] o = { action.getId(), model.getId() };
                    logger.error(rman.getValue("struts.calendar.null.date", o));
                    return "";
                }
                if (AppSchemaUtil.hasChildPart(_startitem.getName())) {
                    if (!AppSchemaUtil.hasChildPart(_enditem.getName())) {
                        Object[] o = { action.getId(), model.getId() };
                        logger.error(rman.getValue("struts.calendar.null.date", o));
                        return "";
                    }
                    String startpname = AppSchemaUtil.getParentPart(_startitem.getName());
                    String endpname = AppSchemaUtil.getParentPart(_enditem.getName());
                    if (!startpname.equals(endpname)) {
                        Object[] o = { action.getId(), model.getId() };
                        logger.error(rman.getValue("struts.calendar.null.date", o));
                        return "";
                    }
                } else if (AppSchemaUtil.hasChildPart(_enditem.getName())) {
                    Object[] o = { action.getId(), model.getId() };
                    logger.error(rman.getValue("struts.calendar.null.date", o));
                    return "";
                }
            } else if (_startitem2 != null) {
                _startitem = AppSchemaUtil.getModelitem(_startitem2.getContent(), model);
                _enditem = _startitem;
            } else {
                _startitem = AppSchemaUtil.getModelitem(_enditem2.getContent(), model);
                _enditem = _startitem;
            }

            // dateまたはdateTime以外は利用しない
            if (_startitem != null && !_startitem.getType().equals("date")
                    && !_startitem.getType().equals("dateTime")) {
                _startitem = null;
            }
            if (_enditem != null && !_enditem.getType().equals("date")
                    && !_enditem.getType().equals("dateTime")) {
                _enditem = null;
            }

            if (_startitem == null || _enditem == null) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.date", o));
                return "";
            }

            boolean isMultiple = _startitem.getMultiple();
            boolean isContainer = AppSchemaUtil.hasChildPart(_startitem.getName());

            String pname = (isContainer) ? AppSchemaUtil.getParentPart(_startitem.getName()) : id;
            String startcname = (isContainer) ? AppSchemaUtil.getChildPart(_startitem.getName())
                    : _startitem.getName();
            String endcname = (isContainer) ? AppSchemaUtil.getChildPart(_enditem.getName())
                    : _enditem.getName();

            if (_calendariditemList.size() == 0) {
                Object[] o = { action.getId(), model.getId() };
                logger.error(rman.getValue("struts.calendar.null.calendarid", o));
                return "";
            }

            for (Modelitem _calendariditem : _calendariditemList) {
                if (_calendariditem.getMultiple() || (_calendariditem.getName().indexOf("/") >= 0)) {
                    // 複数指定はサポート外
                    Object[] o = { action.getId(), model.getId(), _calendariditem.getName() };
                    logger.error(rman.getValue("struts.calendar.invalid.multi.calendarid", o));
                }
            }

            // data is cast once and named with the model id; there is no loop over records, since
            // this method handles one object.
            sb.append("        ");
            sb.append(pclassname);
            sb.append(" ");
            sb.append(id);
            sb.append(" = (");
            sb.append(pclassname);
            sb.append(")data;");
            sb.append(CR);

            String mtab = "";
            // In the container shape the emitted code returns data untouched when the parent array
            // is null or empty, and otherwise writes start and end into every child.
            if (isContainer) {
                String container_classname = AppSchemaUtil.getModelitemParentClassname(pname, pmodel);

                sb.append("        ");
                sb.append(ppackagename + container_classname + "[]");
                sb.append(" ");
                sb.append(pname + "_ary");
                sb.append(" = ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(pname));
                sb.append(";");
                sb.append(CR);

                sb.append("        ");
                sb.append("if (");
                sb.append(pname + "_ary");
                sb.append(" == null || ");
                sb.append(pname + "_ary");
                sb.append(".length == 0)");
                sb.append(CR);
                sb.append("            ");
                sb.append("return data;");
                sb.append(CR);

                sb.append("        ");
                sb.append("for (");
                sb.append(ppackagename + container_classname);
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

            String _startdatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _startitem);
            String _enddatetype = AppSchemaUtil.getModelitemType(project, model.getId(), _enditem);
            if (!"date".equals(_startdatetype) && !"dateTime".equals(_startdatetype)) {
                sb.append("        " + mtab);
                sb.append("// " + _startdatetype + " type has been unsupported yet.");

                Object[] o = { action.getId(), model.getId(), _startitem.getName(), _startdatetype };
                logger.error(rman.getValue("struts.calendar.unsupport.date", o));
            }
            if (!"date".equals(_enddatetype) && !"dateTime".equals(_enddatetype)) {
                sb.append("        " + mtab);
                sb.append("// " + _enddatetype + " type has been unsupported yet.");

                Object[] o = { action.getId(), model.getId(), _enditem.getName(), _enddatetype };
                logger.error(rman.getValue("struts.calendar.unsupport.date", o));
            }
            sb.append(CR);

            if (!"date".equals(_startdatetype) && !"dateTime".equals(_startdatetype)) {
                sb.append("        " + mtab);
                sb.append("// " + _startdatetype + " type has been unsupported yet.");
                sb.append(CR);
            } else {
                // The new start object's class is the start model item's class in the presentation
                // model's package; its content is set from map.get("start"), read as a String in
                // the emitted method.
                String cclassname = AppSchemaUtil.getModelitemClassname(_startitem);
                String cpackagename = AppSchemaUtil.getPackagename(pmodel, project);
                sb.append("        " + mtab);
                sb.append(cpackagename);
                sb.append(cclassname);
                sb.append(" _start = new ");
                sb.append(cpackagename);
                sb.append(cclassname);
                sb.append("();");
                sb.append(CR);

                sb.append("        " + mtab);
                sb.append("_start.setContent((String) map.get(\"start\"));");
                sb.append(CR);

                // The setter call targets the child in the container shape and the record
                // otherwise; the multiple and plain shapes emit the same record-level call.
                sb.append("        " + mtab);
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
            }
            sb.append(CR);

            if (!"date".equals(_enddatetype) && !"dateTime".equals(_enddatetype)) {
                sb.append("        " + mtab);
                sb.append("// " + _enddatetype + " type has been unsupported yet.");
                sb.append(CR);
            } else {
                // The end object is built the same way from map.get("end") and set through the end
                // item's setter, so a shared date item receives start and end in turn and keeps
                // the end.
                String cclassname = AppSchemaUtil.getModelitemClassname(_enditem);
                String cpackagename = AppSchemaUtil.getPackagename(pmodel, project);
                sb.append("        " + mtab);
                sb.append(cpackagename);
                sb.append(cclassname);
                sb.append(" _end = new ");
                sb.append(cpackagename);
                sb.append(cclassname);
                sb.append("();");
                sb.append(CR);

                sb.append("        " + mtab);
                sb.append("_end.setContent((String) map.get(\"end\"));");
                sb.append(CR);

                sb.append("        " + mtab);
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
            }
            sb.append(CR);

            // Closes the child or value loop before the emitted method returns data.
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

        // Non-modern display types get a body that returns data as it came in.
        sb.append("        ");
        sb.append("return data;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Date用のmap情報の作成
     * 
     * @param model
     * @param action
     * @param map
     * @param _calendariditemList
     * @return
     */
    private Modelitem createDateItemMap(Model model, Action action, Map<String, Object> map,
            List<Modelitem> _calendariditemList) {
        // Walks every map entry. A single Item is resolved against the model and removed from map
        // when no model item matches, and the "date" entry's model item is returned; a list entry
        // loses its unresolved Items in place, and for "calendarid" each resolved model item is
        // appended to _calendariditemList in list order.
        Modelitem _dateitem = null;
        // Keys to drop are collected and removed after the loop, because calling map.remove while
        // iterating keySet would make the HashMap iterator throw ConcurrentModificationException.
        List<String> removeList = new ArrayList<String>();
        // Keeps date and time model items by name, holding the first one seen for each name.
        Map<String, Modelitem> dateItemMap = new HashMap<String, Modelitem>();
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
            String key = it.next();

            Object obj = map.get(key);
            if (obj instanceof Item) {
                Item item = (Item) map.get(key);
                String elementname = item.getContent();

                Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
                if (_mitem == null) {
                    Object[] o = { action.getId(), model.getId(), key, elementname };
                    logger.error(rman.getValue("struts.calendar.null.modelitem", o));

                    removeList.add(key);
                    continue;
                }

                // "date" is not a list name, so it arrives here as a single Item; its model item
                // becomes the return value, which stays null when the view has no resolvable date.
                if ("date".equals(key)) {
                    _dateitem = _mitem;
                    if (!dateItemMap.containsKey(_mitem.getName())) {
                        dateItemMap.put(_mitem.getName(), _mitem);
                    }
                }
            } else if (obj instanceof List) {

                // 存在しないmodelitemを取り除く
                List<Item> _removeList = new ArrayList<Item>();

                // The unchecked cast holds because createViewnameMap puts only ArrayLists of Item
                // under list names.
                List<Item> tlist = (List<Item>) map.get(key);
                int size = tlist.size();
                for (int i = 0; i < size; i++) {

                    Item item = tlist.get(i);
                    String elementname = item.getContent();

                    Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
                    if (_mitem == null) {
                        Object[] o = { action.getId(), model.getId(), key, elementname };
                        logger.error(rman.getValue("struts.calendar.null.modelitem", o));
                        _removeList.add(item);
                        continue;
                    }

                    // dateTimeモデルは変換方法と使用方法が異なる
                    if (JavaSourceGenerator.isDateOrTimeType(_mitem.getType())) {
                        if (!dateItemMap.containsKey(_mitem.getName())) {
                            dateItemMap.put(_mitem.getName(), _mitem);
                        }
                    }

                    // Calendar id items are gathered in view order, which becomes the order of the
                    // key parts in gSetCommonItem.
                    if ("calendarid".equals(key)) {
                        _calendariditemList.add(_mitem);
                    }
                }

                // Unresolved items are removed only after the loop, so the indices used while
                // walking tlist stay valid; remove(Object) drops the first matching entry.
                size = _removeList.size();
                for (int i = 0; i < size; i++) {
                    Item _key = _removeList.get(i);
                    tlist.remove(_key);
                }
            }
        }

        // Single entries whose model item was not found are removed now that iteration over keySet
        // has ended.
        if (removeList.size() > 0) {
            int rsize = removeList.size();
            for (int i = 0; i < rsize; i++) {
                map.remove(removeList.get(i));
            }
        }

        return _dateitem;
    }

    /**
     * Groups view items by name: a name in viewnames maps to a list of its items in view order,
     * and any other name maps to a single Item, where a later item of the same name replaces an
     * earlier one. Items title, date, title give {title: [t1, t2], date: d}.
     */
    private Map<String, Object> createViewnameMap(Item[] items, String[] viewnames) {
        // A HashSet gives constant-time membership tests for each item name.
        HashSet<String> viewnameSet = new HashSet<String>(Arrays.asList(viewnames));
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < items.length; i++) {

            Item item = items[i];
            String name = item.getName();

            if (viewnameSet.contains(name)) {
                // 複数が想定されるitem
                List<Item> tlist = (List<Item>) map.get(name);
                if (tlist == null) {
                    tlist = new ArrayList<Item>();
                    map.put(name, tlist);
                }
                tlist.add(item);
            } else {
                // 単一の想定
                map.put(name, item);
            }
        }

        return map;
    }

    /**
     * Emits, inside the match block of a calendar method, the lines every item needs: localized
     * model name, model id, the permitted URLs, primary key names, and a calendar id built from
     * the calendarid values.
     */
    private void gSetCommonItem(Model model, String id, List<Modelitem> _calendariditemList,
            StringBuilder sb, String mtab) {
        sb.append("                " + mtab);
        sb.append("item.setModelname(");
        // The table-name resource key is registered with the model description through
        // JFCAppResourceGenerator.put, so the emitted JFCUtils.getRValue call can look it up at
        // run time in p's locale.
        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(TablenameGenerator
                .createTableVariableName(model), model.getDescription());
        JFCAppResourceGenerator.put(rkey, model.getDescription());
        sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
        sb.append(");");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("item.setModelid(\"");
        sb.append(model.getId());
        sb.append("\");");
        sb.append(CR);

        sb.append("                " + mtab);
        // Each URL is copied only when the matching block from createUrl4item set it, so an action
        // without permission leaves the item's URL unset.
        sb.append("if (__showurl != null) {");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("item.setShowurl(__showurl);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("if (__updateurl != null) {");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("item.setUpdateurl(__updateurl);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("if (__deleteurl != null) {");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("item.setDeleteurl(__deleteurl);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("item.setPrimarykeyname(\"");
        sb.append(getPrimarykeyname(model));
        sb.append("\");");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("item.setPrimarykeynames(");
        sb.append(getPrimarykeynames(model));
        sb.append(");");
        sb.append(CR);

        sb.append(CR);

        sb.append("                " + mtab);
        // The list is sized to the number of calendar id items and gets one string per item.
        sb.append("ArrayList<String> pklist = new ArrayList<String>(");
        sb.append(_calendariditemList.size());
        sb.append(");");
        sb.append(CR);

        // Each id value is converted to a String: basic types through the getB2wc_method wrapper,
        // string types as they are, masterref through Integer.valueOf then toString, and any other
        // type through toString.
        for (Modelitem _calendariditem : _calendariditemList) {

            sb.append("                " + mtab);
            String _idtype = AppSchemaUtil.getModelitemType(project, model.getId(),
                    _calendariditem, "roleid", false);

            sb.append("pklist.add(");
            if (JavaSourceGenerator.isBasicType(_idtype)) {
                sb.append(JavaSourceGenerator.getB2wc_method(_idtype));
                sb.append("(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
                sb.append(")");

            } else if (JavaSourceGenerator.isStringType(_idtype)) {
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));

            } else if ("masterref".equals(_idtype)) {
                sb.append("Integer.valueOf(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
                sb.append(").toString()");

            } else {
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(_calendariditem.getName()));
                sb.append(".toString()");
            }
            sb.append(");");
            sb.append(CR);
        }

        sb.append("                " + mtab);
        // The raw strings are stored as primary key values before being encoded for the calendar
        // id below.
        sb.append("item.setPrimarykeyvalues(pklist.toArray(new String[0]));");
        sb.append(CR);
        sb.append(CR);

        // The calendar id joins the encoded values with PrimaryKeyUtils.PKEY_SEPARATOR(), adding
        // the separator only when another value follows; values "10" and "A" give encode("10"),
        // separator, encode("A"), with no trailing separator.
        sb.append("                " + mtab);
        sb.append("StringBuilder pkbuf = new StringBuilder();");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("Iterator<String> pkit = pklist.iterator();");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("while (pkit.hasNext()) {");
        sb.append(CR);

        sb.append("                    " + mtab);
        sb.append("pkbuf.append(JFCUtils.encodePrimaryKey(pkit.next()));");
        sb.append(CR);

        sb.append("                    " + mtab);
        sb.append("if (pkit.hasNext()) {");
        sb.append(CR);

        sb.append("                        " + mtab);
        sb.append("pkbuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("item.setCalendarid(pkbuf.toString());");
        sb.append(CR);
    }

    /**
     * Uses one name both to look up the view items and to name the item's setter and getter.
     */
    protected String gItem(String elementname, String id, Action action, Model model,
            Map<String, Object> map, String mtab) {
        return gItem(elementname, elementname, id, action, model, map, mtab);
    }

    /**
     * Reads the view items listed under elementname1 and emits one block per item through gItem0,
     * passing the item's index; a name absent from map emits nothing.
     */
    protected String gItem(String elementname1, String elementname2, String id, Action action,
            Model model, Map<String, Object> map, String mtab) {
        StringBuilder sb = new StringBuilder();

        // elementname1 must be one of the list names given to createViewnameMap, since a single
        // Item stored under another name would fail this cast.
        List<Item> _tlist = (List<Item>) map.get(elementname1);
        if (_tlist != null && _tlist.size() > 0) {

            int size = _tlist.size();
            for (int i = 0; i < size; i++) {
                Item item = _tlist.get(i);

                // The index passed as call_count makes the second and later items append to the
                // field already set by the first.
                sb.append(gItem0(i, elementname2, item, action, model, id, mtab));
            }
        }

        return sb.toString();
    }

    /**
     * Emits one brace block that turns a view item's model value into text and stores it in the
     * item field named elementname, wrapped in the item's before and after content. Nothing is
     * emitted when the model item is missing, generated, slash-named, or the model has no
     * presentation counterpart.
     */
    protected String gItem0(int call_count, String elementname, Item item, Action action,
            Model model, String id, String inittab) {
        StringBuilder sb = new StringBuilder();

        String name = item.getContent();
        Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
        if (mitem == null) {
            Object[] o = { action.getId(), elementname, model.getId(), name };
            logger.error(rman.getValue("struts.calendar.null.modelitem", o));
            return sb.toString();
        }

        // A model item flagged by getGeneration produces no code.
        if (mitem.getGeneration()) {
            return sb.toString();
        }

        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);

        // As the inline comment says, only direct children are followed, so names containing "/"
        // are logged and skipped.
        if ((mitem.getName().indexOf("/") >= 0)) {
            // 親子関係があるときに、allまたは/containerなどの指定は深追いせず、直接の子テーブルのみにする
            Object[] o = { action.getId(), model.getId(), mitem.getName() };
            logger.error(rman.getValue("struts.calendar.unsupport.multi", o));
            return sb.toString();
        }

        // Setter and getter names come from the item field name, not from the model item, so one
        // model value can fill a differently named field.
        String settermethod = JavaSourceGenerator.setterMethod(elementname);
        String getterFullMethod = JavaSourceGenerator.getterFullMethod(elementname);

        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        if (pmodel == null)
            return sb.toString();
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);

        boolean refFlag = false;
        String rtype = null;
        String type = mitem.getType();
        String restrict = null;
        Relation relation = null;
        // For masterref and storeref items a non-ref relation gives rtype, restrict and refFlag
        // directly. Otherwise a ref relation is followed to the referenced model's item, and
        // refFlag is set when that item has its own non-ref relation or a related relation; rtype
        // then stays null.
        if ("masterref".equals(type) || "storeref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (relation == null) {
                relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if (relation != null) {
                    IRNode __node = relation.getIdrefAsIRNode();
                    if (__node != null) {
                        Model __refmodel = (Model) __node;
                        Modelitem __refmodelitem = AppSchemaUtil.getModelitem(relation.getName(),
                                __refmodel);
                        Relation __ref_relation = AppSchemaUtil
                                .getRelationTypeExceptRef(__refmodelitem);
                        if (__ref_relation != null) {
                            refFlag = true;
                        } else {
                            __ref_relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(
                                    __refmodel, __refmodelitem);
                            if (__ref_relation != null) {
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

        // beforecontentとaftercontentの周辺要素との結合を行う -- 開始
        String _bc = item.getBeforecontent();
        String _ac = item.getAftercontent();

        _bc = StringUtil.escapeString(_bc, '"');
        _ac = StringUtil.escapeString(_ac, '"');
        // beforecontentとaftercontentの周辺要素との結合を行う -- 終了

        boolean useSbFlag = true;

        // useSbFlag is fixed to true, so the brace block is always opened here and mtab is always
        // indented one more level inside it.
        String mtab = inittab;
        if (useSbFlag || refFlag) {
            sb.append("                " + mtab);
            sb.append("{");
            sb.append(CR);

            mtab += "    ";
        }

        // "values" names an array: used for multiple items and for check or radio references,
        // whose emitted helper call returns an array.
        String varname = "value";
        if (multiFlag || (refFlag && ("check".equals(rtype) || "radio".equals(rtype)))) {
            varname = "values";
        }

        // Reference types fetch their display objects through the helper's get<class>_show method,
        // passing null or the relax parameters, then any restrict parameters and p. Other multiple
        // items read their array straight from the record getter.
        if (multiFlag || refFlag) {
            if ("masterref".equals(type) || "storeref".equals(type)) {
                sb.append("                " + mtab);
                sb.append(ppackagename);
                sb.append(mitem_classname);
                if ("check".equals(rtype) || "radio".equals(rtype)) {
                    sb.append("[]");
                }
                sb.append(" " + varname + " =");
                sb.append(CR);

                sb.append("                    " + mtab);
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
                sb.append(".get");
                sb.append(mitem_classname);
                sb.append("_show(");

                String mitem_name = mitem.getName();
                String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem,
                        "roleid");
                if (!mitem.getUseRelax()) {
                    sb.append("null");
                } else {
                    HelperGenerator_s2p_master.gOutputMethodParameter(model, mitem, id, mitem_name,
                            mitem_type, relation, true, sb, project);
                }
                if (restrict != null) {
                    HelperGenerator_s2p_master.gOutputMethodParameter4Restrict(id, restrict, model,
                            sb, project);
                }
                sb.append(", p);");
                sb.append(CR);
            } else {
                sb.append("                " + mtab);
                sb.append(JavaSourceGenerator.getProperType(type));
                sb.append("[]");
                sb.append(" " + varname + " = ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
                sb.append(";");
                sb.append(CR);
            }
        }

        if (useSbFlag) {
            sb.append("                " + mtab);
            sb.append("StringBuilder sb = new StringBuilder();");
            sb.append(CR);
        }

        // Single values go through the first branch; multiple items and check references go to the
        // comma-joined branch below.
        if (!multiFlag && !"check".equals(rtype)) {
            // The reference value is guarded for null, and for radio also for emptiness, with
            // radio reading its first element; any missing value becomes an empty string, and
            // nothing is appended when s is empty.
            if (refFlag && !"check".equals(rtype)) {

                sb.append("                " + mtab);
                sb.append("if (" + varname + " != null");
                if ("radio".equals(rtype)) {
                    sb.append(" && " + varname + ".length > 0");
                }
                sb.append(") {");
                sb.append(CR);

                sb.append("                    " + mtab);
                sb.append("s = ");
                // REMOVEHTML wraps the value when the item is detected as a rich text area, so
                // markup is stripped from the calendar text.
                if (isRichTextarea) {
                    sb.append("REMOVEHTML(");
                }
                if ("radio".equals(rtype)) {
                    sb.append(varname + "[0].getContent()");
                } else {
                    sb.append(varname + ".getContent()");
                }
                if (isRichTextarea) {
                    sb.append(")");
                }
                sb.append(";");
                sb.append(CR);

                sb.append("                    " + mtab);
                sb.append("if (s == null) s = \"\";");
                sb.append(CR);

                sb.append("                " + mtab);
                sb.append("} else {");
                sb.append(CR);

                sb.append("                    " + mtab);
                sb.append("s = \"\";");
                sb.append(CR);

                sb.append("                " + mtab);
                sb.append("}");
                sb.append(CR);

                sb.append("                " + mtab);
                sb.append("if (s.length() > 0) {");
                sb.append(CR);

                if (useSbFlag && _bc != null && _bc.length() > 0) {
                    sb.append("                    " + mtab);
                    sb.append("sb.append(\"");
                    sb.append(_bc);
                    sb.append("\");");
                    sb.append(CR);
                }

                if (useSbFlag) {
                    sb.append("                    " + mtab);
                    sb.append("sb.append(s);");
                    sb.append(CR);
                }

                if (useSbFlag && _ac != null && _ac.length() > 0) {
                    sb.append("                    " + mtab);
                    sb.append("sb.append(\"");
                    sb.append(_ac);
                    sb.append("\");");
                    sb.append(CR);
                }

                sb.append("                    " + mtab);
                sb.append("item.");
                sb.append(settermethod);
                sb.append("(");
                // For the second and later items the emitted setter prepends the field's current
                // value; with "Meeting" already set, before content " (", value "Room" and after
                // content ")", the field becomes "Meeting (Room)".
                if (call_count > 0) {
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

                sb.append("                " + mtab);
                sb.append("}");
                sb.append(CR);

                // Closes the block opened at the start of this method; mtab was indented inside
                // it, so the brace lines up with the opening one.
                sb.append("            " + mtab);
                sb.append("}");
                sb.append(CR);

            } else {
                // Plain values: basic types go through the getB2wc_method wrapper, strings are
                // used as they are (with REMOVEHTML for rich text), and any other type uses
                // toString or an empty string when null.
                sb.append("                " + mtab);
                sb.append("s = ");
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

                sb.append("                " + mtab);
                // The null check covers the string and wrapper cases, whose result may be null; an
                // empty or null value leaves the field unchanged.
                sb.append("if (s != null && s.length() > 0) {");
                sb.append(CR);

                if (useSbFlag && _bc != null && _bc.length() > 0) {
                    sb.append("                    " + mtab);
                    sb.append("sb.append(\"");
                    sb.append(_bc);
                    sb.append("\");");
                    sb.append(CR);
                }

                sb.append("                    " + mtab);
                sb.append("sb.append(s);");
                sb.append(CR);

                if (useSbFlag && _ac != null && _ac.length() > 0) {
                    sb.append("                    " + mtab);
                    sb.append("sb.append(\"");
                    sb.append(_ac);
                    sb.append("\");");
                    sb.append(CR);
                }

                sb.append("                    " + mtab);
                sb.append("item.");
                sb.append(settermethod);
                sb.append("(");
                if (call_count > 0) {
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

                sb.append("                " + mtab);
                sb.append("}");
                sb.append(CR);

                sb.append("            " + mtab);
                sb.append("}");
                sb.append(CR);
            }
        } else {
            sb.append("                " + mtab);
            sb.append("if (" + varname + " != null) {");
            sb.append(CR);
            sb.append("                    " + mtab);
            sb.append("boolean firstFlag = true;");
            sb.append(CR);
            sb.append("                    " + mtab);
            sb.append("for (int j=0; j<" + varname + ".length; j++) {");
            sb.append(CR);

            if ("masterref".equals(type) || "storeref".equals(type)) {
                sb.append("                        " + mtab);
                sb.append("if (!values[j].getChoose()) continue;");
                sb.append(CR);
            }

            sb.append("                        " + mtab);
            sb.append("if (!firstFlag) {");
            sb.append(CR);
            sb.append("                            " + mtab);
            sb.append("sb.append(\",\");");
            sb.append(CR);
            sb.append("                        " + mtab);
            sb.append("}");
            if (useSbFlag && _bc != null && _bc.length() > 0) {
                sb.append(" else {");
                sb.append(CR);
                sb.append("                            " + mtab);
                sb.append("sb.append(\"");
                sb.append(_bc);
                sb.append("\");");
                sb.append(CR);
                sb.append("                        " + mtab);
                sb.append("}");
            }
            sb.append(CR);

            sb.append("                        " + mtab);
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

            sb.append("                        " + mtab);
            sb.append("if (s == null) s = \"\";");
            sb.append(CR);

            sb.append("                        " + mtab);
            sb.append("sb.append(s);");
            sb.append(CR);

            sb.append("                        " + mtab);
            sb.append("firstFlag = false;");
            sb.append(CR);

            sb.append("                    " + mtab);
            sb.append("}");
            sb.append(CR);

            sb.append("                " + mtab);
            sb.append("}");
            sb.append(CR);

            // After content and the setter sit outside the null check, so a null array still
            // appends after content and sets the field.
            if (useSbFlag && _ac != null && _ac.length() > 0) {
                sb.append("                " + mtab);
                sb.append("sb.append(\"");
                sb.append(_ac);
                sb.append("\");");
                sb.append(CR);
            }

            sb.append("                " + mtab);
            sb.append("item.");
            sb.append(settermethod);
            sb.append("(");
            if (call_count > 0) {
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

            sb.append("            " + mtab);
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * 月表示カレンダーの各データの月・日を表すマップを生成する
     * 
     * @param model
     * @param action
     * @return
     */
    @Override
    protected String gMethod_createDateMap(Model model, Action action) {
        // Emits createDateMap for the classic calendar: each record, child or date value is turned
        // into a year, month and day key and the record is added to a Set stored under that key in
        // map. A view with no items returns an empty string before any text is built.
        View view = AppSchemaUtil.getView(action);
        Item[] items = view.getItem();
        if (items == null || items.length == 0) {
            return "";
        }
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String packagename = AppSchemaUtil.getPackagename(model, project);

        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "data", "map" };
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.createDateMap"), msg_param, "void", null));

        String declare_method = gMethod_createDateMap_declare(action);
        sb.append(declare_method);
        sb.append(" {");
        sb.append(CR);

        // 表示方式
        String calendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
        // Only a null or "classic" display type gets a body; any other type gets a body holding
        // only the closing brace.
        if (calendartype == null || calendartype.equals("classic")) {
            // jcalendar用、標準
            // nop
        } else {
            sb.append("    ");
            sb.append("}");
            sb.append(CR);

            return sb.toString();
        }

        Modelitem _dateitem = null;
        // The first item named "date" in view order is taken, and its model item may be null when
        // the content names no model item.
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];

            if ("date".equals(item.getName())) {
                String elementname = item.getContent();
                Modelitem _mitem = AppSchemaUtil.getModelitem(elementname, model);
                _dateitem = _mitem;
                break;
            }
        }

        // The classic calendar needs a date, so a missing or unresolved date item is logged and
        // the whole method is dropped.
        if (_dateitem == null) {
            // jcalendarは日付の設定が必須
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("struts.calendar.null.date", o));

            return "";
        }

        boolean isMultiple = _dateitem.getMultiple();
        boolean isContainer = AppSchemaUtil.hasChildPart(_dateitem.getName());

        // 親子関係があるときのため(dateが複数設定の場合は利用しない)
        String pname = (isContainer) ? AppSchemaUtil.getParentPart(_dateitem.getName()) : id;
        String cname = (isContainer) ? AppSchemaUtil.getChildPart(_dateitem.getName()) : _dateitem
                .getName();

        sb.append("        ");
        // The emitted method returns at once for null or empty data.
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
        // One Calendar is reused for every record; each pass resets it with setTime before reading
        // fields.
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
            sb.append(packagename + container_classname + "[]");
            sb.append(" ");
            sb.append(pname + "_ary");
            sb.append(" = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(pname));
            sb.append(";");
            sb.append(CR);

            sb.append("            ");
            sb.append("if (");
            sb.append(pname + "_ary");
            sb.append(" == null || ");
            sb.append(pname + "_ary");
            sb.append(".length == 0)");
            sb.append(CR);
            sb.append("                ");
            sb.append("continue;");
            sb.append(CR);

            sb.append("            ");
            sb.append("for (");
            sb.append(packagename + container_classname);
            sb.append(" ");
            sb.append(pname);
            sb.append(" : ");
            sb.append(pname + "_ary");
            sb.append(") {");
            sb.append(CR);

            mtab = "    ";
            sb.append("            " + mtab);
            sb.append("if (");
            sb.append(pname);
            sb.append(JavaSourceGenerator.getterFullMethod(cname));
            sb.append(" == null)");
            sb.append(CR);
            sb.append("                " + mtab);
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
                sb.append("            " + mtab);
                sb.append("cal.setTime(");
                sb.append(pname);
                sb.append(JavaSourceGenerator.getterFullMethod(cname));
                sb.append(");");
            } else {
                if (isMultiple) {
                    sb.append("            " + mtab);
                    sb.append("cal.setTime(__d);");
                } else {
                    sb.append("            " + mtab);
                    sb.append("cal.setTime(");
                    sb.append(id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_dateitem.getName()));
                    sb.append(");");
                }
            }
        } else {
            sb.append("            " + mtab);
            sb.append("// " + _datetype + " type has been unsupported yet.");

            Object[] o = { action.getId(), model.getId(), _dateitem.getName(), _datetype };
            logger.error(rman.getValue("struts.calendar.unsupport.date", o));
        }
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("int year = cal.get(Calendar.YEAR);");
        sb.append(CR);

        sb.append("            " + mtab);
        // MONTH is zero-based, so one is added; a date in December gives 12, matching the month
        // compared in setJcalendarItem.
        sb.append("int month = cal.get(Calendar.MONTH)+1;");
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("int day = cal.get(Calendar.DATE);");
        sb.append(CR);

        sb.append("            " + mtab);
        // The key comes from JFCUtils.createDateMapKey, so the emitted code depends on that
        // helper's format for lookups.
        sb.append("String key = JFCUtils.createDateMapKey(year, month, day);");
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("Set set = (Set)map.get(key);");
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("if (set == null) {");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("set = new HashSet();");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("map.put(key, set);");
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);

        sb.append("            " + mtab);
        // The record itself is added, not the child or date value, so a record with two children
        // on the same day appears once in that day's set.
        sb.append("set.add(" + id + ");");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);

        // Closes the record loop when an inner loop was opened; the brace above then closed the
        // inner loop.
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
     * Emits the block that may assign __showurl; see createUrl4item for when it is empty.
     */
    protected String getShowurl(Action action, String basetab) {
        return createUrl4item(action, basetab, "show");
    }

    /**
     * Emits the block that may assign __updateurl; empty when the calendar hides its update
     * button.
     */
    protected String getUpdateurl(Action action, String basetab) {
        return createUrl4item(action, basetab, "update");
    }

    /**
     * Emits the block that may assign __deleteurl; empty when the calendar hides its delete
     * button.
     */
    protected String getDeleteurl(Action action, String basetab) {
        return createUrl4item(action, basetab, "delete");
    }

    /**
     * Emits nothing when the model has no action of the given type, the current action has no
     * presentation, or the first presentation has no display calendar; "update" and "delete" also
     * need their button flag on, while "show" does not check a flag. Otherwise the permission
     * block is wrapped in braces.
     */
    private String createUrl4item(Action action, String basetab, String pattern) {

        Action _action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(),
                pattern);
        if (_action == null) {
            return "";
        }

        Presentation[] _presentations = AppSchemaUtil.getPresentation(project, action);
        if (_presentations == null || _presentations.length == 0) {
            return ""; // ない
        }

        // Update, Deleteボタンが出ないなら
        Displaycalendar displaycalendar = AppSchemaUtil.findDisplaycalendar(_presentations[0]);
        if (displaycalendar == null) {
            return "";
        }
        if ("update".equals(pattern)) {
            if (!displaycalendar.getUseUpdateButton()) {
                return "";
            }
        } else {
            if ("delete".equals(pattern)) {
                if (!displaycalendar.getUseDeleteButton()) {
                    return "";
                }
            }
        }

        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        sb.append("{");
        sb.append(CR);

        // The inner code is indented one level deeper than the braces that wrap it.
        sb.append(_createUrl4item(_action, basetab + "    ", pattern));

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    protected String _createUrl4item(Action _action, String basetab, String pattern) {

        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        // At run time the emitted code checks whether p may use the controller bean named from the
        // target action's id plus "Controller". Without permission the URL stays null. The URL
        // itself is the target action's proper id followed by ".do".
        String controllerBeanId = _action.getId() + "Controller";
        sb.append("if (JFCUtils.checkControllerPermission(\"").append(controllerBeanId).append(
                "\", p)) {");
        sb.append(CR);

        sb.append(basetab + "    ");
        // The variable name is built from the pattern, "__" + pattern + "url", so "update" assigns
        // __updateurl; it must match the locals declared in the calendar methods.
        sb.append("__" + pattern + "url = \"");
        sb.append(createProperId(_action) + ".do");
        sb.append("\";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    protected String getPrimarykeyname(Model model) {
        // Composite keys are taken into account, and the single name comes from
        // AppSchemaUtil.createPrimaryKeyName for the whole key.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        String pkeyname = AppSchemaUtil.createPrimaryKeyName(pkeys);
        return pkeyname;
    }

    protected String getPrimarykeynames(Model model) {
        // Builds a String array literal of the key names; keys id and seq give new String[] {"id",
        // "seq"}, and an empty key array gives new String[] {""}.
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
}
