/*
 * Sub-window detail presentation on show actions with the "show" prefix; its filename is the
 * presentation type name plus capid, it uses the standard thymeleaf layout type, and it gets no
 * menu, sidebar or pankuzu panels.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BSubwindowPresentation")
public class BSubwindowPresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.show;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.subWindowShow;
    }

    @Override
    public String getIdrefType() {
        return "show";
    }

    @Override
    public String getLayoutType() {
        return LAYOUTTYPE_THYMELEAF_STANDARD;
    }

}
