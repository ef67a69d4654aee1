/*
 * Navigation bar for an insert screen. It is built only for mobile models where the project
 * defines an insert action and Utils.isInsertPage also holds. The panel then comes from
 * getNavigationbarPanel, inherited from the update navigation bar builder; in every other case the
 * result is null.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_insert")
public class CreatePanel_navigationbar_insert extends CreatePanel_navigationbar_update {

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        if (!Utils.isMobile(modelId, con_)) {
            return null;
        }

        boolean insertPage =
                AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert") != null;

        if (insertPage && Utils.isInsertPage(modelId, con_)) {
            // CreatePanel_navigationbar_updateへ処理を委ねる
            return getNavigationbarPanel(modelId, action);
        }
        return null;
    }
    
}
