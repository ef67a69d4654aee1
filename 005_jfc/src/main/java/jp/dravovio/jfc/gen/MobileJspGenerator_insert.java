/*
 * Mobile insert page: reuses the update generator with action type insert, one of the two types
 * for which a confirm-prefixed presentation is treated as a confirmation screen.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_insert extends MobileJspGenerator_update {
    public MobileJspGenerator_insert(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "insert";
    }
}
