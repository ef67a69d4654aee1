/*
 * Generates the insert screen by inheriting all update-screen form generation and reporting action
 * type "insert", which also becomes the default form-name prefix when no name is given.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 挿入画面用ファイル生成器
 */
public class ThGenerator_insert extends ThGenerator_update {
    public ThGenerator_insert(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "insert";
    }
}
