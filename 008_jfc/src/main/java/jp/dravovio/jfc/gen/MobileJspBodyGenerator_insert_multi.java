package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 新規登録(マルチ)のアクションに対し、JSPのボディを生成する。
 */
public class MobileJspBodyGenerator_insert_multi extends MobileJspBodyGenerator_update_multi {

    /**
     * Hides the inherited logger field, so code in this class logs under this class name.
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_insert_multi.class.getName());

    // constructor

    /**
     * JspBodyGeneratorオブジェクトを生成する。
     * @param project プロジェクト。
     * @param action アクション。
     * @param presentation プレゼンテーション。
     * @param pmodel プレゼンテーションモデル。
     * @param idref アクションID(注)。後勝ち。
     * @param displaymodel 表示モデル。
     * @param isOutputJSTL JSTLヘッダを出力するかどうか。
     */
    public MobileJspBodyGenerator_insert_multi(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel,
                isOutputJSTL);
    }

    // method

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFilenamePrefix() {
        // Everything except the prefix comes from the update multi generator. The table variant
        // returns this same prefix.
        return "insertMulti";
    }
}
