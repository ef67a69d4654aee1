/*
 * Reuses the insert generator for the copy page, changing only the action type it reports to copy,
 * so inherited code that reads getActionType sees copy instead of insert.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 携帯電話用ＪＳＰを出力します。
 */
public class FeaturePhoneJspGenerator_copy extends FeaturePhoneJspGenerator_insert {

    // -----------------------
    // constructor

    /**
     * 構築します。
     *
     * @param project
     * @param action
     * @param presentation
     */
    public FeaturePhoneJspGenerator_copy(Project project,
                                         Action action,
                                         Presentation presentation) {
        super(project, action, presentation);
    }

    // -----------------------
    // functions

    /**
     * action種別を返します。
     *
     * @return copy
     */
    @Override
    protected String getActionType() {
        // Overrides the insert value, so copy pages keep their own action-type-based keys.
        return "copy";
    }
}
