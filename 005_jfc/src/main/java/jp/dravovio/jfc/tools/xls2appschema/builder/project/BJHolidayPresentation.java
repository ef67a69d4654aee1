/*
 * Builds the jholiday presentations through the inherited processPresentation, then finds the
 * presentations of the calendar showList action and returns if there are none. It creates a
 * presentation whose idref matches the searchListJholidayJshparam action added by BJHolidayAction.
 * That presentation has a standard layout with a pagetitle panel whose text comes from a resource
 * key. It is placed directly after the first calendar presentation.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationBase;

import org.apache.commons.lang.ArrayUtils;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJHolidayPresentation")
public class BJHolidayPresentation extends BPresentationBase {

    protected Logger log = LogManager.getLogger(BJHolidayPresentation.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {

        String modelId = "jholiday";

        this.processPresentation(modelId, project);

        Action calendarAction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId,
                "showList", "calendar");

        Presentation[] presentations = AppSchemaUtil.getPresentation(project, calendarAction);
        if (ArrayUtils.isEmpty(presentations)) {
            return;
        }
        //
        // add Presentation#searchListJholidayJshparam
        //
        Presentation searchListPresentation = new Presentation();
        // This idref must equal the action id set in BJHolidayAction.
        searchListPresentation.setIdref("searchListJholidayJshparam");

        Layout layout = new Layout();
        layout.setType("standard");
        Panel panel = new Panel();
        panel.setName("pagetitle");
        Pagetitle pagetitle = new Pagetitle();
        pagetitle.setContent(rman.getValue("r.project.menu.searchListJholidayJshparam.2"));
        panel.setContent(pagetitle);
        layout.setPanel(panel);
        searchListPresentation.setLayout(layout);
        //
        // add presentation to project
        //
        int ptr = AppSchemaUtil.getObjectIndex(project, presentations[0]);
        if (ptr > 0)
            project.addContent(ptr + 1, searchListPresentation);
    }
}
