/*
 * Mobile show page. Form begin and end are delegated to a desktop JspGenerator_show built in the
 * constructor, so the form markup matches the non-mobile show page. The head and body framing
 * still come from MobileJspGenerator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_show extends MobileJspGenerator {

    private boolean outputFormFlag = false;

    protected JspGenerator_show jspGeneratorShow;

    public MobileJspGenerator_show(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
        // The delegate gets the same project, action and presentation, so its form name and action
        // reference come from the same schema nodes.
        jspGeneratorShow = new JspGenerator_show(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "show";
    }

    protected void setRequestFormBegin(boolean b) {
        this.outputFormFlag = b;
    }

    @Override
    protected String gRequestFormBegin(String name, String actionref,
            String code, String style, String basetab) {
        return jspGeneratorShow.gRequestFormBegin(name, actionref, code, style,
                basetab);
    }

    @Override
    protected String gRequestFormEnd(String basetab) {
        return jspGeneratorShow.gRequestFormEnd(basetab);
    }
}
