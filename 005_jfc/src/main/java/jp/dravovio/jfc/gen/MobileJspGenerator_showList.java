/*
 * Mobile list page built on the update generator with action type showList. It adds a
 * generation-mode hidden field inside the form when needed. It also supplies an onSubmit script
 * that calls buttonOff and lets the submission go ahead.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_showList extends MobileJspGenerator_update {
    public MobileJspGenerator_showList(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "showList";
    }

    @Override
    protected void gRequestFormBegin_optional(String name, String actionref,
            String code, String style, String basetab, StringBuilder sb) {
        // 一覧保存機能対応
        Model smodel = (Model) action.getIdrefAsIRNode();
        // The cast expects the action idref to resolve to a Model. The hidden flag is written only
        // when that model uses generations and the action reference starts with
        // showListGeneration.
        if (smodel.getUseGeneration() && actionref != null
                && actionref.startsWith("showListGeneration")) {
            sb.append(basetab + "  ");
            sb
                    .append("<input type=\"hidden\" name=\"__jfc_generation_mode\" value=\"true\"/>");
            sb.append(CR);
        }
    }

    @Override
    protected String getJavaScriptOnFormSubmit() {
        // Returning true after buttonOff lets the form submit continue.
        return "buttonOff(); return true;";
    }
}
