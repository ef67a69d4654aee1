/*
 * Update presentation with the "update" prefix and classic tiles layout; the base class stores its
 * filename only for wizard models or when the model's confirmUpdate option is selected.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BUpdatePresentation") 
public class BUpdatePresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.update;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.update;
    }
    
    @Override
    public String getIdrefType() {
        return "update";
    }
    
    @Override
    public String getLayoutType() {
        return LAYOUTTYPE_TILES;
    }
    
}
