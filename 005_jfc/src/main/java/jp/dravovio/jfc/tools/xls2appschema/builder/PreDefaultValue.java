/*
 * Holds a name, a type and optional content set at construction; the two-argument constructor
 * leaves content null, and same-package code can still change the package-visible fields.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder;

/** UserDefined値クラス */
public class PreDefaultValue {
  String name_;

  String type_;

  String content_;

  /** コンストラクタ */
  public PreDefaultValue(String name, String type) {
    this(name, type, null);
  }

  /** コンストラクタ */
  public PreDefaultValue(String name, String type, String content) {
    name_ = name;
    type_ = type;
    content_ = content;
  }

  /** ユーザー定義のnameを提供 */
  public String getName() {
    return name_;
  }

  /** UserDefinedタイプを提供 */
  public String getType() {
    return type_;
  }

  /** 内容を提供 */
  public String getContent() {
    return content_;
  }
}
