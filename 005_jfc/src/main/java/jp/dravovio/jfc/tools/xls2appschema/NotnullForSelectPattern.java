/*
 * Enumerates combinations of notnullForSelect and saveNullStringTo, each paired with a warning
 * variant.
 */
package jp.dravovio.jfc.tools.xls2appschema;

/**
 * notnullForSelect属性とsaveNullStringTo属性の組み合わせパターン用enum。
 */

public enum NotnullForSelectPattern {

  Single,
  Single_Warn,
  Upper,
  Upper_Warn,
  Lower,
  Lower_Warn
}
