/*
 * Generates a page for a free action using the base ThGenerator unchanged, except that the action
 * type it reports is "free".
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * フリーアクション用ファイル生成器<br>
 */
public class ThGenerator_free extends ThGenerator {

    public ThGenerator_free(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "free";
    }
}
