/*
 * Adjusts the generated application schema for the jholiday model. process first runs the
 * inherited processAction, then looks up the model's calendar-view showList action and its insert,
 * update and delete actions, and patches each one. Each patch method returns without change when
 * its action is not found. The insert, update and delete patches add hook code, held as Java
 * source text, that keeps HolidayManager in step after writes. Last, a new showList action,
 * searchListJholidayJshparam, is built and placed directly after the calendar action, so the
 * calendar lookup has to happen before that placement.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.GenerateProcessBean;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BAction;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJHolidayAction")
public class BJHolidayAction extends BActionBase {

    protected Logger log = LogManager.getLogger(BJHolidayAction.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {

        // One model id drives every lookup below and forms derived names such as the "_lp" data
        // item.
        String modelId = "jholiday";

        // Runs before the lookups that search the project for this model's actions.
        this.processAction(modelId, project);

        // Matching on the "calendar" view as well as the type picks the calendar list action only,
        // not other showList actions of the model.
        Action calendarAction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId,
                "showList", "calendar");
        this.processShowListCalendarAction(calendarAction, project);

        Action insertAction = AppSchemaUtil.getActionByModelIdAndType(project, modelId,
                "insert");
        this.processInsertAction(insertAction, project);

        Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, modelId,
                "update");
        this.processUpdateAction(updateAction, project);

        Action deleteAction = AppSchemaUtil.getActionByModelIdAndType(project, modelId,
                "delete");
        this.processDeleteAction(deleteAction, project);

        //
        // add SearchListJholidayJshparamAction
        //
        Action searchListAction = new Action();
        // BJHolidayPresentation adds a presentation whose idref equals this id, so the two strings
        // must stay the same.
        searchListAction.setId("searchListJholidayJshparam");
        // The description comes from the resource key through rman, not from a literal.
        searchListAction.setDescription(rman
                .getValue("r.project.menu.searchListJholidayJshparam"));
        searchListAction.setIdref(modelId);
        searchListAction.setIsClearPageMap(false);
        searchListAction.setPankuzu(false);
        searchListAction.setStrutsclasstype("MySearchListJholidayJshparamAction");
        searchListAction.setType("showList");
        //
        // add Permission
        //
        Permission permission = new Permission();
        // The permission names the model and checks its "showlist" action.
        permission.setAction("showlist");
        permission.setName(modelId);
        searchListAction.addContent(permission);
        //
        // add Sort
        //
        Sort sort = new Sort();
        Sortkey sortkey = new Sortkey();
        // The search list is sorted on the single key hdate.
        sortkey.setContent("hdate");
        sort.setSortkey(sortkey);
        searchListAction.addContent(sort);
        //
        // add Datalist
        //
        Datalist datalist = new Datalist();
        Dataitem dataitem = new Dataitem();
        // With modelId "jholiday" the data item refers to "jholiday_lp".
        dataitem.setIdref(modelId + "_lp");
        dataitem.setType("list");
        datalist.setDataitem(dataitem);
        searchListAction.addContent(datalist);
        //
        // add BShowListRestrictparamAction
        //
        if (bShowListRestrictparamAction_ != null) {
            // Runs only when the inherited bShowListRestrictparamAction_ is set, and hands it the
            // project and model id.
            BAction.processBShowListRestrictparamAction(project, modelId,
                    bShowListRestrictparamAction_);
        }
        //
        // add BShowListParseCsvDataAction
        //
        if (bShowListParseCsvDataAction_ != null) {
            // Same guard pattern; this helper also receives the logger.
            BAction.processBShowListParseCsvDataAction(project, modelId,
                    bShowListParseCsvDataAction_, log);
        }
        //
        // add action to project
        //
        int ptr = AppSchemaUtil.getObjectIndex(project, calendarAction);
        // Example: calendar action at index 5 puts the new action at 6. When ptr is not positive,
        // the built action is never added to the project.
        if (ptr > 0)
            project.addContent(ptr + 1, searchListAction);
    }

    /**
     * Finds the first Permission in the calendar action and sets its action to "select". It turns
     * off the view's holiday flag and inserts a GenerateProcessBean, holding an empty Permission,
     * directly after that permission.
     */
    private void processShowListCalendarAction(Action calendarAction, Project project) {
        if (calendarAction == null) {
            return;
        }
        //
        //  change permission#action
        //
        int index = -1;
        Permission permission = null;
        // The loop stops at the first Permission; its index fixes where the process bean goes.
        for (int i = 0; i < calendarAction.sizeContent(); i++) {
            IActionChoice choice = calendarAction.getContent(i);
            if (choice instanceof Permission) {
                permission = (Permission) choice;
                index = i;
                break;
            }
        }
        permission.setAction("select");
        //
        //  change view#holiday
        //
        View view = AppSchemaUtil.getView(calendarAction);
        view.setHoliday(false);
        //
        // add process-bean
        //
        GenerateProcessBean gpbean = new GenerateProcessBean();
        Permission gpermission = new Permission();
        gpbean.setPermission(gpermission);
        // index + 1 puts the bean right after the permission; for example, a permission at 2 puts
        // the bean at 3.
        calendarAction.addContent(index + 1, gpbean);
    }

    /**
     * Points every forward mapping of the delete action at the calendar list. It ensures a
     * hooklist and a "do_delete:ready_pbean" hook item exist, reusing them if present. It then
     * appends two "after" hook codes, one per output source, each of which looks up the record by
     * id and removes its hdate from HolidayManager.
     */
    private void processDeleteAction(Action deleteAction, Project project) {
        if (deleteAction == null) {
            return;
        }
        //
        // forward#mapping#content
        //
        Forward forward = AppSchemaUtil.getForward(deleteAction);
        Mapping[] mappings = forward.getMapping();
        // Every mapping is rewritten, so all delete outcomes forward to the calendar view.
        for (Mapping mapping : mappings) {
            mapping.setContent("showListJholidayCalendarview");
        }
        //
        // action#hooklist
        //
        Hooklist hooklist = AppSchemaUtil.getHooklist(deleteAction);
        // An existing hooklist is reused, so a second container is not added.
        if (hooklist == null) {
            hooklist = new Hooklist();
            deleteAction.addContent(hooklist);
        }
        //
        // hooklist#hookitem
        //
        Hookitem hookitem = AppSchemaUtil.getHookitem(hooklist, "do_delete:ready_pbean");
        // The hook item is found by its position string and created only when missing. The hook
        // codes below are appended in both cases.
        if (hookitem == null) {
            hookitem = new Hookitem();
            // A new hook item is created with outputhookmethod set to false.
            hookitem.setOutputhookmethod(false);
            hookitem.setPosition("do_delete:ready_pbean");
            hooklist.addHookitem(hookitem);
        }
        //
        // hookitem#hookcode-struts-action
        //
        Hookcode hookcode = new Hookcode();
        hookcode.setPosition("after");
        // The output source chooses which generated artifact gets this snippet; the Struts variant
        // is written here.
        hookcode.setOutputsource("struts_action");        
        StringBuilder sb = new StringBuilder();
        // Leading CR and the enclosing braces keep the snippet's locals in their own block within
        // the generated method.
        sb.append(CR);
        sb.append("{").append(CR);
        // The snippet relies on p, id and errorManager being in scope at the hook point.
        sb.append("    ProcessBean pbean = new ShowJholidayProcessBean(p);").append(CR);
        sb.append("    pbean.setParameter(\"id\", id);").append(CR);
        sb.append("    Object op = null;").append(CR);
        sb.append("    try {").append(CR);
        sb.append("        op = pbean.process();").append(CR);
        // Only SecurityException is caught; op then stays null, so the holiday is not removed.
        sb.append("    } catch (SecurityException e) {").append(CR);
        sb.append("        Object[] ep = { p.user.getUsername() };").append(CR);
        sb.append("        p.errors.addJfcerror").append(CR);
        sb.append("            (errorManager.getJfcerror(\"error.security.pbean\", ep, p.locale));").append(CR);
        sb.append("    } finally {").append(CR);
        sb.append("        pbean.release();").append(CR);
        sb.append("    }").append(CR);
        sb.append("").append(CR);
        // Removal happens only when the process bean returned a Jholiday.
        sb.append("    if (op != null && op instanceof Jholiday) {").append(CR);
        sb.append("        Jholiday jholiday = (Jholiday)op;").append(CR);
        sb.append("        HolidayManager hman = HolidayManager.getInstance();").append(CR); 
        sb.append("        hman.removeHoliday(jholiday.getHdate());").append(CR); 
        sb.append("    }").append(CR);
        sb.append("}").append(CR);
        hookcode.setContent(sb.toString());
        hookitem.addContent(hookcode);
        //
        // hookitem#hookcode-springmvc-controller
        //
        hookcode = new Hookcode();
        hookcode.setPosition("after");
        // The second snippet targets the Spring MVC controller output.
        hookcode.setOutputsource("springmvc_controller");
        
        sb = new StringBuilder();
        sb.append(CR);
        sb.append("{").append(CR);
        sb.append("    Jholiday holiday = null;").append(CR);
        sb.append("    try {").append(CR);
        // The record is read by primary key before deletion, so its hdate is still available for
        // removal.
        sb.append("        holiday = getEntityService().findById(getPrimarykey(id, p));").append(CR);
        sb.append("    } catch (Exception e) {").append(CR);
        sb.append("        logger.error(\"occur error\", e);").append(CR);
        sb.append("        errmsg = e.getMessage();").append(CR);
        // An empty or null exception message becomes a single space, so the error text always has
        // an argument.
        sb.append("        if (errmsg == null || errmsg.length() == 0) errmsg = \" \";").append(CR);
        sb.append("        Object[] ep = { errmsg };").append(CR);
        sb.append("        p.errors.addJfcerror").append(CR);
        sb.append("            (getJFCErrorManager().getJfcerror(\"error.dbaccess.delete\", ep, p.locale));").append(CR);
        // On failure the snippet marks the lock for release and returns the error forward,
        // skipping the HolidayManager update.
        sb.append("        p.request.setAttribute(isReleaseLockRequestName, Boolean.TRUE);").append(CR);
        sb.append("        return (getForwardName(\"error\"));").append(CR);
        sb.append("    }").append(CR);
        sb.append("").append(CR);
        sb.append("    if (holiday != null) {").append(CR);
        sb.append("        HolidayManager hman = HolidayManager.getInstance();").append(CR); 
        sb.append("        hman.removeHoliday(holiday.getHdate());").append(CR); 
        sb.append("    }").append(CR);
        sb.append("}").append(CR);
        hookcode.setContent(sb.toString());
        hookitem.addContent(hookcode);
    }

    /**
     * Sets the update lock key to hdate and adds a "do_update:finish" hook whose snippet calls
     * reset on HolidayManager. The hooklist and hook item are reused when they already exist.
     */
    private void processUpdateAction(Action updateAction, Project project) {
        if (updateAction == null) {
            return;
        }
        //
        // lock
        //
        Lock lock = AppSchemaUtil.getLock(updateAction);
        // Replaces the lock keys with the single key hdate.
        lock.setLockkey(new String[] { "hdate" });
        //
        // action#hooklist
        //
        Hooklist hooklist = AppSchemaUtil.getHooklist(updateAction);
        if (hooklist == null) {
            hooklist = new Hooklist();
            updateAction.addContent(hooklist);
        }
        //
        // hooklist#hookitem
        //
        Hookitem hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:finish");
        if (hookitem == null) {
            hookitem = new Hookitem();
            hookitem.setOutputhookmethod(false);
            hookitem.setPosition("do_update:finish");
            hooklist.addHookitem(hookitem);
        }
        //
        // hookitem#hookcode
        //
        Hookcode hookcode = new Hookcode();
        // Unlike the delete hooks, no output source is set here.
        hookcode.setPosition("after");
        StringBuilder sb = new StringBuilder();
        sb.append(CR).append("HolidayManager hman = HolidayManager.getInstance();").append(CR);
        sb.append("hman.reset();").append(CR);
        hookcode.setContent(sb.toString());
        hookitem.addContent(hookcode);
    }

    /**
     * Adds a "do_insert:finish" hook whose snippet registers the new row's hdate and name with
     * HolidayManager. It reuses an existing hooklist and hook item.
     */
    private void processInsertAction(Action insertAction, Project project) {
        if (insertAction == null) {
            return;
        }
        //
        // action#hooklist
        //
        Hooklist hooklist = AppSchemaUtil.getHooklist(insertAction);
        if (hooklist == null) {
            hooklist = new Hooklist();
            insertAction.addContent(hooklist);
        }
        //
        // hooklist#hookitem
        //
        Hookitem hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:finish");
        if (hookitem == null) {
            hookitem = new Hookitem();
            hookitem.setOutputhookmethod(false);
            hookitem.setPosition("do_insert:finish");
            hooklist.addHookitem(hookitem);
        }
        //
        // hookitem#hookcode
        //
        Hookcode hookcode = new Hookcode();
        hookcode.setPosition("after");
        StringBuilder sb = new StringBuilder();
        sb.append(CR).append("HolidayManager hman = HolidayManager.getInstance();").append(CR);
        // The snippet expects a variable named jholiday to be in scope at the insert finish hook.
        sb.append("hman.setHoliday(jholiday.getHdate(), jholiday.getName());").append(CR);
        hookcode.setContent(sb.toString());
        hookitem.addContent(hookcode);
    }

}
