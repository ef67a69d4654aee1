/*
 * Plain show-list presentation: showList action, "showList" id and filename prefix, classic tiles
 * layout. Passing num BPresentation.SHOWLIST_RESULT makes the base class add the "$2" filename
 * suffix.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BShowListPresentation")
public class BShowListPresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.showList;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.showList;
    }
    @Override
    public String getIdrefType() {
        return "showList";
    }
    
    @Override
    public String getLayoutType() {
        return LAYOUTTYPE_TILES;
    }

}
