package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コピー(マルチ)のアクションに対し、JSPのボディを生成する。
 */
public class MobileJspBodyGenerator_copy_multi extends MobileJspBodyGenerator_insert_multi {

    /**
     * Hides the inherited logger field, so code in this class logs under this class name.
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_copy_multi.class.getName());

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
    public MobileJspBodyGenerator_copy_multi(Project project, Action action,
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
    protected String getActionType() {
        // Only the action type differs from the mobile insert multi generator.
        return "copy";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFilenamePrefix() {
        // Keeps the copy multi prefix separate from the "insertMulti" prefix used by both insert
        // multi generators.
        return "copyMulti";
    }
}
