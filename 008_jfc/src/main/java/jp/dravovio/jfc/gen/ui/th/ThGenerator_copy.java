/*
 * Generates the copy screen by reusing all insert-screen generation inherited from
 * ThGenerator_insert, changing only the action type it reports to "copy".
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 複写更新画面用ファイル生成器
 */
public class ThGenerator_copy extends ThGenerator_insert {

    public ThGenerator_copy(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "copy";
    }
}
