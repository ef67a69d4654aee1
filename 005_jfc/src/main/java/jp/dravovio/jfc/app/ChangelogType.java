package jp.dravovio.jfc.app;

/** 
 * 変更履歴タイプ。
 * 
 */
public enum ChangelogType
{
  /** 追加 */
  Add,
  /** 変更 */
  Change,
  /** 削除 */
  Delete
}
