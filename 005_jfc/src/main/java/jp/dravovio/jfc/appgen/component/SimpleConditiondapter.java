/*
 * Wraps one condition schema element so that code generation can query it through
 * ConditionAdapterInterface. The unread-status, flow-status and participant queries each pass the
 * held condition, fixed at construction, to ConditionUtils.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ConditionUtils;
import jp.dravovio.jfc.gen.appschema.Condition;

/**
 * 条件 (condition)を組み込んだ Adapter class。
 */
public class SimpleConditiondapter implements ConditionAdapterInterface
{

  /** 条件スキーマ */
  protected final Condition condition;

  /**
   * コンストラクタ。
   *
   * @param condition -- 条件スキーマ
   */
  public SimpleConditiondapter(Condition condition)
  {
    this.condition = condition;
  }

  public Condition getCondition()
  {
    return condition;
  }

  @Override
  public boolean isConditionGroup()
  {
    // A single condition is never a group, so code that branches on groups treats this adapter as
    // a leaf.
    return false;
  }

  /**
   * 未読状態の検索か否かを返す。
   *
   * @return boolean
   */
  public boolean isUnreadStatusSearch()
  {
    return ConditionUtils.isUnreadStatusSearch(condition);
  }

  /**
   * 未読状態検索の項目名を返す。
   *
   * @return 未読状態検索の項目名
   */
  public String getUnreadStatusSearchItemName()
  {
    return ConditionUtils.getUnreadStatusSearchItemName(condition);
  }

  /**
   * condition要素にあるflowstatussearch属性が有効かを返す。
   *
   * @return flowstatussearch属性が有効な場合、true
   */
  public boolean isFlowstatussearch()
  {
    return ConditionUtils.isFlowstatussearch(condition);
  }

  public boolean isConstraintparticipant()
  {
    return ConditionUtils.isConstraintparticipant(condition);
  }

}
