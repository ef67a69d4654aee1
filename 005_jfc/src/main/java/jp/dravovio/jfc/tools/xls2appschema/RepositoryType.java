/*
 * Names the repository kinds, from Base through Menu, as an enum.
 */
package jp.dravovio.jfc.tools.xls2appschema;

/**
 * リポジトリタイプを表すenum。
 */

public enum RepositoryType {

  Base,
  Modelitem,
  Layout,
  Principal,
  Permission,
  Acl,
  InitialData,
  Menu
}
