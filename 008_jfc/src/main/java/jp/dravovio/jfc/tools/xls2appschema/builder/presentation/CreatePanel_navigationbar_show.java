/*
 * Builds the navigation bar for the detail page, but only for mobile models. It returns null
 * unless at least one of these is available: calendar view, total view, a usable insert page or
 * schedule view. The bar itself holds only three buttons: back-to-list, update when allowed, and
 * schedule view when enabled.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * 
 * <pre>
 * showOfshowList
 * </pre>
 */
@Component("CreatePanel_navigationbar_show")
public class CreatePanel_navigationbar_show extends CreatePanel_navigationbar {

    @Override
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        if(Utils.isMobile(modelId, con_) == false){
            return null;
        }

        boolean isShowCalendarView = Utils.isCalendarOutput(modelId, con_);
        boolean isShowTotalView = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId, "showList", "total") != null;
        boolean insertPage = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert") != null;
        // An insert page counts only when the model has no outside keys and enables insert, even
        // if the project defines an insert action.
        if (Utils.getOutsideKeys(modelId, con_).length != 0 || !Utils.isInsertPage(modelId, con_)) {
            insertPage = false;
        }
        boolean isScheduleviewOutput = Utils.isScheduleviewOutput(modelId, con_);

        if (isShowCalendarView == false && isShowTotalView == false && insertPage == false && isScheduleviewOutput == false) {
            return null;
        }

        Panel panel = new Panel();
        panel.setName("navigationbar");
        Navigationbar navigationbar = new Navigationbar();
        navigationbar.setMaxrow(10);

        this.printLinkShowlist(modelId,navigationbar);
        // printLinkUpdate may add nothing when the update page or its show condition rules it out.
        this.printLinkUpdate(modelId, project, navigationbar);
        
        if(isScheduleviewOutput) {
            this.printLinkScheduleview(modelId, navigationbar);
        }
        
        panel.addContent(navigationbar);
        return panel;
    }

}
