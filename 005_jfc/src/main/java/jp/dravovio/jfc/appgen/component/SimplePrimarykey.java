/*
 * Describes a primary key made of one model item: its Java class name, property name, accessor
 * name, package and schema data type. The class name comes from the resolved type of the model
 * item named by the key. The package is derived in turn from that class name.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.log4j.Logger;

/**
 * 単一の情報によって 構成する主キー。 その情報に関する情報を扱う class。
 */
public class SimplePrimarykey extends AbstractPrimarykey
{
  /** ロガー */
  private static final Logger logger = Logger.getLogger(SimplePrimarykey.class);

  /** 主キースキーマ */
  protected final PrimaryKey primarykey;

  /**
   * コンストラクタ。
   *
   * @param model -- モデルスキーマ
   * @param primarykey -- 主キースキーマ
   */
  public SimplePrimarykey(Model model, PrimaryKey primarykey)
  {
    super(model);
    this.primarykey = primarykey;
  }

  @Override
  public String getClassName()
  {
    String name = primarykey.getName();
    Modelitem modelitem = AppSchemaUtil.getModelitem(name, model);
    // Looks up the model item named by the key, resolves its type with the "roleid" argument, and
    // passes the result to getProperWrapperType.
    String type = AppSchemaUtil.getModelitemType(getProject(), model.getId(), modelitem, "roleid");
    return JavaSourceGenerator.getProperWrapperType(type);
  }

  @Override
  public String getName()
  {
    // Puts the refname, as processed by enclose with "_" as its last argument, in front of the key
    // name.
    return StringUtils.enclose(StringUtils.defaultString(primarykey.getRefname()), null, "_") + primarykey.getName();
  }

  public String getAccessorName()
  {
    return SourceGenerator.capFirst(getName());
  }

  @Override
  public String getPackage()
  {
    String classname = getClassName();
    String packagename = ClassUtils.getPackageName(classname);
    // A class name that already carries a package returns that package directly.
    if (StringUtils.isNotBlank(packagename)) {
      return packagename;
    }

    // パッケージ名が無い場合は java.lang のクラスとして解決する。
    Class<?> clazz = null;
    // A bare class name is looked up in java.lang, e.g. "Integer" becomes java.lang.Integer and
    // yields "java.lang"; a name not found there is logged at debug level and yields an empty
    // string.
    try {
      clazz = ClassUtils.getClass("java.lang." + classname);
    } catch (ClassNotFoundException e) {
      logger.debug(e.getMessage());
    }

    if (clazz != null) {
      return clazz.getPackage().getName();
    }

    return "";
  }

  @Override
  public boolean isCompositeKey()
  {
    return false;
  }

  /**
   * データ型を返す。
   *
   * @return データ型
   */
  public String getDataType()
  {
    return primarykey.getType();
  }

  public SimplePrimarykey[] getElements()
  {
    // Returns a one-element array that holds this key itself.
    SimplePrimarykey[] elements = {this};
    return elements;
  }
}
