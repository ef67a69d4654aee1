/*
 * Mobile copy page: everything comes from the insert generator, and only the action type copy
 * differs. As a result, isConfirmScreen is false for copy pages.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class MobileJspGenerator_copy extends MobileJspGenerator_insert {
    public MobileJspGenerator_copy(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "copy";
    }
}
