package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

/**
 * モデルのアイテムの場合のプロセッサのパス2です。
 *
 */
public abstract class BModelitemProcessorPass2 extends BaseConverter {

    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BModelitemProcessorPass2() {
    }

    /**
     *
     * @param modelId
     *            モデルID。
     * @param detailType
     *            詳細なタイプ。
     * @param pitem
     *            出力先のモデルのアイテム要素。
     * @param pmodel
     *            出力先のモデル要素。
     * @param project
     *            出力先のプロジェクト要素。
     */
    public abstract void process(String modelId, String detailType,
            Modelitem pitem, Model pmodel, Project project);

}
