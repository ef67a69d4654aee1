/*
 * Builds on the store-model generator by wrapping a search-condition schema model in a
 * ConditionModel and exposing it to the templates under the key cmodel, next to the store-model
 * entries the parent puts in the context.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.ConditionModel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 検索条件モデルを持つクラスを生成します。
 *
 */
public class ConditionModelBasedGenerator extends StoreModelBasedGenerator {
  
  protected final ConditionModel conditionModel;

  /**
   * コンストラクタ
   * @param project Project
   * @param conditionModel Model
   * @param storeModel Model
   */
  public ConditionModelBasedGenerator(Project project,
      Model conditionModel, Model storeModel) {
    super(project, storeModel);
    // The raw schema Model is wrapped once here; templates receive the ConditionModel wrapper, not
    // the schema object.
    this.conditionModel = new ConditionModel(conditionModel);
  }

  @Override
  protected void initContext() {
    // The parent runs first so its entries are already in the context when cmodel is added.
    super.initContext();
    context.put("cmodel", conditionModel);
  }
  
}
