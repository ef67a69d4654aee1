package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * transaction条件の項目 (modelitem)セット。
 */
public class SimpleTransactionModelitem extends TransactionModelitem
{

  /** 関連先モデル */
  protected StoreModel relationModel;

  /**
   * コンストラクタ。
   *
   * @param model -- モデルスキーマ
   * @param modelitem -- モデル項目スキーマ
   * @param relationModel -- 関連先のモデルスキーマ
   */
  public SimpleTransactionModelitem(Model model, Modelitem modelitem, Model relationModel)
  {
    super(model, modelitem);
    // The related model is wrapped once here; the StoreModel constructor throws if that model is
    // not of store type.
    this.relationModel = new StoreModel(relationModel);
  }

  /**
   * 関連先モデルを返す。
   *
   * @return 関連先モデル
   */
  @Override
  public StoreModel getRelationModel()
  {
    return relationModel;
  }

}
