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
public class MobileJspBodyGenerator_copy extends MobileJspBodyGenerator_insert {

    /**
     * Hides the inherited logger, so messages from code in this class log under the copy class
     * name.
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_copy.class.getName());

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
    public MobileJspBodyGenerator_copy(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
    }

    /**
     * The only difference from the mobile insert page: copy reuses all of insert's generation and
     * changes just the action type.
     */
    @Override
    protected String getActionType() {
        return "copy";
    }
}
