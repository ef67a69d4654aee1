/*
 * Builds a fragment for the helper's s2p method that checks a numeric input string against the
 * range of the item's stored type. The constructor resolves the store model and the store item for
 * the given item and records the item's type. It marks the generator valid only for byte, short,
 * int or long; process does not check that flag. The emitted code expects s, p, manager and values
 * to be in scope where it is inserted. It records a range error on p.errors and on values, and
 * process registers the label resource that the code refers to.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper#s2pで使用するvalidationの内、validatorで出力する文字列を生成するクラス。
 */

public class HelperGenerator_validator extends HelperGeneratorBaseTask {

  protected Project project;

  private Model smodel_;

  private Modelitem sitem_;

  private String itemname_;

  private String type_;

  private boolean isValid_;

  /**
   * Types accepted by isValid; getProperType turns each into the name used by the matching
   * BasicTypeUtil methods.
   */
  protected static final String[] supportType = { "byte", "short", "int", "long" };

  protected Logger logger = LogManager.getLogger(HelperGenerator_validator.class.getName());

  /**
   * コンストラクタ。<br>
   * model/modelitemの組み合わせから、対応するstoreModel、storeModelItemを取得し、
   * サポートしている型(int,long,short,byte)に含まれるかどうかを判定する。
   * isValidメソッドで、サポート対象となる型かどうかを判断出来る。
   * @param project
   * @param model
   * @param item
   */
  public HelperGenerator_validator(Project project, Model model, Modelitem item) {
    this.project = project;
    this.model = model;
    this.item = item;

    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    itemname_ = item.getName();
    // Strips the suffix plus the one character before it. For example, "age_jshparam" has 12
    // characters; removing 8 and then 1 leaves "age", so the store item is looked up by that base
    // name.
    if (itemname_.endsWith("jshparam")) {
      itemname_ = itemname_.substring(0, itemname_.length() - "jshparam".length() - 1);
    }

    smodel_ = AppSchemaUtil.getStoreModel(model);
    sitem_ = AppSchemaUtil.getModelitem(itemname_, smodel_);
    // If no store item is found, type_ stays null and isValid_ stays false.
    if (sitem_ != null) {
      type_ = sitem_.getType();
      boolean isSupportType = false;
      for (int i = 0; i < supportType.length; i++) {
        if (supportType[i].equals(type_)) {
          isSupportType = true;
          break;
        }
      }
      if (isSupportType) {
        isValid_ = true;
      }
    }
  }

  /**
   * コンストラクタで指定されたmodelitemが、対象となる型をもつかチェックするメソッド。
   * @return (boolean)サポート対象となる型の場合はtrue
   */
  public boolean isValid() {
    return isValid_;
  }

  /**
   * typeの値から実際に使用する型を文字列で返します。<br>
   * intは対応するメソッドの名前の関係上、専用の名前を指定しています。<br>
   * 例えば、intの場合はBasicTypeUtil.isValidIntRange(s)が使用されます。
   * @param type
   * @return メソッド名に使用する型名
   */
  public static String getProperType(String type) {
    // Only the four supported types are capitalized, which produces method names such as
    // BasicTypeUtil.isValidLongRange.
    if ("int".equals(type)) {
      return "Int";
    } else if ("long".equals(type)) {
      return "Long";
    } else if ("short".equals(type)) {
      return "Short";
    } else if ("byte".equals(type)) {
      return "Byte";
    } else {
      return type;
    }
  }

  /**
   * Helperに出力する文字列の取得処理。
   * @return (String)Helperに出力する文字列
   */
  @Override
  public String process() {
    return process("");
  }

  @Override
  public String process(String basetab) {

    String label = item.getLabel();
    if (label == null || label.length() == 0) {
      label = item.getName();
    }
    String rkey = null;
    if (smodel_ != null) {
      // i18n対応
      String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel_.getId(), model, project);
      rkey = JFCAppResourceGenerator.createModelResourceKey(smodel_.getId(), item.getName(),
          label_i18n);
      JFCAppResourceGenerator.put(rkey, label_i18n);
    }

    StringBuilder sb = new StringBuilder();
    sb.append(basetab + "        ");
    sb.append("// " + rman.getValue("helper.comment.validator"));
    sb.append(CR);

    sb.append(basetab + "        ");
    // Empty or null input skips the range check entirely.
    sb.append("if (StringUtils.isNotEmpty(s)) {");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append("try {").append(CR);

    String ttype = getProperType(type_);
    String getter = "BasicTypeUtil.isValid" + ttype + "Range";
    String lower_v = "BasicTypeUtil.getLower" + ttype + "AsBigDecimal()";
    String upper_v = "BasicTypeUtil.getUpper" + ttype + "AsBigDecimal()";
    sb.append(basetab + "                ");
    sb.append("if (!").append(getter).append("(s)) {").append(CR);

    sb.append(basetab + "                    ");
    // The error message arguments are the localized label followed by the type's lower and upper
    // bounds as BigDecimal.
    sb.append("Object[] o = { ");
    sb.append("getRValue(\"" + StringUtil.convertJavaString(rkey) + "\", p)");
    sb.append(", ");
    sb.append(lower_v);
    sb.append(", ");
    sb.append(upper_v);
    sb.append(" };").append(CR);

    sb.append(basetab + "                    ");
    sb.append("jp.dravovio.jfc.error.Jfcerror _error =").append(CR);
    sb.append(basetab + "                        ");
    sb.append("manager.getJfcerror(\"");
    sb.append(createErrorCode("error.input.validator.range"));
    sb.append("\", o, p.locale);").append(CR);

    sb.append(basetab + "                    ");
    sb.append("p.errors.addJfcerror(_error);").append(CR);

    sb.append(basetab + "                    ");
    // The error content is also stored on values, so the field being converted carries the error
    // code.
    sb.append("values").append(".setErrorcode(_error.getContent());").append(CR);

    sb.append(basetab + "                ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab + "            ");
    // A NumberFormatException thrown during the range check is caught with an empty body, so such
    // input adds no error at this point.
    sb.append("} catch (NumberFormatException e) {").append(CR);

    sb.append(basetab + "            ");
    sb.append("}").append(CR);

    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
  }
}
