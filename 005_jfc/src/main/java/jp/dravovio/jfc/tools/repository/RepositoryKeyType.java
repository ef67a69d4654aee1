/*
 * Value kinds of a RepositoryKey; String is the constructor's default.
 */
package jp.dravovio.jfc.tools.repository;

public enum RepositoryKeyType {

    /** 文字列(デフォルト) */
    String,
    /** 数値 */
    Number,
    /** 値選択 */
    Selectable
}
