/*
 * Chooses whether child lookup matches by prefix or by exact equality.
 */
package jp.dravovio.jfc.tools.xls2appschema;

/**
 * 子要素を検索するタイプを表すEnum。
 */

public enum SearchType {
	STARTSWITH,
	EQUAL;
}
