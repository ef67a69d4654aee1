/*
 * Generates the Java source of a Struts action class for an editable list screen, where rows of a
 * stored model are updated, inserted, copied and deleted as one batch. gDefinedMethod finds the
 * row model through the action's datalist and the stored model through the parent generator, then
 * appends each generated method as a string, leaving out any that canOutputMethod rejects. The
 * generated methods share page-scoped maps kept under "update_", "insert_" and "delete_" plus the
 * list model id: storeUpdate fills them from each request, setUpdate rebuilds the display list
 * from them, and do_update executes them under per-row locks. Which branches are written depends
 * on the schema's Updatelist flags and on whether the project defines insert, update, copy and
 * delete actions for the stored model. The foreign-key array is validated once per generator
 * instance and then reused by every method.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import org.apache.log4j.Logger;
import java.util.Set;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Relation;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.Condition;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang.StringUtils;

/**
 * Extends the showList generator, so list searching and display code comes from the parent. This
 * class adds the batch-edit methods and overrides the hook, preserve-object, skip-search and
 * searched-condition outputs.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList {
    /**
     * Logger for schema problems found while generating, such as a missing datalist or mismatched
     * foreign keys. Such problems are logged and the affected output is left out; no exception is
     * thrown.
     */
    protected Logger logger = Logger.getLogger(StrutsGenerator_updateList.class
            .getName());

    /**
     * Stores the project and action in the parent's fields. Every later lookup of the datalist,
     * updatelist, conditionlist and store model goes through these two objects.
     */
    public StrutsGenerator_updateList(Project project, Action action) {
        super(project, action);
    }

    @Override
    public String getClassDeclarationSuffix() {
        // Casts the action's referenced node to Model, so a reference to any other node type
        // throws ClassCastException here. For a model whose class name is Order, the result is "
        // extends DbUpdateListAction<Order>".
        Model model = (Model) action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder(" extends DbUpdateListAction<");
        sb.append(s_classname);
        sb.append(">");
        return sb.toString();
    }

    @Override
    public String[] getDefaultImport() {
        // The parent's imports are copied into an ArrayList because Arrays.asList returns a
        // fixed-size view, and calling add on that view would throw.
        List<String> importList = new ArrayList<String>(Arrays.asList(super
                .getDefaultImport()));
        importList.add("jp.dravovio.jfc.error.*");
        // The Hibernate imports are needed only when save errors are not ignored. Only in that
        // case does the generated code open a session, begin a transaction and pass the session to
        // runUpdate, runInsert and runDelete.
        if (!isIgnoredErrorSave()) {
            importList.add("org.hibernate.*");
            importList.add("jp.dravovio.jfc.app.HibernateUtil");
        }
        return (String[]) importList.toArray(new String[0]);
    }

    @Override
    protected String gDefinedMethod() {
        StringBuilder sb = new StringBuilder();
        // The store model is fetched before the datalist checks. As a result, registLockModel is
        // emitted even when the row model cannot be found further down.
        Model smodel = getStoreModel();

        if (canOutputMethod("registLockModel")) {
            sb.append(gRegistLockModel(smodel));
        }

        // The parent's methods go between the lock-model registration and this class's own
        // methods. This order affects only where methods appear in the generated class, not how
        // they behave.
        sb.append(super.gDefinedMethod());

        // Each of the checks below returns what has been built so far. A missing or empty datalist
        // therefore yields a class that has the parent's methods but none of the update-list
        // methods, and the problem is only logged.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return sb.toString();
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null) {
            logger
                    .error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        if (dataitems.length == 0) {
            logger
                    .error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        // The first dataitem of type "list" gives the row model; any later list items are ignored.
        // Its node is cast to Model without a type check, and if no list item exists the same
        // "value.null.dataitems" message is logged as for an empty array.
        Model rmodel = null;
        for (int i = 0; i < dataitems.length; i++) {
            if ("list".equals(dataitems[i].getType())) {
                rmodel = (Model) dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        if (rmodel == null) {
            logger
                    .error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }

        // Every method here is written only when canOutputMethod allows it. do_insert and do_copy
        // also need a usable insert or copy action. getForeignKeyValue is written only when a
        // validated, non-empty foreign-key array exists, because only then do the generated insert
        // and copy paths call it.
        if (canOutputMethod("getSizePerPage")) {
            sb.append(gGetSizePerPage(action, smodel, rmodel));
        }
        if (canOutputMethod("do_update")) {
            sb.append(gDoUpdate(action, smodel, rmodel));
        }
        if (canOutputMethod("do_cancel")) {
            sb.append(gDoCancel(action, smodel, rmodel));
        }
        if (canOutputMethod("do_insert")
                && isUseInsert(smodel)) {
            sb.append(gDoInsert(action, smodel, rmodel));
        }
        if (canOutputMethod("do_copy")
                && isUseCopy(smodel)) {
            sb.append(gDoCopy(action, smodel, rmodel));
        }
        if (canOutputMethod("setUpdateObject")) {
            sb.append(gSetUpdateObject(action, smodel, rmodel));
        }
        if (canOutputMethod("storeUpdateObject")) {
            sb.append(gStoreUpdateObject(action, smodel, rmodel));
        }
        if (canOutputMethod("countCorrectdatanum")) {
            sb.append(gCountCorrectdatanum(action, smodel, rmodel));
        }
        // getForeignKey returns the cached result of its first call. This call and the ones inside
        // the per-row generators therefore see the same array, or the same null.
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
            if (canOutputMethod("getForeignKeyValue")) {
                sb.append(gGetForeignKeyValue(action, smodel, rmodel, fkeys));
            }
        }
        if (canOutputMethod("getSortKeyName")) {
            sb.append(gGetSortKeyName(action, smodel, rmodel));
        }

        return sb.toString();
    }

    /**
     * Outputs getSizePerPage, which returns no page limit while the request
     * is in update-list mode.
     */
    protected String gGetSizePerPage(Action action, Model smodel, Model rmodel) {
        StringBuilder sb = new StringBuilder();
        final String _in = "    ";

        // When the request carries the "__jfc_updateList_mode" attribute, the generated method
        // returns Integer.MAX_VALUE so that every row falls on a single page. Otherwise the
        // parent's page size applies.
        JavaSourceGenerator.putAnnotation(sb, "@Override", _in);

        sb.append(_in);
        sb.append("public int getSizePerPage(DbShowListParameter p) {");
        sb.append(CR);

        sb.append(_in).append(_in);
        sb
                .append("if (p.request.getAttribute(\"__jfc_updateList_mode\") != null) {");
        sb.append(CR);

        sb.append(_in).append(_in).append(_in);
        sb.append("return Integer.MAX_VALUE;");
        sb.append(CR);

        sb.append(_in).append(_in);
        sb.append("}");
        sb.append(CR);

        sb.append(_in).append(_in);
        sb.append("return super.getSizePerPage(p);");
        sb.append(CR);
        sb.append(_in);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * There is an instance lookup and a static lookup of the action's Updatelist. A null result
     * means no update-list settings exist: the is-use checks then treat the feature as enabled,
     * and isIgnoredErrorSave treats save errors as ignored.
     */
    private Updatelist getUpdatelist() {
        return AppSchemaUtil.getUpdatelist(action);
    }

    private static Updatelist getUpdatelist(Action _action) {
        return AppSchemaUtil.getUpdatelist(_action);
    }

    /**
     * Update is usable unless an Updatelist explicitly turns it off, and only when the project has
     * an "update" action for the store model. For example, no Updatelist plus an existing update
     * action gives true, while useUpdate false gives false even when the action exists.
     */
    private boolean isUseUpdate(Model smodel) {
        Updatelist updatelist = getUpdatelist();
        if (updatelist != null
                && !updatelist.getUseUpdate()) {
            return false;
        }
        Action update_action = AppSchemaUtil.getActionByModelIdAndType(project,
                smodel.getId(), "update");
        return update_action != null;
    }

    /**
     * Insert follows the same flag-then-action rule as update. It adds a foreign-key condition:
     * when the store model has foreign keys, the insert path needs a resolvable condition model to
     * take key values from, and without one insert is reported as unusable.
     */
    private boolean isUseInsert(Model smodel) {
        Updatelist updatelist = getUpdatelist();
        if (updatelist != null
                && !updatelist.getUseInsert()) {
            return false;
        }
        Action insert_action = AppSchemaUtil.getActionByModelIdAndType(project,
                smodel.getId(), "insert");
        if (insert_action == null) {
            return false;
        }

        // With foreign keys, insert needs a condition model to take the key values from
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            if (conditionlist == null) {
                return false;
            }

            // The conditionlist must have an idref string, and that idref must resolve to a Model
            // with a class name. A conditionlist pointing at anything else disables insert for
            // models that have foreign keys.
            String cond_id = conditionlist.getIdref();
            String cond_classname = null;
            IRNode node = conditionlist.getIdrefAsIRNode();
            Model cond_model = null;
            if (cond_id != null
                    && node != null
                    && node instanceof Model) {
                cond_model = (Model) node;
                cond_classname = AppSchemaUtil.getClassname(cond_model);
            }
            if (cond_classname == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copy usability depends only on whether a "copy" action exists for the store model. Unlike
     * update, insert and delete, no Updatelist flag is read here. The copy-button and parent-copy
     * checks add their own flags on top of this one.
     */
    private boolean isUseCopy(Model smodel) {
        return isUseCopy(smodel, project, action);
    }

    /**
     * Static so that the static parent-copy check can use it without a generator instance. The
     * action argument takes no part in this test.
     */
    static private boolean isUseCopy(Model smodel, Project _project, Action _action) {
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType(_project,
                smodel.getId(), "copy");
        return copy_action != null;
    }

    private boolean isUseCopyAtParentModelCopy(Model smodel) {
        return isUseCopyAtParentModelCopy(smodel, project, action);
    }

    /**
     * Requires both the useCopyAtParentModelCopy flag, when an Updatelist exists, and a copy
     * action. Within this class it decides whether gDoSetData_beforeOutput replaces the displayed
     * collection with copies in copy mode.
     */
    static boolean isUseCopyAtParentModelCopy(Model smodel, Project _project, Action _action) {
        Updatelist updatelist = getUpdatelist(_action);
        if (updatelist != null
                && !updatelist.getUseCopyAtParentModelCopy()) {
            return false;
        }
        return isUseCopy(smodel, _project, _action);
    }

    /**
     * Affects only the copyable permission flag that setUpdate writes. The do_copy and
     * do_updateCopy methods are emitted from isUseCopy whatever this flag says.
     */
    private boolean isUseCopyButton(Model smodel) {
        Updatelist updatelist = getUpdatelist(action);
        if (updatelist != null
                && !updatelist.getUseCopyButton()) {
            return false;
        }
        return isUseCopy(smodel);
    }

    /**
     * Delete uses the same rule as update: an Updatelist flag set to false disables it, and
     * otherwise a "delete" action for the store model must exist.
     */
    private boolean isUseDelete(Model smodel) {
        Updatelist updatelist = getUpdatelist();
        if (updatelist != null
                && !updatelist.getUseDelete()) {
            return false;
        }
        Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project,
                smodel.getId(), "delete");
        return delete_action != null;
    }

    /**
     * With no Updatelist, save errors count as ignored. When this returns false, the generated
     * code runs all row changes in one Hibernate session and transaction, commits only if no row
     * failed, and passes the session to each per-row method.
     */
    private boolean isIgnoredErrorSave() {
        Updatelist updatelist = getUpdatelist();
        if (updatelist == null) {
            return true;
        }
        return updatelist.getIgnoredErrorSave();
    }

    /**
     * Emits the public do_update first, then the DoUpdateStatus counter class, then one per-row
     * helper for each usable operation. The helpers are chosen with the same is-use checks that
     * decide which calls the main method writes, so every emitted call has a matching helper.
     */
    protected String gDoUpdate(Action action, Model smodel, Model rmodel) {
        StringBuilder sb = new StringBuilder();
        gDoUpdate_MainMethod(sb, action, smodel, rmodel);

        gDoUpdate_DoUpdateStatusClass(sb, smodel);

        if (isUseInsert(smodel)) {
            gDoUpdate_DoUpdateInsertMethod(sb, action, smodel, rmodel);
        }

        if (isUseCopy(smodel)) {
            gDoUpdate_DoUpdateCopyMethod(sb, action, smodel, rmodel);
        }

        if (isUseUpdate(smodel)) {
            gDoUpdate_DoUpdateMethod(sb, action, smodel, rmodel);
        }

        if (isUseDelete(smodel)) {
            gDoUpdate_DoDeleteMethod(sb, action, smodel, rmodel);
        }

        return sb.toString();
    }

    /**
     * Writes the body of do_update. It stores the posted edits, reads the three page maps, obtains
     * foreign-key values and a session, runs inserts and copies, then either copy mode or updates
     * and deletes. It then totals the per-row results, commits or keeps locks, reports counts and
     * forwards.
     */
    protected void gDoUpdate_MainMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {

        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);

        // Composite keys are folded into a single key name. The generated loops declare a String
        // variable under that name to hold each row's key value.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // create javadoc comment
        final String[] msg_param = {"p ActionParameter"};
        final String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.update",classname),
                msg_param, "ActionForward", msg_exception));

        // @Override
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_update(DbShowListParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", ". With the two entries here the output reads "throws
        // IOException, ServletException".
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // [first hook]
        sb.append(gHook("do_update", "first", "        ", hsb));

        // store update data
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
        sb.append(CR);
        sb.append("        ");
        // The generated storeUpdate call runs first so that edits posted with this very request
        // reach the update, insert and delete maps before they are executed.
        sb.append("storeUpdate" +
            capFirst(rid) +
            "(p);");
        sb.append(CR);

        sb.append(CR);

        // Each map is declared only when a later block reads it. updateMap is needed for update
        // and copy; insertMap for insert and copy; deleteMap for delete, update and copy, because
        // the copy and update loops skip keys found in deleteMap. A missing page entry becomes an
        // empty local map that is not put back into pageMap.
        if (isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map updateMap = " +
                "(Map)p.pageMap.get(\"update_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (updateMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("updateMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"updateMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map insertMap = " +
                "(Map)p.pageMap.get(\"insert_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (insertMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("insertMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"insertMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        if (isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map deleteMap = " +
                "(Map)p.pageMap.get(\"delete_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (deleteMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("deleteMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"deleteMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }


        // execute check foreign key
        ForeignKey[] fkeys = getForeignKey(smodel);
        // With foreign keys, the key values come from getForeignKeyValue. A null array turns
        // insertable off so insert rows are skipped. Copy rows still run, receiving the null
        // array, which do_updateCopy checks before touching any key.
        if (fkeys != null && fkeys.length > 0) {
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.updateList.getForeignKeyValue"));
            sb.append(CR);

            sb.append("        ");
            sb.append("boolean insertable = true;");
            sb.append(CR);

            sb.append("        ");
            sb.append("String[] fkeys = " +
                "getForeignKeyValue(p);");
            sb.append(CR);

            sb.append("        ");
            sb.append("if (fkeys == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("insertable = false;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }


        // execute update,insert,copy,delete
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        // Declares the generated _targetItemSet from createTargetitemset, which holds the
        // row-model items named by this action's presentations. Every per-row call below receives
        // that set.
        gCreateTargetItemSet(targetItemSet, sb, "        ");

        sb.append(CR);
        sb.append("        ");
        sb.append("Iterator it;");
        sb.append(CR);
        sb.append("        ");
        // A fresh DoUpdateStatus per request collects the outcome counts from every per-row call.
        // The totals and messages at the end of the method read only these counters.
        sb.append("DoUpdateStatus status = new DoUpdateStatus(); ");
        sb.append(CR);
        sb.append(CR);

        // When the mode attribute is present, the file list map and the session come from request
        // attributes and tx stays null. A missing session adds error.unknown and returns null.
        // Otherwise this method creates the map, opens its own session and begins a transaction.
        if (!isIgnoredErrorSave()) {
            sb.append("        ");
            sb.append("Map<String,List<String>> filelistmap;");
            sb.append(CR);
            sb.append("        ");
            sb.append("org.hibernate.Session session;");
            sb.append(CR);
            sb.append("        ");
            sb.append("Transaction tx;");
            sb.append(CR);

            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("filelistmap = (Map<String,List<String>>)p.request.getAttribute(\"__jfc_updateList_filelistmap\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("session = (org.hibernate.Session)p.request.getAttribute(\"__jfc_updateList_session\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (session == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("logger.error(\"session is null\");");
            sb.append(CR);
            sb.append("                ");
            sb.append(
                "Jfcerror error = " +
                "errorManager.getJfcerror(\"error.unknown\", p.locale);");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror(error);");
            sb.append(CR);
            sb.append("                ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("tx = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append("filelistmap = new HashMap<String,List<String>>();");
            sb.append(CR);
            sb.append("            ");

            String sessionFactoryBeanId =
                (new StoreModel(smodel)).sessionFactoryBeanId();
            // The default bean id "sessionFactory" uses the no-argument openSession. Any other id
            // returned by StoreModel is passed by name together with the parameter.
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("session = HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("session = HibernateUtil.openSession();");
            }

            sb.append(CR);
            sb.append("            ");
            sb.append("tx = session.beginTransaction();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // Inserts and copies run before updates and deletes. Rows flagged for deletion are
        // skipped. "insert" rows go to do_updateInsert and "copy" rows to do_updateCopy with their
        // group key; if the matching action is unusable, a logged placeholder takes its place.
        // Rows of any other type are passed over.
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("// execute insert,copy");
            sb.append(CR);
            sb.append("        ");
            sb.append("it = insertMap.entrySet().iterator();");
            sb.append(CR);
            sb.append("        ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Map.Entry entry = (Map.Entry)it.next();");
            sb.append(CR);
            sb.append("            ");
            sb.append("String pkey = (String)entry.getKey();");
            sb.append(CR);
            sb.append("            ");
            sb.append(
                "java.util.List list = " +
                "(java.util.List)entry.getValue();");
            sb.append(CR);

            sb.append("            ");
            sb.append("Iterator it2 = list.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it2.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item)it2.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("if (item.getJfcdelete()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);

            sb.append("                ");
            sb.append("if (\"insert\".equals(item.getJfcupdatetype())");
            // The insertable condition is appended only when foreign keys exist, because the
            // generated local variable is declared only in that case.
            if (fkeys != null && fkeys.length > 0) {
                // execute check foreign key
                sb.append(" && insertable");
            }
            sb.append(") {");
            sb.append(CR);
            // These argument lists mirror the parameter lists written by the per-row generators:
            // fkeys and session are added under exactly the same conditions there, so the calls
            // and signatures stay in step.
            if (isUseInsert(smodel)) {
                sb.append("                    ");
                sb.append("do_updateInsert(p, item, _targetItemSet, status");
                if (fkeys != null && fkeys.length > 0) {
                    // execute check foreign key
                    sb.append(", fkeys");
                }
                if (!isIgnoredErrorSave()) {
                    sb.append(", session");
                }
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("// do nothing");
                sb.append(CR);
                sb.append("                    ");
                sb.append("logger.error(\"not execute insert\");");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("} else if " +
                "(\"copy\".equals(item.getJfcupdatetype())) {");
            sb.append(CR);
            if (isUseCopy(smodel)) {
                sb.append("                    ");
                sb.append("do_updateCopy" +
                    "(p, item, pkey, _targetItemSet, status");
                if (fkeys != null && fkeys.length > 0) {
                    // execute check foreign key
                    sb.append(", fkeys");
                }
                if (!isIgnoredErrorSave()) {
                    sb.append(", session");
                }
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("// do nothing");
                sb.append(CR);
                sb.append("                    ");
                sb.append("logger.error(\"not execute copy (1)\");");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append("        ");
        // When the mode attribute equals "copy", every row on the current page is copied instead
        // of updated. Keys found in deleteMap are skipped. Edits come from updateMap and may be
        // null for an unedited row; do_updateCopy checks for that.
        sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        if (isUseCopy(smodel)) {
            sb.append("            ");
            sb.append("// execute update");
            sb.append(CR);
            sb.append("            ");
            sb.append("List coll = " +
                "p.rbean.getCurrentPageItem(p, errorManager);");
            sb.append(CR);

            sb.append("            ");
            sb.append("it = coll.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj = " +
                "(" + classname + ")it.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);

            // get primary key value
            sb.append(gDeclarePrimaryKey(
                classname, smodel, pkeys, "                ", "obj", project));

            sb.append("                ");
            sb.append("if (deleteMap.containsKey(" + pkey_name + ")) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item)" +
                "updateMap.get(" + pkey_name + ");");
            sb.append(CR);

            sb.append("                ");
            sb.append("do_updateCopy" +
                "(p, item, " + pkey_name + ", _targetItemSet, status");
            if (fkeys != null && fkeys.length > 0) {
                // execute check foreign key
                sb.append(", fkeys");
            }
            if (!isIgnoredErrorSave()) {
                sb.append(", session");
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append("            ");
            sb.append("// do nothing");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.error(\"not execute copy (2)\");");
            sb.append(CR);

        }
        // The else branch opens only when an update or delete block follows. If neither follows,
        // the closing brace written after the delete block closes the copy-mode if directly.
        if (isUseUpdate(smodel) || isUseDelete(smodel)) {
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
        }

        if (isUseUpdate(smodel)) {
            sb.append("            ");
            sb.append("// execute update");
            sb.append(CR);
            sb.append("            ");
            // Iterates the keys of updateMap and skips any key that is also in deleteMap. A row
            // that was both edited and marked for deletion is therefore only deleted.
            sb.append("it = updateMap.keySet().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("String " + pkey_name + " = (String) it.next();");
            sb.append(CR);

            sb.append("                ");
            sb.append("if (deleteMap.containsKey(" + pkey_name + ")) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item) " +
                "updateMap.get(" + pkey_name + ");");
            sb.append(CR);

            sb.append("                ");
            sb.append("do_update" +
                "(p, item, _targetItemSet, status");
            if (!isIgnoredErrorSave()) {
                sb.append(", session");
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        if (isUseDelete(smodel)) {
            sb.append("            ");
            sb.append("// execute delete");
            sb.append(CR);
            sb.append("            ");
            // Deletes iterate the stored row items in deleteMap. Within the non-copy branch they
            // run after all updates.
            sb.append("it = deleteMap.values().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item)it.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("do_delete" +
                "(p, item, _targetItemSet, status");
            if (!isIgnoredErrorSave()) {
                sb.append(", session, filelistmap");
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // Sums the success counters and the failure counters separately. For example, 3 updated, 1
        // inserted, 0 copied and 2 deleted with 1 lock error give allupdatedatanum 6,
        // allerrordatanum 1 and isError true.
        sb.append("int allupdatedatanum =");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.updatedatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.insertdatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.copydatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.deletedatanum;");
        sb.append(CR);

        sb.append("        ");
        sb.append("int allerrordatanum =");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.lockerrordatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.inputerrordatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.dberrordatanum;");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean isError = (allerrordatanum > 0);");
        sb.append(CR);
        sb.append(CR);

        if (!isIgnoredErrorSave()) {
            // commit
            sb.append("        ");
            // Commit happens only when no row failed and this method owns the transaction (mode
            // attribute absent). A commit exception is reported as error.dbaccess, rolled back,
            // and sets isError.
            sb.append("if (!isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("tx.commit();");
            sb.append(CR);
            sb.append("                ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "Object[] ep = " +
                "{ ProcessBean.convertErrorMessage(e) };");
            sb.append(CR);
            sb.append("                    ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                        ");
            sb.append(
                "(errorManager.getJfcerror" +
                "(\"error.dbaccess\", ep, p.locale));");
            sb.append(CR);
            sb.append("                    ");
            sb.append("tx.rollback();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("isError = true;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("                ");
            sb.append("if (!isError) {");
            sb.append(CR);

            // clear cache
            String cachemanager_classname =
                project.getPackage() + ".app.CacheManager";
            sb.append("                ");
            sb.append(cachemanager_classname);
            sb.append(" cman = ");
            sb.append(cachemanager_classname);
            sb.append(".getInstance(p);");
            sb.append(CR);
            sb.append("                ");
            sb.append("cman.clearAll();");
            sb.append(CR);
            sb.append(CR);

            // delete filename list
            sb.append("                ");
            sb.append(
                "Iterator<Map.Entry<String,List<String>>> flm_it =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("filelistmap.entrySet().iterator();");
            sb.append(CR);
            sb.append("                ");
            sb.append("while (flm_it.hasNext()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "Map.Entry<String,List<String>> entry = " +
                "flm_it.next();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("String modelname = entry.getKey();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("List<String> filelist = entry.getValue();");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "FilenameList.create(modelname).deleteFilenameList" +
                "(filelist);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("            ");
            // releaseLockAll sits inside the outer "if (!isError)" block. Locks taken during a
            // batch that had row failures therefore stay held. A failed commit still reaches this
            // call, because isError is set inside the same block.
            sb.append("releaseLockAll(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);

            sb.append("        ");
            // The session is closed only when this method opened it. In mode the session belongs
            // to the request attributes and is left open.
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("session.close();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

        } else {
            sb.append("        ");
            // With save errors ignored, each row was saved on its own, so all locks are released
            // whatever the outcome.
            sb.append("releaseLockAll(p);");
            sb.append(CR);
            sb.append(CR);
        }

        final Model model = getStoreModel();
        final String variablename =
            TablenameGenerator.createTableVariableName(model);

        // The message table name comes from the model description, falling back to the model id
        // when the description is null or empty. It is turned into a resource key that the
        // generated code resolves per locale.
        String desc = model.getDescription();
        if (null == desc || 0 == desc.length()) {
            desc = model.getId();
        }

        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
            variablename, desc);

        // message parameter
        sb.append("        ");
        sb.append("String desc =");
        sb.append(CR);
        sb.append("            ");
        sb.append(
            "JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
        sb.append(CR);

        sb.append("        ");
        // The order of o must match the message resources: indexes 0-3 are the done counts, 4-6
        // the error counts, 7 the total of changes, 8 the total of errors, and 9 the table name.
        sb.append("Object[] o = {");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.updatedatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.insertdatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.copydatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.deletedatanum),");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.lockerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.inputerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.dberrordatanum),");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(allupdatedatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(allerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("desc");
        sb.append(CR);
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        if (!isIgnoredErrorSave()) {
            sb.append("        ");
            // In transactional mode a failed batch adds the execute_message error, reloads the
            // data with _do_setData and, after the finish hook, returns null. Only a fully
            // successful batch gets the info message.
            sb.append("if (isError) {");
            sb.append(CR);

            sb.append("            ");
            sb.append("Jfcerror error = ");
            sb.append(
                "errorManager.getJfcerror" +
                "(\"error.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);

            sb.append("            ");
            sb.append("p.errors.addJfcerror(error);");
            sb.append(CR);

            // set data
            sb.append("            ");
            sb.append("_do_setData(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);

            // [finish hook]
            sb.append(gHook("do_update", "finish", "        ", hsb));

            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            sb.append("Jfcinfo info = ");
            sb.append(
                "errorManager.getJfcinfo" +
                "(\"info.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.errors.addJfcinfo(info);");
            sb.append(CR);
        } else {
            // With save errors ignored, the info message is added in every case and a warning is
            // added when any row failed. The error forward follows the finish hook.
            sb.append("        ");
            sb.append("Jfcinfo info = ");
            sb.append("errorManager.getJfcinfo" +
                "(\"info.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.errors.addJfcinfo(info);");
            sb.append(CR);

            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Jfcwarn warn = ");
            sb.append(
                "errorManager.getJfcwarn" +
                "(\"warn.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.errors.addJfcwarn(warn);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            // [finish hook]
            sb.append(gHook("do_update", "finish", "        ", hsb));

            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append(gForward("error", smodel, true, "            ", false));
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // Reached by a successful batch in either mode. It forwards to "normal".
        sb.append(gForward("normal", smodel, true, "        ", false));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
    /**
     * do_updateメソッドを処理するのステータス用クラスを出力します。
     ****************************************************************/
    protected void gDoUpdate_DoUpdateStatusClass(StringBuilder sb, Model model) {
        sb.append("    ");
        sb.append("protected static class DoUpdateStatus {").append(CR);
        sb.append("        ").append("int lockerrordatanum = 0;").append(CR);
        sb.append("        ").append("int inputerrordatanum = 0;").append(CR);
        sb.append("        ").append("int dberrordatanum = 0;").append(CR);
        sb.append("        ").append("int updatedatanum = 0;").append(CR);
        sb.append("        ").append("int insertdatanum = 0;").append(CR);
        sb.append("        ").append("int copydatanum = 0;").append(CR);
        sb.append("        ").append("int deletedatanum = 0;").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
    }
    /**
     * 使用する処理に応じて pageMap から更新・登録・削除用のエントリを削除するコードを出力します。
     ****************************************************************/
    protected void gDoUpdate_ClearMap(StringBuilder sb,String tab,Model smodel,Model rmodel) {
        // The conditions match the ones under which do_update reads each map, so the same entries
        // are removed. The trailing blank line is written only if at least one removal was
        // emitted.
        boolean isOutput = false;
        String rid = rmodel.getId();
        if(isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"update_" + rid + "\");").append(CR);
            isOutput = true;
        }
        if(isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"insert_" + rid + "\");").append(CR);
            isOutput = true;
        }
        if(isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"delete_" + rid + "\");").append(CR);
            isOutput = true;
        }
        if(isOutput) {
            sb.append(CR);
        }
    }
    /**
     * doUpdateメソッドを出力します。
     ****************************************************************/
    protected String gDoUpdate_DoUpdateMethod(StringBuilder sb,Action action,Model smodel,Model rmodel) {
        // Writes do_update for one row. It locks the key, rejects rows that carry input errors,
        // reloads the stored object, applies the row's values, recalculates, and saves through the
        // update process bean. It releases the lock on every exit after the lock was taken.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        
        sb.append("    ").append("protected void do_update(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");
        if(!isIgnoredErrorSave()) {
            sb.append(", org.hibernate.Session session");
        }
        sb.append(")").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
        sb.append("        ").append("String " + pkey_name + " = null;").append(CR);
        // The key is read from the row item by gDeclarePrimaryKeyForPModel. A failed lock is
        // counted before anything else, so there is no lock to release on that path.
        sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));
        sb.append("        ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
        sb.append("        ").append("if (lo == null) {").append(CR);
        sb.append("            ").append("status.lockerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
        sb.append("        ").append("String[] sa = item.getJfcerror();").append(CR);
        // Input errors stored on the row by storeUpdate's input check stop the row. The lock is
        // released because nothing will be written.
        sb.append("        ").append("if (sa.length > 0) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.inputerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.getstoremodel")).append(CR);
        sb.append("        ").append(classname + " " + id + " = null;").append(CR).append(CR);
        // Reloads the current stored object through the show action's process bean, keyed by the
        // row's key. A null or String result counts as a database error. Any other type leaves the
        // variable null before p2s.
        Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        String show_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", show_action, project);
        sb.append("        ").append("ProcessBean pbean = ").append(createNewProcessBeanInstanceCode(show_pbeanname)).append(";").append(CR);
        sb.append("        ").append("pbean.setActionParameter(p);").append(CR);
        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, "")).append(CR);
        sb.append("        ").append("Object op = null;").append(CR);
        sb.append("        ").append("try {").append(CR);
        sb.append("            ").append("op = pbean.process();").append(CR);
        sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("pbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("if (op == null) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} else if (op instanceof String) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} else if (op instanceof " + classname + ") {").append(CR);
        sb.append("            ").append(id + " = (" + classname + ")op;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // p2s is applied twice, the second pass starting from the first pass's result. With
        // autocalc, the derived fields are recalculated between the update-mode on and off
        // markers.
        sb.append("        ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
        sb.append("        ").append(classname).append(" new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);").append(CR);
        sb.append("        ").append("new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
        if(AppSchemaUtil.hasAutocalc(smodel)) {
            sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,"        ",sb);
            sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,"        ",sb);
        }
        sb.append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.update",classname)).append(CR);
        Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        String update_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "update", update_action, project);
        sb.append("        ").append("ProcessBean updatepbean = ").append(createNewProcessBeanInstanceCode(update_pbeanname)).append(";").append(CR);
        sb.append("        ").append("updatepbean.setActionParameter(p);").append(CR);
        // The recalculated object is handed over under the store model id as the parameter name.
        // The two recalc_base helpers add the key parameters the update bean needs.
        sb.append("        ").append("updatepbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update("updatepbean", update_action,null,"        ",project));
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update_addon(id, "updatepbean", smodel, "getStatus()", "        ", project));
        sb.append("        ").append("String errmsg = null;").append(CR);
        // With a session, the permission check throws SecurityException inside the try block, and
        // catch Exception turns it into a database error like any other failure. Lock objects
        // collected by runUpdate are registered with addLockObjectList. Without a session, only
        // SecurityException is caught.
        if(!isIgnoredErrorSave()) {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("if (!updatepbean.isValidPermission()) {").append(CR);
            sb.append("                ").append("throw new SecurityException();").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
            sb.append("            ").append("errmsg = (String)((").append(update_pbeanname).append(")updatepbean).runUpdate(session, lockobjects);").append(CR);
            sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
            sb.append("        ").append("} catch (Exception e) {").append(CR);
        } else {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("errmsg = (String)updatepbean.process();").append(CR);
            sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        }
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("updatepbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // A non-empty errmsg means failure. Both null and an empty string count as success.
        sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // The row lock is released after a successful update as well, so a lock is held only while
        // its row is being processed.
        sb.append("        ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("        ").append("status.updatedatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }
    /**
     * do_updateInsertメソッドを出力します。
     ****************************************************************/
    protected String gDoUpdate_DoUpdateInsertMethod(StringBuilder sb,Action action,Model smodel,Model rmodel) {
        // Writes do_updateInsert. It takes no lock because the new row has no stored counterpart
        // yet, and input errors stop the row without any release step.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        sb.append("    ").append("protected void do_updateInsert(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");

        ForeignKey[] fkeys = getForeignKey(smodel);
        if(fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }
        
        if(!isIgnoredErrorSave()) {
            sb.append(", org.hibernate.Session session");
        }
        sb.append(")").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR).append(CR);
        
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
        sb.append("        ").append("String[] sa = item.getJfcerror();").append(CR);
        sb.append("        ").append("if (sa.length > 0) {").append(CR);
        sb.append("            ").append("status.inputerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // A fresh object is initialized by the store helper before the row's values are applied,
        // so fields the row does not carry keep their initialized values.
        sb.append("        ").append(classname + " " + id + " = new ").append(classname + "();").append(CR);
        sb.append("        ").append("shelper.initialize(" + id + ", p);").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
        sb.append("        ").append(classname).append(" new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);").append(CR);
        sb.append("        ").append("new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
        if(AppSchemaUtil.hasAutocalc(smodel)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,"        ",sb);
            sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,"        ",sb);
        }
        sb.append(CR);

        
        // fkeys[i] corresponds to the i-th ForeignKey, the same order getForeignKeyValue's array
        // is expected to have. A null element is parsed as "null" for the item type. After each
        // setter, the emitted shelper calls re-resolve the related items.
        if(fkeys != null && fkeys.length > 0) {
            Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.setForeignKeyValue")).append(CR);
            for (int i = 0; i < fkeys.length; i++) {
                String name = fkeys[i].getName();
                Modelitem fkeyitem = AppSchemaUtil.getModelitem(name, smodel);
                String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeyitem, "roleid");
                sb.append("        ").append("if (fkeys[" + i + "] == null) {").append(CR);
                sb.append("            ").append("new_" + id + ".").append(JavaSourceGenerator.setterMethod(name)).append("(").append(JavaSourceGenerator.parseMethod("null", ftype)).append(");").append(CR);
                sb.append("        ").append("} else {").append(CR);
                sb.append("            ").append("new_" + id + ".").append(JavaSourceGenerator.setterMethod(name)).append("(").append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype)).append(");").append(CR);
                sb.append("        ").append("}").append(CR);
                gCallResolvMethod_relatedItem(sb,"        ",name,"new_" + id,copyMap1);
            }
            sb.append(CR);
        }
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.insert",classname)).append(CR);
        Action insert_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
        String insert_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert", insert_action, project);
        sb.append("        ").append("ProcessBean insertpbean = ").append(createNewProcessBeanInstanceCode(insert_pbeanname)).append(";").append(CR);
        sb.append("        ").append("insertpbean.setActionParameter(p);").append(CR);
        sb.append("        ").append("insertpbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
        sb.append("        ").append("String errmsg = null;").append(CR);
        if(!isIgnoredErrorSave()) {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("if (!insertpbean.isValidPermission()) {").append(CR);
            sb.append("                ").append("throw new SecurityException();").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
            sb.append("            ").append("errmsg = (String)((").append(insert_pbeanname).append(")insertpbean).runInsert(session, lockobjects);").append(CR);
            sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
            sb.append("        ").append("} catch (Exception e) {").append(CR);
        } else {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("errmsg = (String)insertpbean.process();").append(CR);
            sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        }
        // Insert failures are counted without any lock release, because none was taken.
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("insertpbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        sb.append("        ").append("status.insertdatanum++;").append(CR);
        
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /* ============================================================================ */
    /* doUpdate を生成する。                                                        */
    /* ============================================================================ */

    protected String gDoUpdate_DoUpdateCopyMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        // Writes do_updateCopy. It reloads the source row by the passed key, builds a new object
        // from it, applies the row's edits when there are any, adjusts foreign keys, and stores
        // the copy through the copy process bean's runInsert.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ").append("protected void do_updateCopy(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("String " + pkey_name + ", Set _targetItemSet, DoUpdateStatus status");

        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }

        if (! isIgnoredErrorSave()) sb.append(", org.hibernate.Session session");
        sb.append(")");
        sb.append(CR);
        sb.append("    ").append("{").append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(" ulphelper =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
            // item is null when copy mode meets a row without edits. In that case the input check
            // and the value application are both skipped.
            sb.append("        ").append("if (item != null) {").append(CR);
                sb.append("            ").append("String[] sa = item.getJfcerror();").append(CR);
                sb.append("            ").append("if (sa.length > 0) {").append(CR);
                    sb.append("                ").append("status.inputerrordatanum++;").append(CR);
                    sb.append("                ").append("return;").append(CR);
                sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.getstoremodel")).append(CR);
            sb.append("        ").append(classname + " " + id + " = null;").append(CR);
            sb.append(CR);

                // The source object is loaded by the key parameter through the show process bean.
                // Failures count as database errors without any lock release.
                Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
                String show_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", show_action, project);

                // 新規の ProcessBean インスタンスを作成するコードを出力する。
                sb.append("        ").append("ProcessBean pbean = ");
                    sb.append(createNewProcessBeanInstanceCode(show_pbeanname));
                sb.append(";").append(CR);

                sb.append("        ").append("pbean.setActionParameter(p);").append(CR);

                sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, "")).append(CR);

                sb.append("        ").append("Object op = null;").append(CR);
                sb.append("        ").append("try {").append(CR);
                    sb.append("            ").append("op = pbean.process();").append(CR);
                sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                    sb.append("            ").append("pbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

                sb.append("        ").append("if (op == null) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} else if (op instanceof String) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} else if (op instanceof " + classname + ") {").append(CR);
                    sb.append("            ").append(id + " = (" + classname + ")op;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

            // Must come before gCreateCopyObject, because it declares _targetItemSet_copy, which
            // the emitted copy call reads.
            gCreateCopyObject_first(sb, "        ");

            // Builds new_<id> from the loaded object held in the variable named after the model
            // id. The emitted code initializes it, copies the key fields, then copies all
            // copy-target items.
            gCreateCopyObject(sb, "        ", "new_" + id);

            // 画面入力項目からオブジェクトに値をセットする
            sb.append("        ").append("if (item != null) {").append(CR);
                sb.append("            ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
                sb.append("            ").append("new_" + id + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
                sb.append("            ").append("new_" + id + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
            sb.append("        ").append("}").append(CR);

            // shelper is declared when autocalc needs calc, or when foreign keys need the resolve
            // calls emitted by gCallResolvMethod_relatedItem.
            if (AppSchemaUtil.hasAutocalc(smodel) || (fkeys != null && fkeys.length > 0)) {
                sb.append("        ");
                sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
                sb.append(" shelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
                sb.append(CR);
            }

            // 算出項目を再度計算する。
            if (AppSchemaUtil.hasAutocalc(smodel)) {
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
                sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
                JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
                sb.append(CR);
            }

            // 外部キー
            if (fkeys != null && fkeys.length > 0) {
                Map<String,Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);

                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.setForeignKeyValue")).append(CR);
                // The whole block is skipped at run time when fkeys is null, so the copy keeps the
                // source's foreign-key values.
                sb.append("        ").append("if (fkeys != null) {").append(CR);
                for (int i = 0; i < fkeys.length; i++) {
                    String name = fkeys[i].getName();
                    Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
                    String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeymitem, "roleid");

                    boolean isNullCheck = false;
                    // Only optional non-key items get a clearing branch. When the new value is
                    // null and the copy still holds a value, the item is set to null. Key items
                    // and required items are not cleared this way.
                    if (! AppSchemaUtil.isPrimaryKey(smodel, name) && ! fkeymitem.getMust()) {
                        isNullCheck = true;
                        sb.append("            ").append("if (fkeys[" + i + "] == null && ");
                        sb.append("new_" + id);
                        // The "still holds a value" test uses the check method for basic types.
                        // Other types compare the getter with -1 for masterref items with a combo
                        // or radio relation, and with null otherwise.
                        if (JavaSourceGenerator.isBasicType(ftype)) {
                            sb.append(JavaSourceGenerator.checkFullMethod(name));
                            sb.append(") {");
                        }
                        else {
                            sb.append(JavaSourceGenerator.getterFullMethod(name));
                            sb.append(" != ");
                            if ("masterref".equals(fkeymitem.getType())) {
                                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(fkeymitem);
                                if ("combo".equals(rel.getType()) || "radio".equals(rel.getType())) {
                                    sb.append("-1");
                                }
                                else {
                                    sb.append("null");
                                }
                            }
                            else {
                                sb.append("null");
                            }
                            sb.append(") {");
                        }
                        sb.append(CR);
                        sb.append("                ").append("new_" + id + ".");
                        sb.append(JavaSourceGenerator.setterMethod(name));
                        sb.append("(null);");
                        sb.append(CR);
                    }

                    // 外部キーに紐付くリレーション項目をセットする
                    gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);

                    sb.append("            ");
                    if (isNullCheck) {
                        sb.append("} else ");
                    }
                    // A non-null value that differs from the copy's string form is parsed into the
                    // item type, set, and its related items resolved. For example, fkeys[0] "15"
                    // against a current "12" replaces the value, while "12" leaves it as it is.
                    sb.append("if (fkeys[" + i + "] != null && !fkeys[" + i + "].equals(");
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id, name, "string"));
                    sb.append(")) {");
                    sb.append(CR);
                    sb.append("                ").append("new_" + id + ".");
                    sb.append(JavaSourceGenerator.setterMethod(name));
                    sb.append("(");
                    sb.append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype));
                    sb.append(");");
                    sb.append(CR);
                    // 外部キーに紐付くリレーション項目をセットする
                    gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
                    sb.append("            ").append("}").append(CR);
                }
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
            }

            // The copy is stored through the copy bean's runInsert, so it becomes a new row rather
            // than an update of the source.
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.copy", classname)).append(CR);
                Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
                String copy_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy", copy_action, project);

                sb.append("        ").append("ProcessBean copypbean = ");
                    sb.append(createNewProcessBeanInstanceCode(copy_pbeanname));
                sb.append(";").append(CR);
                sb.append("        ").append("copypbean.setActionParameter(p);").append(CR);
                sb.append("        ").append("copypbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
                sb.append("        ").append("String errmsg = null;").append(CR);
                if (! isIgnoredErrorSave()) {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("if (!copypbean.isValidPermission()) {").append(CR);
                            sb.append("                ").append("throw new SecurityException();").append(CR);
                        sb.append("            ").append("}").append(CR);

                        sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
                        sb.append("            ").append("errmsg = (String)((");
                        sb.append(copy_pbeanname);
                        sb.append(")copypbean).runInsert(session, lockobjects);");
                        sb.append(CR);
                        sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
                    sb.append("        ").append("} catch (Exception e) {").append(CR);
                } else {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("errmsg = (String)copypbean.process();").append(CR);
                    sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                }
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                sb.append("            ").append("copypbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);

                sb.append(CR);
                sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);

            sb.append(CR);
            sb.append("        ").append("status.copydatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    private void gCallResolvMethod_relatedItem(StringBuilder sb,
            String tab,
            String mitemname,
            String variablename,
            Map<String,Set<Modelitem>> copyMap1) {
        // Looks at the first model item of each class's set to find its reference relation. Only
        // entries whose relation names mitemname as the related item emit calls; the others are
        // skipped.
        if (copyMap1 != null && copyMap1.size() > 0) {
            Iterator<String> it = copyMap1.keySet().iterator();
            while (it.hasNext()) {
                String _classname = it.next();
                Set<Modelitem> set = copyMap1.get(_classname);
                Iterator<Modelitem> it2 = set.iterator();
                if (! it2.hasNext()) {
                    continue;
                }
                Modelitem mitem = it2.next();
                Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if (rel == null) {
                    continue;
                }
                String relateditemname = rel.getRelateditem();
                if (relateditemname == null || ! mitemname.equals(relateditemname)) {
                    continue;
                }

                String target_modelid = null;
                // The target model id is the variable name with a leading "new_" removed. For
                // example, "new_order" gives "order", and "c_order" stays as it is.
                if (variablename.startsWith("new_")) {
                    target_modelid = variablename.substring("new_".length());
                } else {
                    target_modelid = variablename;
                }

                String resolv_target_modelid = HelperGenerator_p2s.createResolvTargetModelid(_classname);
                // The set is split by container name. Each part gets resolve methods when
                // isResolvRelated accepts it and copy methods otherwise. Each emitted call has the
                // form shelper.<method>(variable, p, null). When no method names are found, only a
                // warning is logged.
                Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(set);
                for (int i = 0; i < partOfMitemSet.length; i++) {
                    if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
                        String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, target_modelid);
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab).append("shelper.").append(methodName).append("(");
                                sb.append(variablename);
                                sb.append(", p, null);");
                                sb.append(CR);
                            }
                        } else {
                            StringBuilder _sb = new StringBuilder();
                            _sb.append("resolv method does not generate. target_modelid=");
                            _sb.append(resolv_target_modelid);
                            _sb.append(", variablename=");
                            _sb.append(variablename);
                            logger.warn(_sb.toString());
                        }
                    } else {
                        String[] methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, target_modelid);
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab).append("shelper.").append(methodName).append("(");
                                sb.append(variablename);
                                sb.append(", p, null);");
                                sb.append(CR);
                            }
                        } else {
                            StringBuilder _sb = new StringBuilder();
                            _sb.append("resolv method does not generate. target_modelid=");
                            _sb.append(resolv_target_modelid);
                            _sb.append(", variablename=");
                            _sb.append(variablename);
                            logger.warn(_sb.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes do_delete. It locks the key, runs the delete process bean, releases the lock on every
     * exit, and counts the outcome.
     */
    protected String gDoUpdate_DoDeleteMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ").append("protected void do_delete(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");
        // The file list map is passed only together with the session. It goes on to runDelete, and
        // do_update deletes the file name lists it holds after a successful commit.
        if (! isIgnoredErrorSave()) sb.append(", org.hibernate.Session session, Map<String,List<String>> filelistmap");
        sb.append(")");
        sb.append(CR);
        sb.append("    ").append("{").append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
            sb.append("        ").append("String " + pkey_name + " = null;").append(CR);
            sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));

            sb.append("        ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
            sb.append("        ").append("if (lo == null) {").append(CR);
                sb.append("            ").append("status.lockerrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.delete", classname)).append(CR);
                Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
                String delete_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete", delete_action, project);

                sb.append("        ").append("ProcessBean deletepbean = ");
                    sb.append(createNewProcessBeanInstanceCode(delete_pbeanname));
                sb.append(";").append(CR);
                sb.append("        ").append("deletepbean.setActionParameter(p);").append(CR);

                // Uses the overload that names the bean variable, so the key is set on
                // deletepbean.
                sb.append(gSetPrimaryKey4Pbean("deletepbean", pkey_name, pkeys, ""));

                sb.append("        ").append("String errmsg = null;").append(CR);
                if (! isIgnoredErrorSave()) {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("if (!deletepbean.isValidPermission()) {").append(CR);
                            sb.append("                ").append("throw new SecurityException();").append(CR);
                        sb.append("            ").append("}").append(CR);

                        sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
                        sb.append("            ").append("errmsg = (String)((");
                        sb.append(delete_pbeanname);
                        sb.append(")deletepbean).runDelete(session, lockobjects, filelistmap);");
                        sb.append(CR);
                        sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
                    sb.append("        ").append("} catch (Exception e) {").append(CR);
                } else {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("errmsg = (String)deletepbean.process();").append(CR);
                    sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                }
                // Failure releases the row lock and counts a database error.
                sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                sb.append("            ").append("deletepbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);

            sb.append(CR);
            sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
                sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
            sb.append("        ").append("}").append(CR);

            sb.append(CR);
            sb.append("        ").append("releaseLockOne(p, lo);").append(CR);
            sb.append("        ").append("status.deletedatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Writes do_cancel. It releases every lock, runs the finish hook, removes the pending update,
     * insert and delete maps, and forwards to "cancel".
     */
    protected String gDoCancel(Action action,
                               Model smodel,
                               Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"),
                                            msg_param,
                                            "ActionForward",
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_cancel(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_cancel","first","        ", hsb));

        sb.append("        "); sb.append("releaseLockAll(p);"); sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_cancel","finish","        ", hsb));
        // The maps are cleared after the finish hook, so the hook still sees the pending edits.
        gDoUpdate_ClearMap(sb, "        ", smodel, rmodel);
        sb.append(gForward("cancel", smodel, true, "        ", false));

        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * Writes do_insert. It adds one blank insert row to the pending insert map, positioned by the
     * row the user clicked, and refreshes the counts.
     */
    protected String gDoInsert(Action action,
                               Model smodel,
                               Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String classname = AppSchemaUtil.getClassname(smodel);
        String packagename = AppSchemaUtil.getPackagename(smodel, project);

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.insert",classname),
                                            msg_param,
                                            null,
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public void do_insert(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_insert","first","        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject")); sb.append(CR);
        // storeUpdate runs first so that edits posted alongside the insert click are kept.
        sb.append("        "); sb.append("storeUpdate" + capFirst(rid) + "(p);");
        sb.append(CR);
        sb.append(CR);

        ForeignKey[] fkeys = getForeignKey(smodel);

        // with foreign keys, inserting is only done in update-list mode
        if (fkeys != null && fkeys.length > 0){
            // With foreign keys, rows can be added only in mode, when key values are available.
            sb.append("        "); sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {"); sb.append(CR);
            sb.append("            "); sb.append("return;"); sb.append(CR);
            sb.append("        "); sb.append("}"); sb.append(CR);
            sb.append(CR);
        }


        sb.append("        ");
        sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        "); sb.append("if (insertMap == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertMap = new HashMap();"); sb.append(CR);
        // Unlike do_update, the new map is put back into pageMap, because the added row must
        // survive until a later do_update.
        sb.append("            "); sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append(rpackagename+rclassname+" _listp ="); sb.append(CR);
        sb.append("            "); sb.append("("+rpackagename+rclassname+")"); sb.append(CR);
        sb.append("                "); sb.append("p.pageMap.get(\"" + rid + "\");");  sb.append(CR);
        sb.append("        "); sb.append("if (_listp == null) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.debug(\"_listp is null\");"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        String ulphelperType = AppSchemaUtil.getHelperClassname(rmodel, project);
        sb.append("        "); sb.append(ulphelperType+" ulphelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)+";"); sb.append(CR);
        sb.append(CR);

        String shelperType = AppSchemaUtil.getHelperClassname(smodel, project);
        sb.append("        "); sb.append(shelperType+" shelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)+";"); sb.append(CR);
        sb.append(CR);

        // The action name must start with "ULInsert_". The rest of the name is an optional row
        // index into the displayed list.
        sb.append("        "); sb.append("if (!p.action.startsWith(\"ULInsert_\")) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal action \"+p.action);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("String numstr = p.action.substring(\"ULInsert_\".length());"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("String pkey;"); sb.append(CR);
        sb.append("        "); sb.append("int pkeygroupnum;"); sb.append(CR);
        // An empty suffix means a head insertion: key null and group -1, which appends to the end
        // of the null-key list that setUpdate shows before the first stored row.
        sb.append("        "); sb.append("if (numstr.equals(\"\")) {"); sb.append(CR);
        sb.append("            "); sb.append("pkey = null;"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = -1;"); sb.append(CR);
        sb.append("        "); sb.append("} else {"); sb.append(CR);
        sb.append("            "); sb.append("int num;"); sb.append(CR);
        sb.append("            "); sb.append("try {"); sb.append(CR);
        sb.append("                "); sb.append("num = Integer.parseInt(numstr);"); sb.append(CR);
        sb.append("            "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
        sb.append("                "); sb.append("logger.error(\"illegal number \"+numstr);"); sb.append(CR);
        sb.append("                "); sb.append("return;"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        // The index must lie within the displayed list; otherwise an error is logged and nothing
        // changes.
        sb.append("            "); sb.append("if (num < 0 || num >= _listp.sizeItem()) {"); sb.append(CR);
        sb.append("                "); sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());"); sb.append(CR);
        sb.append("                "); sb.append("return;"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("            "); sb.append(rpackagename+"Item item ="); sb.append(CR);
        sb.append("                "); sb.append("_listp.getItem(num);"); sb.append(CR);
        sb.append(CR);

        // The new row takes the clicked row's key and group number, so it joins the same key
        // group.
        sb.append("            "); sb.append("pkey = item.getJfcpkey();"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = item.getJfcpkeygroupnum();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        sb.append("        "); sb.append(packagename+classname+" value ="); sb.append(CR);
        sb.append("            "); sb.append("new "+packagename+classname+"();"); sb.append(CR);
        sb.append("        "); sb.append("shelper.initialize(value, p);"); sb.append(CR);

        if(AppSchemaUtil.hasAutocalc( smodel ) ) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
        sb.append("        "); sb.append("shelper.calc(value, p);"); sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
        }
        // The initialized value becomes a SHOW-mode item with unchosen values removed, marked as
        // "insert".
        sb.append("        "); sb.append(rpackagename+"Item newitem ="); sb.append(CR);
        sb.append("            "); sb.append("ulphelper.s2p(value, p, ulphelper.SHOW);"); sb.append(CR);
        sb.append("        "); sb.append("ulphelper.removeUnchooseValue(newitem, p, null);"); sb.append(CR);
        sb.append("        "); sb.append("newitem.setJfcpkey(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("newitem.setJfcupdatetype(\"insert\");"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("List insertitemlist = (List)insertMap.get(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("if (insertitemlist == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertitemlist = new ArrayList();"); sb.append(CR);
        sb.append("            "); sb.append("insertMap.put(pkey, insertitemlist);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // Inserts at the clicked group number, with out-of-range values clamped to the end. Stored
        // rows have group 0 and inserted rows 1, 2, and so on, so clicking a stored row gives
        // index 0 (first after it), and clicking the row with group 1 gives index 1 (directly
        // after it).
        sb.append("        "); sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = insertitemlist.size();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("insertitemlist.add(pkeygroupnum, newitem);"); sb.append(CR);
        sb.append(CR);

        // Recomputes the per-kind counts after the map change.
        sb.append("        "); sb.append("countCorrectdatanum(p);"); sb.append(CR);

        sb.append(gHook("do_insert","finish","        ", hsb));
        sb.append("    "); sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * Writes do_copy. It duplicates one displayed row into the pending insert map, directly after
     * the clicked row within its key group.
     */
    protected String gDoCopy(Action action,
                             Model smodel,
                             Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.copy",classname),
                                            msg_param,
                                            null,
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public void do_copy(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_copy","first","        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject")); sb.append(CR);
        sb.append("        "); sb.append("storeUpdate" + capFirst(rid) + "(p);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        "); sb.append("if (insertMap == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertMap = new HashMap();"); sb.append(CR);
        sb.append("            "); sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append(rpackagename+rclassname+" _listp ="); sb.append(CR);
        sb.append("            "); sb.append("("+rpackagename+rclassname+")"); sb.append(CR);
        sb.append("                "); sb.append("p.pageMap.get(\"" + rid + "\");");  sb.append(CR);
        sb.append("        "); sb.append("if (_listp == null) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.debug(\"_listp is null\");"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        String ulphelperType = AppSchemaUtil.getHelperClassname(rmodel, project);
        sb.append("        "); sb.append(ulphelperType+" ulphelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)+";"); sb.append(CR);
        sb.append(CR);

        // Unlike do_insert, a row index after "ULCopy_" is required.
        sb.append("        "); sb.append("if (!p.action.startsWith(\"ULCopy_\")) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal action \"+p.action);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        sb.append("        "); sb.append("String numstr = p.action.substring(\"ULCopy_\".length());"); sb.append(CR);
        sb.append("        "); sb.append("int num;"); sb.append(CR);
        sb.append("        "); sb.append("try {"); sb.append(CR);
        sb.append("            "); sb.append("num = Integer.parseInt(numstr);"); sb.append(CR);
        sb.append("        "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal number \"+numstr);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("if (num < 0 || num >= _listp.sizeItem()) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append(rpackagename+"Item item ="); sb.append(CR);
        sb.append("            "); sb.append("_listp.getItem(num);"); sb.append(CR);
        sb.append(CR);

        // The copy inherits the source row's key and group number, so it is placed right after the
        // source.
        sb.append("        "); sb.append("String pkey = item.getJfcpkey();"); sb.append(CR);
        sb.append("        "); sb.append("int pkeygroupnum = item.getJfcpkeygroupnum();"); sb.append(CR);
        sb.append(CR);


        Action copy_action = AppSchemaUtil.getActionByModelIdAndType( project, smodel.getId(), "copy" );
        // The target items here come from the copy action rather than from this action's
        // presentations.
        Set<String> targetItemSet = StrutsGenerator_copy.createTargetitemset(smodel, copy_action);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        // without icopy items a plain value copy is enough; otherwise copy through the model helper
        Map<String,Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(smodel);
        // Without icopy items, values move from the UPDATE-mode item into a new SHOW-mode item.
        // With icopy items, the item is turned into an object, copied by the helper's copy and
        // copyUsingFormula, and converted back.
        if( icopyActionMap.size() == 0){
        sb.append("        "); sb.append(rpackagename+"Item newitem ="); sb.append(CR);
        sb.append("            "); sb.append("new "+rpackagename+"Item();"); sb.append(CR);
        sb.append("        "); sb.append("ulphelper.setValue(item, ulphelper.UPDATE, newitem, ulphelper.SHOW, p, _targetItemSet);"); sb.append(CR);
        } else {
            sb.append("        ").append(classname)
                .append(" ").append("_").append(id).append(" = ");
            sb.append("ulphelper.p2s(item, p, new ").append(classname).append("(), _targetItemSet);").append(CR);
            sb.append("        ").append(classname)
                .append(" ").append("_new_").append(id).append(" = new ").append(classname).append("();").append(CR);

            sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
            sb.append(".copy(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);

            sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
            sb.append(".copyUsingFormula(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);

            sb.append("        "); sb.append(rpackagename+"Item newitem = ulphelper.s2p(_new_").append(id).append(", p, ulphelper.SHOW);").append(CR);

        }
        sb.append("        "); sb.append("newitem.setJfcpkey(pkey);"); sb.append(CR);
        // A copy of a row that is still an unsaved insert is itself an insert. Any other copy is
        // marked "copy" so that do_update sends it through do_updateCopy.
        sb.append("        "); sb.append("if (\"insert\".equals(item.getJfcupdatetype())) {"); sb.append(CR);
        sb.append("            "); sb.append("newitem.setJfcupdatetype(\"insert\");"); sb.append(CR);
        sb.append("        "); sb.append("} else {"); sb.append(CR);
        sb.append("            "); sb.append("newitem.setJfcupdatetype(\"copy\");"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("List insertitemlist = (List)insertMap.get(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("if (insertitemlist == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertitemlist = new ArrayList();"); sb.append(CR);
        sb.append("            "); sb.append("insertMap.put(pkey, insertitemlist);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // Uses the same position clamp as do_insert.
        sb.append("        "); sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = insertitemlist.size();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("insertitemlist.add(pkeygroupnum, newitem);"); sb.append(CR);
        sb.append(CR);

        // Refreshes the counts after the copy is queued.
        sb.append("        "); sb.append("countCorrectdatanum(p);"); sb.append(CR);

        sb.append(gHook("do_copy","finish","        ", hsb));
        sb.append("    "); sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    /**
     * Emits three methods: setUpdate, which builds the display list from stored objects and
     * pending maps; countCorrectnowdatanum; and the setUpdate overload that appends the inserted
     * or copied rows of one key.
     */
    protected String gSetUpdateObject(Action action, Model smodel, Model rmodel
        )
    {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        
        sb.append("    ");
        sb.append("protected ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("DbShowListParameter p, ");
        sb.append(classname);
        sb.append("[] array, List<");
        sb.append(classname);
        sb.append("> datas, List<");
        sb.append(classname);
        sb.append("> datasrc)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        sb.append(gHook("setUpdateObject", "first", "        ", hsb));
        
        // The maps are only read here; missing ones become empty local maps that are not stored.
        sb.append("        ");
        sb.append("Map<String," + rpackagename +
                  "Item> updateMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename +
                  "Item>)p.pageMap.get(\"update_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateMap = new HashMap<String," +
                  rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,List<" + rpackagename +
                  "Item>> insertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String,List<" +
                  rpackagename +
                  "Item>>)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap = new HashMap<String,List<" +
                  rpackagename + "Item>>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String," + rpackagename +
                  "Item> deleteMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename +
                  "Item>)p.pageMap.get(\"delete_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (deleteMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("deleteMap = new HashMap<String," +
                  rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper =");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append("();");
        sb.append(CR);
        sb.append(CR);

        // permission to update the rows
        if (isUseUpdate(smodel)) {
            Action update_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "update");
            String update_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "update",
                                                    update_action, project);
            sb.append("        ");
            sb.append("ProcessBean updatepbean = ");
            sb.append(createNewProcessBeanInstanceCode(update_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("updatepbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean updateable = updatepbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean updateable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // permission to delete the rows (only together with update)
        if (isUseDelete(smodel) && isUseUpdate(smodel)) {
            Action delete_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "delete");
            String delete_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete",
                                                    delete_action, project);
            sb.append("        ");
            sb.append("ProcessBean deletepbean = ");
            sb.append(createNewProcessBeanInstanceCode(delete_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("deletepbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean deleteable = deletepbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean deleteable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // with foreign keys, copy mode makes the rows editable and deletable
        ForeignKey[] fkeys = getForeignKey(smodel);
        // With foreign keys and copy usable, copy mode forces rows to be editable and deletable.
        if (fkeys != null && fkeys.length > 0 && isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("if (\"copy\".equals" +
                      "(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("updateable = true;");
            sb.append(CR);
            sb.append("            ");
            sb.append("deleteable = true;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        // permission to insert new rows
        if (isUseInsert(smodel)) {
            Action insert_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "insert");
            String insert_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert",
                                                    insert_action, project);
            sb.append("        ");
            sb.append("ProcessBean insertpbean = ");
            sb.append(createNewProcessBeanInstanceCode(insert_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("insertpbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean insertable = insertpbean.isValidPermission();");
            sb.append(CR);
            sb.append(CR);

            // with foreign keys, inserting needs the update-list mode attribute
            if (fkeys != null && fkeys.length > 0) {
                sb.append("        ");
                sb.append("if (p.request.getAttribute" +
                          "(\"__jfc_updateList_mode\") == null) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("insertable = false;");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        } else {
            sb.append("        ");
            sb.append("boolean insertable = false;");
            sb.append(CR);
            sb.append(CR);
        }
        
        // permission to copy rows
        if (isUseCopyButton(smodel)) {
            Action copy_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "copy");
            String copy_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy",
                                                    copy_action, project);
            sb.append("        ");
            sb.append("ProcessBean copypbean = ");
            sb.append(createNewProcessBeanInstanceCode(copy_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("copypbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean copyable = copypbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean copyable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // list-level flags
        sb.append("        ");
        sb.append("_new_listp.setJfcupdateable(updateable);");
        sb.append(CR);
        sb.append("        ");
        // The list is also deletable whenever pending inserted rows exist, so those rows can be
        // removed.
        sb.append("_new_listp.setJfcdeleteable" +
                  "(deleteable || insertMap.size() > 0);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append(CR);
        
        // rows inserted at the head of the list (stored under the null key)
        sb.append("        ");
        // Rows inserted at the head are stored under the null key. They are appended before any
        // stored row, using a freshly initialized object as their base.
        sb.append("if (insertMap.containsKey(null)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name +
                  " = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " newobj = new ");
        sb.append(classname + "();");
        sb.append(CR);
        sb.append("            ");
        sb.append("shelper.initialize(newobj, p);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("// insert item");
        sb.append(CR);
        sb.append("            ");
        sb.append("setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("                ");
        sb.append("p, " +
                  pkey_name +
                  ", insertMap, _new_listp, datas, datasrc, newobj, ulphelper, shelper, insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // existing rows, each followed by its inserted or copied rows
        sb.append("        ");
        // Each stored row is followed by its pending inserted and copied rows, which gives the
        // display order: head rows, then each stored row with its group.
        sb.append("for (int i=0; i<array.length; i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " obj = array[i];");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " newobj;");
        sb.append(CR);
        sb.append("            ");
        // newobj is a copy-constructed working object that takes the edits, while obj stays
        // unchanged for datasrc.
        sb.append("newobj = new " + classname + "(obj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.getlockobject"));
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name +
                  " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, smodel, pkeys,
                                     "            ", "obj", project));
        sb.append("            ");
        sb.append("boolean locked;");
        sb.append(CR);
        sb.append("            ");
        // In copy mode rows are not locked. Otherwise a lock is taken when update is usable, and a
        // null lock leaves the row locked=false and therefore not editable.
        sb.append("if (\"copy\".equals" +
                  "(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("locked = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("                ");
            sb.append("LockObject lo = lock(p, " + 
                      pkey_name +
                      ");");
            sb.append(CR);
            sb.append("                ");
            sb.append("locked = (lo != null);");
            sb.append(CR);
        } else {
            sb.append("                ");
            sb.append("locked = true;");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("// update item");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename +
                  "Item item;");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename +
                  "Item updateitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" +
                  rpackagename + "Item)");
        sb.append(CR);
        sb.append("                    ");
        sb.append("updateMap.get(" +
                  pkey_name + ");");
        sb.append(CR);
        sb.append("            ");
        // Without pending edits, the item is built from the stored object and marked unedited.
        // With edits, they are applied to newobj, recalculated, and written into a copy of the
        // pending item, which keeps its errors and is marked edited.
        sb.append("if (updateitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("item = ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcedited(false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.p2s" +
                  "(updateitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        if (AppSchemaUtil.hasAutocalc(smodel)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,
                                                                   "                ",
                                                                   sb);
            sb.append("                ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,
                                                                    "                ",
                                                                    sb);
        }
        sb.append("                ");
        sb.append("item = new " + rpackagename +
                  "Item(updateitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE, item);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcedited(true);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcerror(updateitem.getJfcerror());");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcpkey(" +
                  pkey_name +
                  ");");
        sb.append(CR);
        sb.append("            ");
        // Stored rows have group 0. Editable and deletable both require the lock as well as
        // permission, and the delete flag reflects deleteMap.
        sb.append("item.setJfcpkeygroupnum(0);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfclocked(locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfceditable(updateable && locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdeleteable(deleteable && locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdelete(deleteMap.containsKey(" +
                  pkey_name +
                  "));");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcupdatetype(\"update\");");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        // One entry is appended to the list, to datas and to datasrc per row, keeping all three
        // index-aligned. storeUpdate reads datas and datasrc by the same index as the list items.
        sb.append("_new_listp.addItem" +
                  "(item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datas.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datasrc.add(obj);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("// insert,copy item");
        sb.append(CR);
        sb.append("            ");
        sb.append("setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("                ");
        sb.append("p, " +
                  pkey_name +
                  ", insertMap, _new_listp, datas, datasrc, obj, ulphelper, shelper, insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        // count the rows per kind and finish
        sb.append("        ");
        // Publishes counts derived from the rebuilt list.
        sb.append("countCorrectnowdatanum(p, _new_listp);");
        sb.append(CR);
        sb.append(gHook("setUpdateObject", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return _new_listp;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        // Counts the rows of the displayed list. Non-deleted rows with errors count as errors;
        // update rows count as deletes when flagged and as updates only when edited. For example,
        // 5 rows with one deleted update, one edited update, one unedited update and two inserts
        // give 1, 1, 2 and 0 errors.
        sb.append("protected void countCorrectnowdatanum(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p,");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowdeletedatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowupdatedatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowinsertdatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowcopydatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowerrordatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (int i=0; i<_new_listp.sizeItem(); i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item insertitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("_new_listp.getItem(i);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (insertitem.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowerrordatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"update\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowdeletedatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (insertitem.getJfcedited()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowupdatedatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"insert\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowinsertdatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowcopydatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowdeletedatanum\", Integer.valueOf(nowdeletedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowupdatedatanum\", Integer.valueOf(nowupdatedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowinsertdatanum\", Integer.valueOf(nowinsertdatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowcopydatanum\", Integer.valueOf(nowcopydatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowerrordatanum\", Integer.valueOf(nowerrordatanum));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // appends the inserted and copied rows stored for one primary key
        sb.append("    ");
        // Appends the pending rows stored under one key. It returns at once when the key has none.
        sb.append("protected void setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p,");
        sb.append(CR);
        sb.append("        ");
        sb.append("String pkey,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map insertMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<");
        sb.append(classname);
        sb.append("> datas,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<");
        sb.append(classname);
        sb.append("> datasrc,");
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" obj,");
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper,");
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper,");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean insertable,");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean copyable,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Set _targetItemSet)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("ArrayList list = new ArrayList();");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("List insertitemlist = (List)insertMap.get(pkey);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertitemlist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // Inserted rows are numbered from 1 upward, since group 0 belongs to the stored row.
        sb.append("int pkeygroupnum = 1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("Iterator insertitemit = insertitemlist.iterator();");
        sb.append(CR);
        sb.append("        ");
        sb.append("while (insertitemit.hasNext()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item insertitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(");
        sb.append(rpackagename);
        sb.append("Item)insertitemit.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (insertitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname +
                  " newobj;");
        sb.append(CR);
        sb.append("            ");
        // A copy row rebuilds its object by unmarshalling obj's document, giving a separate copy
        // of the source; any failure returns and drops the remaining rows of this key. datasrc
        // receives obj for copies and the fresh object for inserts.
        sb.append("if (\"copy\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("newobj = JaxbUtil.unmarshal(obj.makeDocument(), ").append(classname).append(".class);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("return;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(obj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("newobj = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append("shelper.initialize(newobj, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // Pending values are applied and recalculated before the display item is rebuilt from the
        // object.
        sb.append("ulphelper.p2s(insertitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        if (AppSchemaUtil.hasAutocalc(smodel)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,
                                                                   "            ",
                                                                   sb);
            sb.append("            ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,
                                                                    "            ",
                                                                    sb);
        }
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item item = ");
        sb.append(CR);
        sb.append("                ");
        sb.append("new " + rpackagename +
                  "Item(insertitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE, item);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcpkey(pkey);");
        sb.append(CR);
        sb.append("            ");
        // Group numbers follow list order (1, 2, 3), matching the positions used by do_insert and
        // do_copy.
        sb.append("item.setJfcpkeygroupnum(pkeygroupnum++);");
        sb.append(CR);
        sb.append("            ");
        // Pending rows are locked, editable and deletable without taking a lock, because no stored
        // row exists for them yet.
        sb.append("item.setJfclocked(true);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfceditable(true);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdeleteable(true);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdelete(insertitem.getJfcdelete());");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcupdatetype(insertitem.getJfcupdatetype());");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcedited(false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcerror(insertitem.getJfcerror());");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("_new_listp.addItem(item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datas.add(newobj);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * The first call's result is reused for every later call, whatever model is passed. A null
     * result is cached too, so _getForeignKey runs at most once per instance.
     */
    private boolean getForeignKey_check_fkeys = false;
    private ForeignKey[] getForeignKey_fkeys = null;

    private ForeignKey[] getForeignKey(Model smodel) {
        if (!getForeignKey_check_fkeys) {
            getForeignKey_fkeys = _getForeignKey(smodel);
            getForeignKey_check_fkeys = true;
        }
        return getForeignKey_fkeys;
    }

    /**
     * Returns the store model's foreign keys only when they are consistent with a single
     * referenced model and with a conditionlist. Fatal problems return null; mismatches with
     * conditions are only logged.
     */
    private ForeignKey[] _getForeignKey(Model smodel) {
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null) return null;

        Model fkeyrefmodel = null;
        // Only the first key's idref is resolved to a model. Every later key must carry the same
        // id, otherwise the result is null.
        for (int i = 0; i < fkeys.length; i++) {
            if (fkeyrefmodel != null) {
                if (!fkeyrefmodel.getId().equals(fkeys[i].getIdref())) {
                    Object[] oa = {smodel.getId()};
                    logger.error(rman.getValue("value.relateditem.foreignkey.toomanymodel", oa));
                    return null;
                }
            } else {
                IRNode node = fkeys[i].getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    fkeyrefmodel = (Model) node;
                } else {
                    Object[] oa = {smodel.getIdref(), fkeys[i].getIdref()};
                    logger.error(rman.getValue("value.relateditem.foreignkey.noexist", oa));
                    return null;
                }
            }
        }
        // Also reached with an empty foreign-key array, which is logged as not found and returns
        // null.
        if (fkeyrefmodel == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue("value.relateditem.foreignkey.notfound", oa));
            return null;

        }

        // foreignKeyの参照先となるモデルのPrimaryKeyが定義されていなければエラー
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(fkeyrefmodel);
        // The referenced model must define primary keys.
        if (pkeys == null) {
            Object[] oa = {fkeyrefmodel.getId()};
            logger.error(rman.getValue("value.relateditem.primarykey.notfound", oa));
            return null;
        }

        // The referenced model's key names are collected so that each foreign key can tick one
        // off.
        HashSet<String> pkeynameSet = new HashSet<String>();

        for (int i = 0; i < pkeys.length; i++) {
            pkeynameSet.add(pkeys[i].getName());
        }

        // conditionlist の取得
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // A conditionlist is required because the inserted key values come from its conditions.
        if (conditionlist == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue("struts.invalid.updatelist.noconditionlist", oa));
            return null;
        }
        // updatelistのcondition指定ミスがないかチェック
        for (int i = 0; i < fkeys.length; i++) {
            String name = fkeys[i].getName();
            String refname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);
            if (pkeynameSet.contains(refname)) {
                pkeynameSet.remove(refname);
                Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
                if (condition == null) {
                    Object[] oa = {action.getId(), name};
                    logger.error(rman.getValue("struts.invalid.updatelist.nocondition", oa));
                }
                else if (!"BETWEEN".equals(condition.getCond())
                    && !"EQ".equals(condition.getCond())) {
                    Object[] oa = {action.getId(), name, condition.getCond()};
                    logger.error(rman.getValue("struts.invalid.updatelist.cond", oa));
                }
            }
        }
        // pkey に foreignKeyがないものが残っていたらエラー
        if (pkeynameSet.size() > 0) {
            Object[] oa = {action.getId(), smodel.getId(), pkeynameSet, fkeyrefmodel.getId()};
            logger.error(rman.getValue("struts.invalid.updatelist.mismatch.fkey", oa));
        }

        return fkeys;
    }

    private String gGetForeignKeyValue(Action action, Model smodel, Model rmodel, ForeignKey[] fkeys) {
        StringBuilder sb = new StringBuilder();
        // Returns the String array stored in appMap under "__jfc_fkeyvalue", possibly null. Its
        // order must match the ForeignKey array used by do_updateInsert and do_updateCopy.
        sb.append("    ").append("protected String[] getForeignKeyValue(ActionParameter p) {").append(CR);
        sb.append("        ").append("return (String[])p.appMap.get(\"__jfc_fkeyvalue\");").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }
    
    /**
     * Writes storeUpdate, which merges the posted rows into the page maps. It locks edited or
     * deleted update rows, input-checks changed rows, tracks delete checkboxes, and re-queues
     * pending insert and copy rows.
     */
    protected String gStoreUpdateObject(Action action, Model smodel,
                                        Model rmodel) {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        final PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                smodel, this.project
            );
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ")
          .append("protected void storeUpdate" + capFirst(rid)
                              + "(DbShowListParameter p) {")
          .append(CR);
        sb.append(gHook("storeUpdateObject", "first", "        ", this.hsb));
        // A request attribute guards the method so it runs once per request, although do_update,
        // do_insert and do_copy each call it first.
        sb.append("        ")
          .append("if (p.request.getAttribute(\"call_storeUpdate"
                              + capFirst(rid) + "\") != null) {")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append("        ")
          .append("p.request.setAttribute(\"call_storeUpdate"
                              + capFirst(rid) + "\", Boolean.TRUE);")
          .append(CR);
        sb.append(CR);
        // Missing maps are created and stored in pageMap so later steps share them.
        sb.append("        ")
          .append("Map<String," + rpackagename + "Item> updateMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + rpackagename
                              + "Item>)p.pageMap.get(\"update_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (updateMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("updateMap = new HashMap<String," + rpackagename + "Item>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"update_" + rid + "\", updateMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String," + sclassname + "> updateSrcMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + sclassname
                              + ">)p.pageMap.get(\"update_src_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (updateSrcMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("updateSrcMap = new HashMap<String," + sclassname + ">();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"update_src_" + rid + "\", updateSrcMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String,List<" + rpackagename
                              + "Item>> insertMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String,List<" + rpackagename
                              + "Item>>)p.pageMap.get(\"insert_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (insertMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("insertMap = new HashMap<String,List<" + rpackagename
                              + "Item>>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"insert_" + rid + "\", insertMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        // tmpInsertMap collects this request's insert and copy rows and is merged into insertMap
        // at the end.
        sb.append("        ")
          .append("Map<String,List<" + rpackagename
                              + "Item>> tmpInsertMap =")
          .append(CR);
        sb.append("            ")
          .append("new HashMap<String,List<" + rpackagename
                              + "Item>>();")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String," + rpackagename + "Item> deleteMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + rpackagename
                              + "Item>)p.pageMap.get(\"delete_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (deleteMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("deleteMap = new HashMap<String," + rpackagename + "Item>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"delete_" + rid + "\", deleteMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // The list, datas and datasrc from the previous display are needed; if any is missing the
        // method returns without changes.
        sb.append("        ")
          .append(rpackagename).append(rclassname).append(" _listp =")
          .append(CR);
        sb.append("            ")
          .append("(").append(rpackagename).append(rclassname).append(")")
          .append(CR);
        sb.append("                ")
          .append("p.pageMap.get(\""
                              + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (_listp == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"_listp is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("List<").append(sclassname).append("> datas =")
          .append("(List<").append(sclassname).append(">)")
          .append("p.pageMap.get(\"datas_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (datas == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"datas is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("List<").append(sclassname).append("> datasrc =")
          .append("(List<").append(sclassname).append(">)")
          .append("p.pageMap.get(\"datasrc_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (datasrc == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"datasrc is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);

        Set<String> targetItemSet = this.createTargetitemset(smodel, rmodel);
        this.gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        sb.append("        ")
          .append(AppSchemaUtil.getHelperClassname(rmodel, this.project))
          .append(" ulphelper =")
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project))
          .append(";")
          .append(CR);
        sb.append(CR);

        sb.append("        ")
          .append(rpackagename).append(rclassname).append(" _listp2 =")
          .append(CR);
        // _listp2 holds the posted values, created by the CreateObjectHelper; null returns without
        // changes.
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project, "CreateObjectHelper"))
          .append(".createObject(p);")
          .append(CR);
        sb.append("        ")
          .append("if (_listp2 == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"_listp2 is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append("        ")
          .append("logger.debug(\"_listp2 \"+_listp2);")
          .append(CR);
        sb.append(CR);
        // Walks only the indexes both lists share.
        sb.append("        ")
          .append("for (int i=0; i<_listp.sizeItem() && i<_listp2.sizeItem(); i++) {")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item item =")
          .append(" _listp.getItem(i);")
          .append(CR);
        sb.append("            ")
          .append("ulphelper.removeUnchooseValue(item, p, null);")
          .append(CR);
        // datas and datasrc are read at the same index as the list item, relying on setUpdate's
        // alignment.
        sb.append("            ")
          .append(sclassname + " " + sid + " = datas.get(i);")
          .append(CR);
        sb.append("            ")
          .append(sclassname + " datasrc_" + sid + " = datasrc.get(i);")
          .append(CR);
        sb.append("            ")
          .append("String " + pkey_name + " = item.getJfcpkey();")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("List insertitemlist = null;")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item nowitem = null;")
          .append(CR);
        // An insert or copy row takes the stored entry at its position within the key's group; the
        // index is the tmp list size before adding. For example, two insert rows under key "7"
        // take entries 0 and 1. The entry is carried even if the row is then skipped.
        sb.append("            ")
          .append("if (\"insert\".equals(item.getJfcupdatetype()) ||")
          .append(CR);
        sb.append("                ")
          .append("\"copy\".equals(item.getJfcupdatetype()))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        sb.append("                ")
          .append("insertitemlist = (List)tmpInsertMap.get("
                              + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("if (insertitemlist == null) {")
          .append(CR);
        sb.append("                    ")
          .append("insertitemlist = new ArrayList();")
          .append(CR);
        sb.append("                    ")
          .append("tmpInsertMap.put("
                              + pkey_name + ", insertitemlist);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("                ")
          .append("List nowinsertitemlist = (List)insertMap.get("
                              + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("nowitem = (" + rpackagename + "Item)nowinsertitemlist.get(insertitemlist.size());")
          .append(CR);
        sb.append(CR);
        sb.append("                ")
          .append("insertitemlist.add(nowitem);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // Rows that are not editable keep their stored state, and their posted values are not
        // read.
        sb.append("            ")
          .append("if (!item.getJfceditable()) {")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append(rpackagename + "Item item2 =")
          .append(CR);
        sb.append("                ")
          .append("_listp2.getItem(i);")
          .append(CR);
        sb.append("            ")
          .append("if (item2 == null) {")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("String jfcdelete;")
          .append(CR);
        // The delete checkbox parameter is "jfcdelete_" plus the store id, "_" and the row index.
        // It is read from the multipart form when one exists; a missing, blank or non-String value
        // means unchecked.
        sb.append("            ")
          .append("MultiPartForm multi = (MultiPartForm)p.pageMap.get(BaseAction.MultiPagemapName);")
          .append(CR);
        sb.append("            ")
          .append("if (multi == null) {")
          .append(CR);
        sb.append("                ")
          .append("jfcdelete = p.request.getParameter(\"jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        sb.append("            ")
          .append("} else {")
          .append(CR);
        sb.append("                ")
          .append("Object[] oa = multi.getContentsList(\"jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        sb.append("                ")
          .append("if (oa == null || oa.length == 0 || !(oa[0] instanceof String) || ((String)oa[0]).equals(\"\")) {")
          .append(CR);
        sb.append("                    ")
          .append("jfcdelete = null;")
          .append(CR);
        sb.append("                ")
          .append("} else {")
          .append(CR);
        sb.append("                    ")
          .append("jfcdelete = (String)oa[0];")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("if (jfcdelete != null) {")
          .append(CR);
        sb.append("                ")
          .append("logger.debug(\"add jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i+\" \"+jfcdelete);")
          .append(CR);
        // Sets the delete flag on both the display item and the stored pending entry, so
        // do_update's insert loop sees it.
        sb.append("                ")
          .append("item.setJfcdelete(true);")
          .append(CR);
        sb.append("                ")
          .append("if (nowitem != null) {")
          .append(CR);
        sb.append("                    ")
          .append("nowitem.setJfcdelete(true);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("} else {")
          .append(CR);
        sb.append("                ")
          .append("logger.debug(\"remove jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        sb.append("                ")
          .append("item.setJfcdelete(false);")
          .append(CR);
        sb.append("                ")
          .append("if (nowitem != null) {")
          .append(CR);
        sb.append("                    ")
          .append("nowitem.setJfcdelete(false);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("LockObject lo = null;")
          .append(CR);
        // Only update rows with a key are locked here. If the lock fails, the row is skipped and
        // its maps are unchanged. Flagged rows go into deleteMap with their source object;
        // unflagged rows are removed from it.
        sb.append("            ")
          .append("if (\"update\".equals(item.getJfcupdatetype())) {")
          .append(CR);
        sb.append("                ")
          .append("if (" + pkey_name + " == null) {")
          .append(CR);
        sb.append("                    ")
          .append("continue;")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("                ")
          .append("// ")
          .append(rman.getValue("struts.comment.getlockobject"))
          .append(CR);
        sb.append("                ")
          .append("lo = lock(p, " + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("if (lo == null) {")
          .append(CR);
        sb.append("                    ")
          .append("logger.debug(\"can not lock primarykey item \"+i);")
          .append(CR);
        sb.append("                    ")
          .append("continue;")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("                ")
          .append("if (item.getJfcdelete()) {")
          .append(CR);
        sb.append("                    ")
          .append("deleteMap.put(" + pkey_name + ", item);")
          .append(CR);
        sb.append("                    ")
          .append("updateSrcMap.put(" + pkey_name + ", datasrc_" + sid + ");")
          .append(CR);
        sb.append("                ")
          .append("} else {")
          .append(CR);
        sb.append("                    ")
          .append("deleteMap.remove(" + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // Unchanged update rows stop here. Their lock is released only when the row is in neither
        // map, so locks for pending edits or deletes stay held. Insert and copy rows always
        // continue.
        sb.append("            ")
          .append("if (!\"insert\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!\"copy\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!ulphelper.isChanged(item, ulphelper.UPDATE, item2, ulphelper.CREATEOBJECT, p, _targetItemSet))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        sb.append("                ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList" +
                                          ".releaseLockNothingUpdateAndDelete"))
          .append(CR);
        sb.append("                ")
          .append("if (\"update\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!updateMap.containsKey(" + pkey_name + ") &&")
          .append(CR);
        sb.append("                    ")
          .append("!deleteMap.containsKey(" + pkey_name + "))")
          .append(CR);
        sb.append("                ")
          .append("{")
          .append(CR);
        sb.append("                    ")
          .append("releaseLockOne(p, lo);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("// ")
          .append(rman.getValue("struts.comment.filtering"))
          .append(CR);
        // Filters the posted item, then input-checks it with p.errors swapped out, so this row's
        // messages become its jfcerror strings and the page's errors are restored afterwards.
        sb.append("            ")
          .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project,
                                                         "FilterHelper"))
          .append(".filter(item2, _targetItemSet, p);")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("// ")
          .append(rman.getValue("struts.comment.inputcheck"))
          .append(CR);
        sb.append("            ")
          .append("Jfcerrors errors = p.errors;")
          .append(CR);
        sb.append("            ")
          .append("p.errors = new Jfcerrors();")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item _item2 = ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project))
          .append(".p2p(item2")
          .append(", p);")
          .append(CR);
        sb.append("            ")
          .append(sid)
          .append(" = ulphelper.p2s(_item2, p, " + sid
                              + ", _targetItemSet);")
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project, "InputCheckHelper"))
          .append(".input_check(" + sid + ", _item2, p, errorManager, _targetItemSet, getStatus());")
          .append(CR);
        sb.append("            ")
          .append("if (p.errors.sizeJfcerror() > 0) {")
          .append(CR);
        sb.append("                ")
          .append("Jfcerror[] error = p.errors.getJfcerror();")
          .append(CR);
        sb.append("                ")
          .append("String[] sa = new String[error.length];")
          .append(CR);
        sb.append("                ")
          .append("for (int j=0; j<sa.length; j++) {")
          .append(CR);
        sb.append("                    ")
          .append("sa[j] = error[j].getContent();")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("                ")
          .append("_item2.setJfcerror(sa);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("p.errors = errors;")
          .append(CR);
        sb.append(CR);
        // Checked values are written back into the display item, and the error strings are copied
        // over.
        sb.append("            ")
          .append("ulphelper.setValue(_item2, ulphelper.UPDATE, item, ulphelper.SHOW, p, _targetItemSet, "
                              + sid + ");")
          .append(CR);
        sb.append("            ")
          .append("item.setJfcerror(_item2.getJfcerror());")
          .append(CR);
        sb.append(CR);
        // Update rows are stored with their source object. Insert and copy rows replace the entry
        // just appended to the tmp list, which is the last one.
        sb.append("            ")
          .append("if (\"update\".equals(item.getJfcupdatetype())) {")
          .append(CR);
        sb.append("                ")
          .append("updateMap.put(" + pkey_name + ", item);")
          .append(CR);
        sb.append("                ")
          .append("updateSrcMap.put(" + pkey_name + ", datasrc_" + sid + ");")
          .append(CR);
        sb.append("            ")
          .append("} else if (\"insert\".equals(item.getJfcupdatetype()) ||")
          .append(CR);
        sb.append("                ")
          .append("\"copy\".equals(item.getJfcupdatetype()))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        sb.append("                ")
          .append("insertitemlist.set(insertitemlist.size()-1, item);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList.putInsertData"))
          .append(CR);
        // putAll replaces the lists of keys seen in this request; keys not seen keep their older
        // lists.
        sb.append("        ")
          .append("insertMap.putAll(tmpInsertMap);")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList.countCorrectData"))
          .append(CR);
        // Refreshes the counts from the updated maps.
        sb.append("        ")
          .append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);")
          .append(CR);
        sb.append(gHook("storeUpdateObject", "finish", "        ", this.hsb));
        sb.append("    ")
          .append("}")
          .append(CR);
        sb.append(CR);
        return sb.toString();
    }
	/**
	 * 更新・削除・追加・コピー・エラーのデータ件数を数えるメソッドを生成する。
	 */
	protected String gCountCorrectdatanum(Action action, Model smodel, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
		
		// The one-argument form reads the maps, using empty ones when missing. The four-argument
		// form counts them: deletes are deleteMap's size, update entries count as errors or as
		// updates unless deleted, and non-deleted insert entries count as errors, inserts or
		// copies.
		sb.append("    ").append("protected void countCorrectdatanum(ActionParameter p) {").append(CR);
		sb.append("        ").append("Map updateMap = (Map)p.pageMap.get(\"update_"+rid+"\");").append(CR);
		sb.append("        ").append("if (updateMap == null) {").append(CR);
		sb.append("            ").append("updateMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("Map deleteMap = (Map)p.pageMap.get(\"delete_"+rid+"\");").append(CR);
		sb.append("        ").append("if (deleteMap == null) {").append(CR);
		sb.append("            ").append("deleteMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("Map insertMap = (Map)p.pageMap.get(\"insert_"+rid+"\");").append(CR);
		sb.append("        ").append("if (insertMap == null) {").append(CR);
		sb.append("            ").append("insertMap = new HashMap();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);

		sb.append("    ").append("protected void countCorrectdatanum(").append(CR);
		sb.append("        ").append("ActionParameter p, Map deleteMap, Map updateMap, Map insertMap)").append(CR);
		sb.append("    ").append("{").append(CR);
		// Example: deleteMap {A}, updateMap {A, B with errors, C}, and insert lists {A: [insert,
		// deleted copy], null: [insert with errors]} give delete 1, update 1 (C), error 2, insert
		// 1 and copy 0.
		sb.append("        ").append("int deletedatanum = deleteMap.size();").append(CR);
		sb.append("        ").append("int updatedatanum = 0;").append(CR);
		sb.append("        ").append("int insertdatanum = 0;").append(CR);
		sb.append("        ").append("int copydatanum = 0;").append(CR);
		sb.append("        ").append("int errordatanum = 0;").append(CR);
		sb.append("        ").append("Iterator it = updateMap.entrySet().iterator();").append(CR);
		sb.append("        ").append("while (it.hasNext()) {").append(CR);
		sb.append("            ").append("Map.Entry entry = (Map.Entry)it.next();").append(CR);
		sb.append("            ").append("String pkey = (String)entry.getKey();").append(CR);
		sb.append("            ").append(rpackagename+"Item item =").append(CR);
		sb.append("                ").append("("+rpackagename+"Item)entry.getValue();").append(CR);
		sb.append("            ").append("if (item.sizeJfcerror() > 0) {").append(CR);
		sb.append("                ").append("errordatanum++;").append(CR);
		sb.append("            ").append("} else if (!deleteMap.containsKey(pkey)) {").append(CR);
		sb.append("                ").append("updatedatanum++;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("        ").append("it = insertMap.entrySet().iterator();").append(CR);
		sb.append("        ").append("while (it.hasNext()) {").append(CR);
		sb.append("            ").append("Map.Entry entry = (Map.Entry)it.next();").append(CR);
		sb.append("            ").append("String pkey = (String)entry.getKey();").append(CR);
		sb.append("            ").append("java.util.List list = (java.util.List)entry.getValue();").append(CR);
		sb.append("            ").append("Iterator it2 = list.iterator();").append(CR);
		sb.append("            ").append("while (it2.hasNext()) {").append(CR);
		sb.append("                ").append(rpackagename+"Item item =").append(CR);
		sb.append("                    ").append("("+rpackagename+"Item)it2.next();").append(CR);
		sb.append("                ").append("if (item.getJfcdelete()) {").append(CR);
		sb.append("                    ").append("continue;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("                ").append("if (item.sizeJfcerror() > 0) {").append(CR);
		sb.append("                    ").append("errordatanum++;").append(CR);
		sb.append("                ").append("} else if (\"insert\".equals(item.getJfcupdatetype())) {").append(CR);
		sb.append("                    ").append("insertdatanum++;").append(CR);
		sb.append("                ").append("} else if (\"copy\".equals(item.getJfcupdatetype())) {").append(CR);
		sb.append("                    ").append("copydatanum++;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
		sb.append("        ").append("p.request.setAttribute(\"deletedatanum\", Integer.valueOf(deletedatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"updatedatanum\", Integer.valueOf(updatedatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"insertdatanum\", Integer.valueOf(insertdatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"copydatanum\", Integer.valueOf(copydatanum));").append(CR);
		sb.append("        ").append("p.request.setAttribute(\"errordatanum\", Integer.valueOf(errordatanum));").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * Groups composite-key parts that share one model item: the key name, the item name it was
	 * looked up by, and that item.
	 */
	private class PrimaryKeyForPModelInfo {
		String name;
		String ref_name;
		Modelitem sitem;
	}
	/**
	 * プライマリーキー値の設定の文字列を作成する
	 */
	protected String gDeclarePrimaryKeyForPModel(Model smodel, Model rmodel, String pkey_name, String basetab, String instancename)
	{
		// Emits code that sets the key variable from the instance's key item. A single key uses
		// its value directly; composite keys are joined in group order with
		// PrimaryKeyUtils.PKEY_SEPARATOR().
		StringBuilder sb = new StringBuilder();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys != null && pkeys.length == 1) {
			String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
			Modelitem sitem = null;
			// The model item is looked up by refname, falling back to the key's name when refname
			// is blank.
			String __name = pkeys[0].getRefname();
			if (StringUtils.isBlank(__name)) {
				__name = pkeys[0].getName();
			}
			sitem = AppSchemaUtil.getModelitem(__name, smodel);
			boolean isMasterFlag = isMasterFlag(sitem, smodel);
			if (isMasterFlag) {
				// For a master item, the first entry's id is taken, then overwritten by each
				// chosen entry. The result is the last chosen entry, or entry 0 when none is
				// chosen.
				sb.append(basetab).append("for (int pkeycnt=0 ; pkeycnt < "+ instancename + JavaSourceGenerator.sizeFullMethod(_name) + "; pkeycnt++) {").append(CR);
				sb.append(basetab+"    ").append("if (" + pkey_name + " != null && " + instancename+ "." + JavaSourceGenerator.getterMethod(_name) + "(pkeycnt).getChoose() == false) {").append(CR);
				sb.append(basetab+"        ").append("continue;").append(CR);
				sb.append(basetab+"    ").append("}").append(CR);
				sb.append(basetab+"    ").append(pkey_name + " = " + instancename+ "." + JavaSourceGenerator.getterMethod(_name) + "(pkeycnt).getIdAsString();").append(CR);
				sb.append(basetab).append("}").append(CR);
				sb.append(CR);
			} else {
				// A non-master key uses the item's content string.
				sb.append(basetab).append(pkey_name + " = " + instancename + getterFullMethod(_name) + ".getContent();").append(CR);
			}
		} else {
			sb.append(basetab).append("StringBuilder sb = new StringBuilder();").append(CR);
			sb.append(basetab).append("boolean _appendflag;").append(CR);
			// LinkedHashMap keeps key order, and keys that share one model item form one group.
			Map<String, List<PrimaryKeyForPModelInfo>> pinfoMap = new LinkedHashMap<String, List<PrimaryKeyForPModelInfo>>();
			for (int i=0;i<pkeys.length;i++) {
				String _pk_name = pkeys[i].getRefname();
				if (StringUtils.isBlank(_pk_name)) {
					_pk_name = pkeys[i].getName();
				}
				Modelitem sitem = AppSchemaUtil.getModelitem(_pk_name, smodel);
				// Keys whose model item is missing are logged and left out of the composite value.
				if (sitem == null) {
					Object[] o = {smodel.getId(), _pk_name};
					logger.error(rman.getValue("value.null.pkey.modelitem", o));
					continue;
				}
				
				PrimaryKeyForPModelInfo pinfo = new PrimaryKeyForPModelInfo();
				pinfo.name = pkeys[i].getName();
				pinfo.ref_name = _pk_name;
				pinfo.sitem = sitem;
				List<PrimaryKeyForPModelInfo> plist = pinfoMap.get(_pk_name);
				if (plist == null) {
					plist = new ArrayList<PrimaryKeyForPModelInfo>();
					pinfoMap.put(_pk_name, plist);
				}
				plist.add(pinfo);
			}

			int count = 0;
			for (Map.Entry<String, List<PrimaryKeyForPModelInfo>> e:pinfoMap.entrySet()) {
				String _pk_name = e.getKey();
				List<PrimaryKeyForPModelInfo> plist = e.getValue();
				
				PrimaryKeyForPModelInfo pinfo = plist.get(0);
				boolean isMasterFlag = isMasterFlag(pinfo.sitem, smodel);
				// A master group appends the first chosen entry's values and breaks. If none is
				// chosen, _appendflag stays true and entry 0 is used; an empty list appends
				// nothing.
				if (isMasterFlag) {
					sb.append(basetab).append("_appendflag = false;").append(CR);
					sb.append(basetab).append("for (int pkeycnt=0 ; pkeycnt < "+ instancename + JavaSourceGenerator.sizeFullMethod(_pk_name) + "; pkeycnt++) {").append(CR);
					sb.append(basetab+"    ").append("if (" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt).getChoose() == false) {").append(CR);
					sb.append(basetab+"        ").append("_appendflag = true;").append(CR);
					sb.append(basetab+"        ").append("continue;").append(CR);
					sb.append(basetab+"    ").append("}").append(CR);
					sb.append(basetab+"    ").append("sb.append(" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt).getIdAsString());").append(CR);
					if (plist.size() > 1) {
						for (int i=1;i<plist.size();i++) {
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab+"    ").append("sb.append(");
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");").append(CR);
							if (i < plist.size()-1) {
								sb.append(basetab+"    ").append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
							}
						}
					}
					sb.append(basetab+"    ").append("_appendflag = false;").append(CR);
					sb.append(basetab+"    ").append("break;").append(CR);
					sb.append(basetab).append("}").append(CR);
					sb.append(basetab).append("if (_appendflag) {").append(CR);
					sb.append(basetab+"    ").append("sb.append(" + instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0).getIdAsString());").append(CR);
					if (plist.size() > 1) {
						for (int i=1;i<plist.size();i++) {
							PrimaryKeyForPModelInfo _pinfo = plist.get(i);
							sb.append(basetab+"    ").append("sb.append(");
							sb.append(JavaSourceGenerator.getterFullMethodAsObject(instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0)", _pinfo.name + "_jshpkey", "string"));
							sb.append(");").append(CR);
							if (i < plist.size()-1) {
								sb.append(basetab+"    ").append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
							}
						}
					}
					sb.append(basetab).append("}").append(CR);
					sb.append(CR);
				} else {
					sb.append(basetab).append("sb.append(" + instancename+ getterFullMethod(_pk_name) + ".getContent());").append(CR);
				}
				// Separators go between groups, so three groups give two separators.
				if (count < pinfoMap.size() - 1) {
					sb.append(basetab).append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
				}
				count++;
			}
			sb.append(basetab).append(pkey_name + " = sb.toString();").append(CR);
		}
		return sb.toString();
	}
	private boolean isMasterFlag(Modelitem sitem, Model smodel)
	{
		// A missing type counts as "string". A storeref item is judged by the item it refers to,
		// and a masterref item by its own non-ref relation; either relation makes the item a
		// master.
		String type = (sitem.getType() == null) ? "string" : sitem.getType();
		Relation relation = null;
		
		//ここでrelationの取得処理を行う。
		//sitemがrelation = memberの場合ということはない、とする。
		if ("storeref".equals(type)) {//データストアを参照している場合はそのデータストアを取得する。
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
			if (_mitem == null) {
				return false;
			}
			type = _mitem.getType();
			//さらに参照している場合もあるため、それを除いたものを取得。
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		}
		if (relation != null) {
			return true;
		}
		
		//コンボボックスでストアに接続されているものもマスタになる。
		if ("combo".equals(sitem.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				return true;
			}
		}
		return false;
	}
	private Set<String> createTargetitemset(Model smodel, Model rmodel)
	{
		// Keeps the row-model items named by any of this action's presentations, in row-model
		// order; the store model argument plays no part.
		Presentation[] presentation = AppSchemaUtil.getPresentation(project, action);
		HashSet<String> ditemnameset = new HashSet<String>();
		for (int i=0;i<presentation.length;i++) {
			String[] targetitems = createTargetitems(presentation[i]);
			ditemnameset.addAll(Arrays.asList(targetitems));
		}
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();//モデル項目の順序を維持するためにLinkedHashSetを使う。
		IModelChoice[] limc = rmodel.getContent();
		for (int k=0;k<limc.length;k++) {
			if (limc[k] instanceof Modelitem) {
				Modelitem lmitem = (Modelitem)limc[k];
				String name = lmitem.getName();
				if (ditemnameset.contains(name)) {
					targetItemSet.add(name);
				}
			}
		}
		return targetItemSet;
	}

	protected static String getPreserveId(String id) {
		return getUpdateListPreserveId(id);
	}
	public static String getUpdateListPreserveId(String id) {
		StringBuilder sb = new StringBuilder();
		// Wraps the escaped id in quotes as a Java literal; id "order" gives
		// "order_updatelist_preserve" with its quotes.
		sb.append("\"").append(StringUtil.convertJavaString(id)).append("_updatelist_preserve").append("\"");
		return sb.toString();
	}

	@Override
	protected void gGetPreserveObjectCode(StringBuilder sb, String tab,
			String classname, String varname, String id, boolean is_define_localvar) {
		sb.append(tab);
		if (is_define_localvar) {
			sb.append(classname).append(" ");
		}
		// Reads the preserved object under the update-list key and registers RemoveMapReleasable
		// entries for that key, the status, and the status plus "_pos". If nothing is found, it
		// falls back to the showList preserve key.
		sb.append(varname).append(" = (").append(classname).append(")p.appMap.get(").append(getPreserveId(id)).append(");").append(CR);
		sb.append(tab).append("p.pageMap.put(").append(getPreserveId(id)).append(",").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(").append("p.appMap, ").append(getPreserveId(id)).append("));").append(CR);
		sb.append(tab).append("p.pageMap.put(getStatus(),").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(p.appMap, getStatus()));").append(CR);
		sb.append(tab).append("p.pageMap.put(getStatus()+\"_pos\",").append(CR);
		sb.append(tab+"    ").append("new RemoveMapReleasable(p.appMap, getStatus()+\"_pos\"));").append(CR);
		sb.append(tab).append("if (" + varname + " == null) {").append(CR);
		sb.append(tab+"    ").append(varname).append(" = (").append(classname).append(")p.appMap.get(").append(StrutsGenerator_showList.getPreserveId(id)).append(");").append(CR);
		sb.append(tab).append("}").append(CR);
	}

	@Override
	protected String gIsSkipSearch(Model model) {
		// Returns an empty string so that no skip-search code is written for this action.
		return "";
	}

	@Override
	protected String gPutAppMapSearchedCondition(String cond_id,
			Conditionlist conditionlist, String basetab) {
		// Returns an empty string so that no searched condition is put into appMap.
		return "";
	}

	/**
	 * ソートキーを取得するメソッドを作る
	 */
	protected String gGetSortKeyName(Action action, Model smodel, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		
		// The sort key is built from the showList action's status string rather than from this
		// action's.
		Action showList_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
		sb.append("    ").append("public String getSortKeyName() {").append(CR);
		sb.append("        ").append("return \"").append(getStatusStringByAction(showList_action)).append("\" + SortKeyParameterName;").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gHook(String methodName, String position, String basetab,
			StringBuilder hsb) {
		StringBuilder sb = new StringBuilder();
		// Adds two extra insertions after the parent's hook output: the target item set at the
		// start of do_calcAggregate, and the copy-mode replacement just before do_setData output.
		sb.append(super.gHook(methodName, position, basetab, hsb));
		if (methodName.equals("do_calcAggregate") && position.equals("first")) {
			gDoCalcAggregate_first(sb, basetab, hsb);
		}
		if (methodName.equals("do_setData") && position.equals("before_output")) {
			gDoSetData_beforeOutput(sb, basetab, hsb);
		}
		return sb.toString();
	}

	/**
	 * Writes the target item set for the "list" model of the action's datalist.
	 * 
	 * @param sb
	 * @param basetab
	 */
	private void gDoCalcAggregate_first(StringBuilder sb, String basetab,
			StringBuilder hsb) {
		// Repeats gDefinedMethod's lookup of the row model and returns silently, after logging,
		// when it fails.
		Datalist datalist = AppSchemaUtil.getDatalist(action);
		if (datalist == null) {
			logger.error(rman.getValue("value.null.datalist", action.getId()));
			return;
		}
		// get Model instance as rmodel
		Dataitem[] dataitems = datalist.getDataitem();
		if (dataitems == null || dataitems.length == 0) {
			logger.error(rman.getValue("value.null.dataitems", action.getId()));
			return;
		}
		Model rmodel = null;

		for (int i = 0; i < dataitems.length; i++) {
			if ("list".equals(dataitems[i].getType())) {
				rmodel = (Model) dataitems[i].getIdrefAsIRNode();
				break;
			}
		}

		if (rmodel == null) {
			logger.error(rman.getValue("value.null.dataitems", action.getId()));
			return;
		}

		// Here the store model is taken from the row model rather than from getStoreModel.
		Model smodel = AppSchemaUtil.getStoreModel(rmodel);

		// get targetitemSet
		Set<String> targetItemSet = createTargetitemset(smodel, rmodel);		

		gCreateTargetItemSet(targetItemSet, sb, "        ");
		sb.append(CR);
	}

	/**
	 * Writes the action code run just before the data is handed over.
	 * 
	 * @param basetab
	 */
	private void gDoSetData_beforeOutput(StringBuilder sb, String basetab,
			StringBuilder hsb) {
		// replaces coll with copies in copy mode
		Model model = getStoreModel();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		// Nothing is written unless parent-copy is enabled and a copy action exists.
		if (!isUseCopyAtParentModelCopy(model)) {
			return;
		}
		sb.append(CR);
		sb.append(basetab);
		sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
		sb.append(CR);

		// first, createCopy class
		gCreateCopyObject_first(sb, basetab + "    ");

		sb.append(basetab + "    ");
		// In copy mode, each item of coll is replaced by a new copy, and coll then refers to the
		// list of copies.
		sb.append("ArrayList<" + classname + "> list_" + id + " = new ArrayList<"
				+ classname + ">(coll.size());");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("Iterator it = coll.iterator();");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("while (it.hasNext()) {");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")it.next();");
		sb.append(CR);

		// create copy Object
		gCreateCopyObject(sb, basetab + "        ", "c_" + id);

		sb.append(basetab + "        ");
		sb.append("list_" + id + ".add(c_" + id + ");");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("coll = list_" + id + ";");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Writes the target item set used by the copy action.
	 * 
	 * @param basetab
	 */
	private void gCreateCopyObject_first(StringBuilder sb, String basetab) {
		// Declares _targetItemSet_copy from the copy action's target items. It must come before
		// gCreateCopyObject in the same scope, because the emitted copy call reads it.
		Model model = getStoreModel();
		Action copy_action = AppSchemaUtil.getActionByModelIdAndType(
				this.project, model.getId(), "copy");
		Set<String> targetItemSet = StrutsGenerator_copy.createTargetitemset(model, copy_action);
		gCreateTargetItemSet(targetItemSet, sb, basetab, "_targetItem_copy",
				"_targetItemSet_copy", true);

		sb.append(CR);
	}

	/**
	 * Writes the creation of the model instance that becomes the copy.
	 * 
	 * @param basetab
	 * @param new_instance_varname
	 */
	private void gCreateCopyObject(StringBuilder sb, String basetab,
			String new_instance_varname) {
		// Expects a generated variable named after the model id that holds the source. The new
		// instance is initialized before the keys and items are copied over.
		Model model = getStoreModel();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// create Instance
		sb.append(basetab);
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.copy.ready"));
		sb.append(CR);
		sb.append(basetab);
		sb.append(classname);
		sb.append(" ");
		sb.append(new_instance_varname);
		sb.append(" = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);

		// initialize the new instance
		sb.append(basetab);
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".initialize(");
		sb.append(new_instance_varname);
		sb.append(", p);");
		sb.append(CR);
		sb.append(CR);
		// set primarykeys
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				model, project);
		
		if (pkeys != null) {
			for (PrimaryKey pkey : pkeys) {
				// Key types are looked up by refname or name, with "int" as the default. A
				// basic-typed optional key is copied through its object getter; other keys use the
				// plain getter.
				String targetname = AppSchemaUtil.createFullPrimaryKeyName(pkey);
				
				// the key type is looked up by refname, falling back to name
				String _pkey_name = pkey.getRefname();
				if (StringUtils.isBlank(_pkey_name)) {
					_pkey_name = pkey.getName();
				}
				String pkey_type = AppSchemaUtil.getPkeyType(model, _pkey_name, "int", project);
				
				Modelitem _mitem = AppSchemaUtil.getModelitem(targetname, model);

				sb.append(basetab);
				sb.append(new_instance_varname + ".");
				sb.append(JavaSourceGenerator.setterMethod(targetname));
				sb.append("(");
				
				if (JavaSourceGenerator.isBasicType(pkey_type) && (!_mitem.getMust())) {
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(id,
							targetname, pkey_type));
				} else {
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(targetname));
				}
				sb.append(");");
				sb.append(CR);
			}
			sb.append(CR);
		}
		// set all items
		sb.append(basetab);
		// Copies the copy-target items from the source into the new instance.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".copy(");
		sb.append(id);
		sb.append(", ");
		sb.append(new_instance_varname);
		sb.append(", _targetItemSet_copy, p);");
		sb.append(CR);

		// foreign keys are resolved through the helper
		Map<String, Set<Modelitem>> copyMap = 
			AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
		
		// Foreign keys and related items are resolved only when the model has any, each through
		// its own helper call.
		if (copyMap.size() > 0) {
			sb.append(basetab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvForeignKey(");
			sb.append(new_instance_varname);
			sb.append(", p);");
			sb.append(CR);
		}
		
		// related items are resolved through the helper
		copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
		if (copyMap.size() > 0) {
			sb.append(basetab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvRelatedItemInCopyAction(");
			sb.append(new_instance_varname);
			sb.append(", p);");
			sb.append(CR);
		}
	}
}
