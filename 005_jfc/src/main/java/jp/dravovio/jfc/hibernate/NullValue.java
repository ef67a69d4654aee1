package jp.dravovio.jfc.hibernate;

/**
 * FieldとValue一致ビルダーで検索値がNULLの場合にIS NULLの条件で作成するためのダミーValue。
 *
 */
public enum NullValue {

  /** NULL値指定 */
  NULLVALUE
}
