/*
 * Builds the body panel for an upload-update screen. The panel holds a single Displayuploadupdate
 * element, and none of the model, action, project or number arguments change it, so only the
 * inherited panel name can differ between models.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayuploadupdate;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

@Component("CreatePanel_body_upload")
public class CreatePanel_body_upload extends CreatePanel_body {

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        Panel panel = new Panel();
        panel.setName(getMyPanelName());
        Displayuploadupdate displayuploadupdate = new Displayuploadupdate();
        panel.addContent(displayuploadupdate);
        return panel;
    }
}
