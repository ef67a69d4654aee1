/*
 * Builds the body panel for an update-list screen. It names a new panel and hands the contents to
 * PUtils.setShowListBody with the id-ref type "updateList" and the flags false and true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

@Component("CreatePanel_body_updateList")
public class CreatePanel_body_updateList extends CreatePanel_body {

    private final String idreftype = "updateList";

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        Panel panel = new Panel();
        panel.setName(getMyPanelName());
        PUtils.setShowListBody(modelId, num, con_, idreftype, false, true, panel, project);
        return panel;
    }

}
