package jp.dravovio.jfc.tools.repository.dto;

import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipal;

/**
 * リポジトリの権限 (.authority/.principal/&lt;id&gt;.txt) 1件分の情報。
 * Excelコンパイラが AuthorityPrincipal として読む情報と同じものです。
 */
public class Principal extends AuthorityPrincipal {
}
