/*
 * Generates the mobile JSP body for insert actions by reusing the update generator's body
 * generation and changing only two hooks: it reports the action type "insert" and turns on the
 * new-id message for primary key items. MobileJspBodyGenerator_copy extends it and overrides only
 * the action type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * アクションのテンプレートを基にして、JSPのボディ部を生成する(モバイル用)。
 */
public class MobileJspBodyGenerator_insert extends MobileJspBodyGenerator_update {

    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_insert.class.getName());

    /**
     * JspBodyGeneratorオブジェクトを生成する。
     * @param project プロジェクト
     * @param action アクション
     * @param presentation プレゼンテーション
     * @param pmodel プレゼンテーションモデル
     * @param idref アクションID(注後勝ち)
     * @param displaymodel 表示モデル
     * @param isOutputJSTL JSTLヘッダを出力するかどうか
     */
    public MobileJspBodyGenerator_insert(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
    }

    /**
     * The superclass reads this value to choose the per-action output; it returns "insert" in
     * place of the update value.
     */
    @Override
    protected String getActionType() {
        return "insert";
    }

    /**
     * Insert screens show the new-id message in primary key fields, because the key is not known
     * before the record exists.
     */
    @Override
    protected boolean isOutputNewidMessageInPrimaryKey() {
        return true;
    }
}
