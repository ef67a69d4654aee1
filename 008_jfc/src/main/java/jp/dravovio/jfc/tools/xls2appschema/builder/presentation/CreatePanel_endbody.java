/*
 * Builds the "endbody" footer panel for insert, update and copy actions and for the update-list
 * presentation, and returns null for anything else. The panel holds one static include, a plain
 * HTML file or, for CSS-layout models, a template fragment reference.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * フッター.
 */
@Component("CreatePanel_endbody")
public class CreatePanel_endbody extends BaseConverter implements CreatePanel {

    @Override
    public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
        // The ptype test is joined with AND, so an updateList presentation gets the footer even
        // when the action type is none of the three listed.
        if (!"insert".equals(action.getType()) && !"update".equals(action.getType()) && !"copy".equals(action.getType()) && ptype != PresentationType.updateList ) {
            return null;
        }

        Panel panel = new Panel();
        panel.setName("endbody");

        Include include = new Include();
        include.setType("static");
        String content = "endbody_linkConfirmDestruction.html";
        if(Utils.isCSSLayout(modelId, con_)){
            content="system/endbody_linkConfirmDestruction :: show";
        }
        include.setContent(content);
        panel.addContent(include);

        return panel;
    }

}
