/*
 * On search-list screens, plain or for a reference group, builds a centred unnamed panel holding
 * an Errormsg element, just as the error message builder does for those screens. Every other
 * screen gets a panel named "header" that uses the default component. It never returns null.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_header")
public class CreatePanel_header extends BaseConverter implements CreatePanel {
    
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        Panel panel = new Panel();

        if (ptype == PresentationType.searchList
                || ptype == PresentationType.searchListForRefgroup) {

            panel.setAlign("center");
            panel.addContent(new Errormsg());

        } else {
        
            panel.setName("header");
            panel.setUseDefaultComponent(true);
        }
        
        return panel;
    }
}
