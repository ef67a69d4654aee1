package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

/**
 * 各種アクションDOM出力ビルダのスーパークラス
 */
public class BActionElement extends BaseConverter{
  /**
   * そのアクションは生成可能かどうか
   * @param modelId storeタイプのId
   * @param actionType Actionタイプ
   * @param action 対応Action
   * @param project 親DOM
   * @return true or false
   */

  public boolean isValid(String modelId, ActionType actionType,
      Action action, Project project) {
    // The base accepts every action; subclasses may narrow this.
    return true;
  }

  /**
   * アクションDOM生成メソッド
   *
   * @param modelId storeタイプのId
   * @param actionType Actionタイプ
   * @param action 対応Action
   * @param project 親DOM
   */
  public void create(String modelId, ActionType actionType, Action action
      , Project project) {
  }

  /**
   * num is not passed on, so unless a subclass overrides this overload every number gives the same
   * output. The unnumbered create does nothing in this base class.
   */
  public void create(String modelId, ActionType actionType, Action action
      , Project project, int num) {
    // 番号付きの場合も同じ生成処理を行う
    this.create(modelId, actionType, action, project);
  }

}
