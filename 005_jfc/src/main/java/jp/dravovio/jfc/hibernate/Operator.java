package jp.dravovio.jfc.hibernate;

/**
 * 演算子。
 *
 */
public enum Operator {

  /** AND */
  AND,
  /** OR */
  OR;
}
