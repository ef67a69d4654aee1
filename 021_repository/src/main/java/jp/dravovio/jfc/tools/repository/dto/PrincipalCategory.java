package jp.dravovio.jfc.tools.repository.dto;

import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipalCategory;

/**
 * リポジトリの権限カテゴリ (.authority/.category/&lt;id&gt;.txt) 1件分の情報。
 * Excelコンパイラが AuthorityPrincipalCategory として読む情報と同じものです。
 */
public class PrincipalCategory extends AuthorityPrincipalCategory {
}
