/*
 * Prepares the foreign-key proxy generator inherited from ReplaceMapProxyGenerator_Storeref. The
 * constructor finds the model item named by the foreign key in smodel, then follows the key's
 * idref to the referenced model and its presentation model and stores them in refmodel and
 * refpmodel. On a failed lookup it logs an error and leaves both unset.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ReplaceMapProxy(ForeignKeyReverse)を生成するJavaSourceGeneratorです．
 *
 * @see ReplaceMapProxyGenerator_Storeref
 */
public class ReplaceMapProxyGenerator_ForeignKeyReverse extends ReplaceMapProxyGenerator_Storeref {

    /**
     * コンストラクタ
     * @param project プロジェクト
     * @param smodel Storeモデル
     * @param pmodel Presentationモデル
     * @param fkey 生成元外部参照型フィールド
     */
    public ReplaceMapProxyGenerator_ForeignKeyReverse(Project project,
            Model smodel,
            Model pmodel,
            ForeignKey fkey) {
        super(project, smodel, pmodel);

        // mitem is looked up first because both error messages below use its name.
        mitem = AppSchemaUtil.getModelitem(fkey.getName(), smodel);

        // fkeyの参照先モデルと
        // 対応するプレゼンテーションモデルを取得
        IRNode node = fkey.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model _refmodel = (Model)node;
            Model _refpmodel = AppSchemaUtil.getModel(project,
                                                      _refmodel.getId(),
                                                      "presentation");
            // Without a presentation model of the same id, neither refmodel nor refpmodel is set.
            // The error names the store model, the item and the referenced id.
            if (_refpmodel == null) {
                Object[] p = new Object[]{ smodel.getId(),
                                           mitem.getName(),
                                           _refmodel.getId() };
                logger.error(rman.getValue("replacemaphelper.error.pmodel.notfound", p));
                return;
            }
            this.refmodel = _refmodel;
            this.refpmodel = _refpmodel;
            return;
        }

        // エラー
        Object[] p = new Object[]{ smodel.getId(),
                                   mitem.getName(),
                                   fkey.getIdref() };
        // Reached when the idref is null or resolves to something other than a Model; the raw
        // idref string goes into the message.
        logger.error(rman.getValue("replacemaphelper.error.fkey.notfound", p));
    }
}
