package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Copy pages reuse the insert page output with action type "copy", as MobileJspGenerator_copy
 * does for mobile pages.
 */
public class JspGenerator_copy extends JspGenerator_insert {

    public JspGenerator_copy(Project project, Action action, Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "copy";
    }
}
