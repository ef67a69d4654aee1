/*
 * Mobile search-list presentation on showList actions with the "searchList" prefix and the
 * "mobile" layout type, which makes the base class emit only a body panel whose output filenames
 * end in "Mobile".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("BSearchListMobilePresentation")
public class BSearchListMobilePresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.showList;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.searchListMobile;
    }

    @Override
    public String getIdrefType() {
        return "searchList";
    }
    
    @Override
    public String getLayoutType() {
        return "mobile";
    }

    /**
     * Extends the base check with the model's mobile flag, so non-mobile models get no such
     * presentation.
     */
    @Override
    public boolean isValid(String modelId, Project project) {
        if( !super.isValid(modelId, project)) return false;
        return Utils.isMobile(modelId, con_);
    }

}
