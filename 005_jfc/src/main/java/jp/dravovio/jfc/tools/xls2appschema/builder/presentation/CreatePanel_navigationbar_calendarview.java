/*
 * Builds the navigation bar for a calendar view. It returns null when the model has neither a
 * show-list page nor a project insert action. Otherwise it returns a "navigationbar" panel limited
 * to 10 rows, which can still end up with no links. The list and New buttons are added only for
 * classic calendar types.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_calendarview")
public class CreatePanel_navigationbar_calendarview extends CreatePanel_navigationbar {
    
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        boolean isShowlist = Utils.isShowListPage(modelId, con_);
        boolean isForeignKey = Utils.getOutsideKeys(modelId, con_).length > 0;
        boolean insertPage =
                AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert") != null;

        if (!isShowlist && !insertPage) {
            return null;
        }

        Panel panel = new Panel();
        panel.setName("navigationbar");

        Navigationbar navigationbar = new Navigationbar();
        navigationbar.setMaxrow(10);

        if (isShowlist && Utils.isCalendarTypeClassic(modelId, con_)) {
            printLinkNormalView(modelId, navigationbar);
        }

        // Models with any outside keys get no New button here, even when an insert action exists.
        if ((!isForeignKey) && insertPage && Utils.isCalendarTypeClassic(modelId, con_)) {
            printLinkInsert(modelId, navigationbar);
        }

        panel.addContent(navigationbar);
        return panel;
    }
}
