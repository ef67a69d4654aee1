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

public class StrutsGenerator_updateList extends StrutsGenerator_showList {
    protected Logger logger = Logger.getLogger(StrutsGenerator_updateList.class
            .getName());

    public StrutsGenerator_updateList(Project project, Action action) {
        super(project, action);
    }

    @Override
    public String getClassDeclarationSuffix() {
        // The action's idref must resolve to a Model; any other node fails this cast.
        Model model = (Model) action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder(" extends DbUpdateListAction<");
        sb.append(s_classname);
        sb.append(">");
        return sb.toString();
    }

    @Override
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String>(Arrays.asList(super
                .getDefaultImport()));
        importList.add("jp.dravovio.jfc.error.*");
        // Hibernate imports are added only when errors are not ignored on save, and
        // isIgnoredErrorSave reports true when no updatelist is configured.
        if (!isIgnoredErrorSave()) {
            importList.add("org.hibernate.*");
            importList.add("jp.dravovio.jfc.app.HibernateUtil");
        }
        // The returned array is sized to the list, since a zero-length array is passed to toArray.
        return (String[]) importList.toArray(new String[0]);
    }

    @Override
    protected String gDefinedMethod() {
        StringBuilder sb = new StringBuilder();
        Model smodel = getStoreModel();

        if (canOutputMethod("registLockModel")) {
            sb.append(gRegistLockModel(smodel));
        }

        // Inherited methods are appended before the update-list methods and survive the early
        // returns below.
        sb.append(super.gDefinedMethod());

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        // A missing datalist, null or empty data items, or no list item all log and return only
        // what was built so far, so the update-list methods are skipped but registLockModel and
        // the inherited methods are kept.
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
        // An empty array is reported with the same message key as a null one.
        if (dataitems.length == 0) {
            logger
                    .error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        Model rmodel = null;
        // Only the first data item of type "list" defines the row model; later list items are
        // ignored.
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
        // getForeignKeyValue is generated only when the stored model has at least one foreign key.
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

        JavaSourceGenerator.putAnnotation(sb, "@Override", _in);

        sb.append(_in);
        sb.append("public int getSizePerPage(DbShowListParameter p) {");
        sb.append(CR);

        sb.append(_in).append(_in);
        // Any non-null value of the request attribute switches paging off; the value itself is
        // never inspected.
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

    private Updatelist getUpdatelist() {
        return AppSchemaUtil.getUpdatelist(action);
    }

    private static Updatelist getUpdatelist(Action _action) {
        return AppSchemaUtil.getUpdatelist(_action);
    }

    /**
     * With no updatelist, update is allowed by default, but the model still needs an "update"
     * action.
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
     * Insert needs the updatelist flag (default on when no updatelist), an "insert" action for the
     * model and, when the model has foreign keys, a condition model with a class name.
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

            String cond_id = conditionlist.getIdref();
            String cond_classname = null;
            IRNode node = conditionlist.getIdrefAsIRNode();
            Model cond_model = null;
            // The condition idref must be set and resolve to a Model; otherwise there is no class
            // name and insert is disabled.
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

    private boolean isUseCopy(Model smodel) {
        return isUseCopy(smodel, project, action);
    }

    /**
     * Copy depends only on a "copy" action existing for the model; no updatelist flag is checked
     * here.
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
     * The copy-at-parent-copy flag can only turn copy off; when it is on or absent, the plain copy
     * rule decides.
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
     * The copy-button flag can only turn copy off; otherwise the plain copy rule decides.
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
     * Delete follows the same rule as update, keyed on a "delete" action.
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
     * A missing updatelist means errors are ignored on save, which in turn leaves the Hibernate
     * imports out.
     */
    private boolean isIgnoredErrorSave() {
        Updatelist updatelist = getUpdatelist();
        if (updatelist == null) {
            return true;
        }
        return updatelist.getIgnoredErrorSave();
    }

    /**
     * The main method and status class are always emitted; the insert, copy, update and delete
     * helpers follow in that order, each only when its operation is enabled.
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
}
