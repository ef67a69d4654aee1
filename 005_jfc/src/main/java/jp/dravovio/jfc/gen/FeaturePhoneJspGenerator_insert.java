/*
 * Reuses the update generator for the insert page, changing only the action type it reports to
 * insert; the copy generator builds on this class in turn.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 携帯電話用ＪＳＰを出力します。
 */
public class FeaturePhoneJspGenerator_insert extends FeaturePhoneJspGenerator_update {

    // -----------------------
    // constructor

    /**
     * 構築します。
     *
     * @param project
     * @param action
     * @param presentation
     */
    public FeaturePhoneJspGenerator_insert(Project project,
                                           Action action,
                                           Presentation presentation) {
        super(project, action, presentation);
    }

    // -----------------------
    // functions

    /**
     * action種別を返します。
     *
     * @return insert
     */
    @Override
    protected String getActionType() {
        // The copy subclass overrides this value again with copy.
        return "insert";
    }
}
