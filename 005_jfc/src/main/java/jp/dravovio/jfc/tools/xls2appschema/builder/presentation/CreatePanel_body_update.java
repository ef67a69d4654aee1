/*
 * Builds the body panel for an update screen. It names a new panel with the inherited
 * getMyPanelName, then passes the panel, this model's settings in con_ and the method string
 * "update" to PUtils.setEditBody.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

@Component("CreatePanel_body_update")
public class CreatePanel_body_update extends CreatePanel_body {

    private final String method_ = "update";

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        Panel panel = new Panel();
        panel.setName(getMyPanelName());

        // The inherited layoutMap, rootLayoutName and tabSet get new objects on every call, so
        // nothing from an earlier screen is passed to PUtils.setEditBody.
        layoutMap = new HashMap<>();
        rootLayoutName = new ArrayList<String>();
        tabSet = new LinkedHashSet<String>();
        PUtils.setEditBody(modelId, con_, num, copyIndex, method_, panel, layoutMap, rootLayoutName,
                tabSet, project);

        return panel;
    }
}
