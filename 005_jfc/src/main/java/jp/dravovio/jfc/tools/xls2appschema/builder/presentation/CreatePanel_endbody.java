/*
 * Builds an "endbody" panel that statically includes endbody_linkConfirmDestruction.html. It does
 * so for insert, update and copy actions and for update-list presentations, and returns null in
 * every other case.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_endbody")
public class CreatePanel_endbody extends BaseConverter implements CreatePanel {

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        
        // The presentation-type test lets an update-list screen get this panel even when its
        // action type is none of insert, update or copy.
        if (!("insert".equals(action.getType()) 
                || "update".equals(action.getType()) 
                || "copy".equals(action.getType()) 
                || (ptype == PresentationType.updateList))) {
            return null;
        }
        
        Panel panel = new Panel();
        panel.setName("endbody");
        Include include = new Include();
        include.setType("static");
        include.setContent("endbody_linkConfirmDestruction.html");
        panel.addContent(include);
        return panel;
    }
}
