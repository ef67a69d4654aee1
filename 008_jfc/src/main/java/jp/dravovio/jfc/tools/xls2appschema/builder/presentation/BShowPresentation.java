/*
 * Detail presentation on show actions with the "show" prefix and classic tiles layout; on CSS
 * layouts the base class leaves out its header, errormsg, submenu, sidebar and pankuzu panels.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BShowPresentation") 
public class BShowPresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.show;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.show;
    }
    
    @Override
    public String getIdrefType() {
        return "show";
    }
    
    @Override
    public String getLayoutType() {
        return LAYOUTTYPE_TILES;
    }

}
