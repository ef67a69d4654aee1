/*
 * Navigation bar for a copy screen. It is built only for mobile models whose project defines a
 * copy action, and returns null otherwise. In that case it returns the result of
 * getNavigationbarPanel, inherited from the update navigation bar builder, for the current action.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_copy")
public class CreatePanel_navigationbar_copy extends CreatePanel_navigationbar_update {

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {
        
        if (!Utils.isMobile(modelId, con_)) {
            return null;
        }
        
        boolean copyPage =
                AppSchemaUtil.getActionByModelIdAndType(project, modelId, "copy") != null;
        
        if (!copyPage) {
            return null;
        }
        
        // CreatePanel_navigationbar_updateへ処理を委ねる
        return getNavigationbarPanel(modelId, action);
    }
}
