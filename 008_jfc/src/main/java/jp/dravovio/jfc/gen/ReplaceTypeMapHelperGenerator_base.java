/*
 * Builds Java source lines that fill a `typeMap` keyed by `"${name}"` placeholders, one `put` per
 * name/type pair. Each emitted pair is also recorded in `processedTypeMap`, with any array suffix
 * removed, so subclasses can look up later what was written. Composite keys are split into parts
 * and paired with their types by index. Subclasses supply `process` and say whether the model is a
 * store or list model.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ReplaceTypeMapHelperGenerator_base
  implements ISourceVariable
{
  private static final Logger logger = LogManager.getLogger(ReplaceTypeMapHelperGenerator_base.class.getName());

  protected Project project;
  protected Model model;
  protected Model smodel;
  protected Set processedClassnameSet = new HashSet();
  /**
   * Maps each emitted placeholder name to its type without a trailing `"[]"`. A later emission for
   * the same name overwrites the earlier entry.
   */
  protected Map<String,String> processedTypeMap = new HashMap();
  protected ResourceManager rman;

  public ReplaceTypeMapHelperGenerator_base(Project project, Model model)
  {
    this.project = project;
    this.model = model;

    // The resource bundle supplies the localized text for the Javadoc-style comments placed above
    // generated methods.
    this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  public abstract boolean isStoreModel();

  public abstract boolean isListModel();

  abstract protected String process();

  protected String outputTypeMapOperation(String name, String type)
  {
    return outputTypeMapOperation(name, type, "        ");
  }

  /**
   * Composite keys are split by `AppSchemaUtil.decompositePrimaryKey` on both name and type, and
   * the parts are paired by position. If the counts differ, nothing is appended and `null` is
   * returned, so callers must handle a `null` result.
   */
  protected String outputTypeMapOperation(String name, String type, String tab) {
    StringBuilder sb = new StringBuilder();

    if (!AppSchemaUtil.isCompositePrimaryKey(name)) {
      outputTypeMapOperation0(name, type, tab, sb);
    } else {
      String[] _names = AppSchemaUtil.decompositePrimaryKey(name);
      String[] _types = AppSchemaUtil.decompositePrimaryKey(type);
      if (_names.length != _types.length) {
        logger.error("[Internal Error] Mismatch name and type, name=" + name + ",type=" + type);
        return null;
      }
      for (int i = 0; i < _names.length; i++) {
        outputTypeMapOperation0(_names[i], _types[i], tab, sb);
      }
    }

    return sb.toString();
  }

  /**
   * With name `price`, type `int[]` and a four-space tab, this appends `
   * typeMap.put("${price}", "int[]");` plus `CR`, and records `price -> int` in
   * `processedTypeMap`.
   */
  protected void outputTypeMapOperation0(String name, String type, String tab, StringBuilder sb) {
    sb.append(tab);
    sb.append("typeMap.put(\"");
    sb.append("${");
    sb.append(name);
    sb.append("}\", \"");
    sb.append(type);
    sb.append("\");");
    sb.append(CR);
    if (type.endsWith("[]")) {
      type = type.substring(0, type.length() - "[]".length());
    }
    this.processedTypeMap.put(name, type);
  }

  /**
   * Returns the literal `"<Unknown>"` both for a `null` item and when `AppSchemaUtil` cannot
   * resolve a type. The fixed `"roleid"` argument is passed through to that lookup unchanged.
   */
  protected String getType(String mname, Modelitem item) {
    String unknown = "<Unknown>";
    if (item == null) {
      return unknown;
    }
    String type = AppSchemaUtil.getModelitemType(this.project, mname, item, "roleid");
    if (type == null) {
      type = unknown;
    }

    return type;
  }

  /**
   * Emits a `get(int resultsize, ActionParameter p)` method whose map holds only the fixed entries
   * produced by the four `ReplaceMapHelperGeneratorUtil` helpers, in that order.
   */
  protected String gGetMethod_resultsize()
  {
    StringBuilder sb = new StringBuilder();

    String[] params = { "resultsize int", "p ActionParameter" };

    sb.append(CommentGenerator.gComment(this.rman.getValue("replacemaphelper.comment.getresultsize"), params, null));

    sb.append("    ");
    sb.append("public Map get(");
    sb.append("int resultsize");
    sb.append(", ActionParameter p) {");
    sb.append(CR);

    sb.append("        ");
    sb.append("Map typeMap = new HashMap();");
    sb.append(CR);

    sb.append(CR);

    sb.append(ReplaceMapHelperGeneratorUtil.setResultsizeTypeCode("        "));

    sb.append(ReplaceMapHelperGeneratorUtil.setUsernameTypeCode("        "));

    sb.append(ReplaceMapHelperGeneratorUtil.setCreatedateTypeCode("        "));

    sb.append(ReplaceMapHelperGeneratorUtil.setModelnameTypeCode("        "));

    sb.append("        ");
    sb.append("return typeMap;");
    sb.append(CR);

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Returns true for `masterref` or `storeref` types, or when the item has a dual input method.
   * Because `&&` short-circuits, `item` is dereferenced only when the type is neither ref type, so
   * a `null` item is tolerated for those two types.
   */
  protected boolean setIsArray0ref(String type, Modelitem item) {
    if ((!"masterref".equals(type)) && (!"storeref".equals(type)) && (item.getDualinputmethod() == null)) {
      return false;
    }

    return true;
  }
}
