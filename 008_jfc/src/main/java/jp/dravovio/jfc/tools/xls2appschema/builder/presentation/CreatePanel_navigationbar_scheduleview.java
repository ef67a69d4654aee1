/*
 * Builds the schedule view's navigation bar. It returns null when the model has no list page;
 * otherwise it returns a bar with maxrow 10 holding the insert button, then the button back to the
 * normal list.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * 
 * <pre>
 * スケジュールビューのnavigation_bar
 * </pre>
 */
@Component("CreatePanel_navigationbar_scheduleview")
public class CreatePanel_navigationbar_scheduleview extends CreatePanel_navigationbar {

    @Override
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        boolean isShowlist = Utils.isShowListPage(modelId, con_);
        if(isShowlist == false){
            return null;
        }

        Panel panel = new Panel();
        panel.setName("navigationbar");
        Navigationbar navigationbar = new Navigationbar();
        navigationbar.setMaxrow(10);

        // printLinkInsert may add nothing, leaving only the normal-view button.
        this.printLinkInsert(modelId, navigationbar);
        this.printLinkNormalView(modelId, navigationbar);
        
        panel.addContent(navigationbar);
        return panel;
    }

}
