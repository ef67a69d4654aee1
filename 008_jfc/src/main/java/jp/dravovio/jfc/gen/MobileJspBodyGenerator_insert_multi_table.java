package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 新規登録(マルチ、リスト表形式)のアクションに対し、JSPのボディを生成する。
 */
public class MobileJspBodyGenerator_insert_multi_table extends MobileJspBodyGenerator_update_multi_table {

    /**
     * Hides the inherited logger field, so code in this class logs under this class name.
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_insert_multi_table.class.getName());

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
    public MobileJspBodyGenerator_insert_multi_table(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
    }

    /**
     * 出力ファイルの接頭辞。
     * @return 接頭辞
     */
    @Override
    protected String getFilenamePrefix() {
        // Same prefix as the non-table insert multi generator. Only the superclass, the update
        // multi table generator, differs.
        return "insertMulti";
    }
}
