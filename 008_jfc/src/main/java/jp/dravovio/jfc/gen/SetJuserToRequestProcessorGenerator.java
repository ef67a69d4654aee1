package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.VelocityUtils;

/**
 * Builds the mainCode body of MySetJuserToRequestProcessor, which copies values of the juser
 * presentation model from _juser_p into _userinfoMap under string keys.
 */
public class SetJuserToRequestProcessorGenerator extends JavaSourceGenerator implements IGeneratorFactory {
  public static final String SUB_PACKAGE_NAME = "app";
  protected String templateDir = "template/javasrc/app/";
  private Model model = AppSchemaUtil.getModel(this.project, "juser");
  private Model pmodel = AppSchemaUtil.getModel(this.project, "juser", "presentation");
  private String p_packagename = AppSchemaUtil.getPackagename(pmodel, this.project);
  public SetJuserToRequestProcessorGenerator(Project project) {
    super(project);
    this.model = AppSchemaUtil.getModel(project, "juser");
    this.pmodel = AppSchemaUtil.getModel(project, "juser", "presentation");
    this.p_packagename = AppSchemaUtil.getPackagename(this.pmodel, project);
    // Construction registers the processor bean under its fully qualified class name, so every new
    // instance adds a registration.
    SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean("SetJuserToRequestProcessor", project.getPackage() + "." + this.getSubpackageNameAsJavaRule() + "." + this.getClassname(), null, true));
  }
  public String getClassname() {
    return "MySetJuserToRequestProcessor";
  }
  public String getSubpackageName() {
    return SUB_PACKAGE_NAME;
  }
  public String getSubpackageNameAsJavaRule() {
    return getSubpackageName();
  }
  public String getEncoding() {
    return "UTF-8";
  }
  protected String getTemplateFilePath() {
    return templateDir + getTemplateFile();
  }
  protected String getTemplateFile() {
    return "SetJuserToRequestProcessor.vm";
  }
  public String process0() {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("author", project.getAuthor());
    map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME);
    map.put("pmodelPackageName", p_packagename);
    map.put("className", this.getClassname());
    boolean isDeclareCountVariable = false;
    boolean isContainerMode = false;
    boolean needsDeclareBeginLoopStatement = false;
    StringBuilder sb = new StringBuilder();
    for(IModelChoice imc : this.model.getContent()) {
      if (!(imc instanceof Modelitem)) {
        continue;
      }
      Modelitem mitem = (Modelitem)imc;
      String itemname = mitem.getName();
      // Password-related items, the two jshparam items and items whose srcgen is "model" never get
      // a map entry.
      if ("passwd".equals(itemname) || "passwdErrCount".equals(itemname) || "oldPasswds".equals(itemname) || "compulsoryChange".equals(itemname) || "useridjshparam".equals(itemname) || "jgroupidjshparam".equals(itemname) || "model".equals(mitem.getSrcgen())) {
        continue;
      }
      String m_item_classname = AppSchemaUtil.getModelitemClassname(mitem);
      // Multiple items and items with children open a loop over their array.
      if (mitem.getMultiple() && !mitem.getHasChild() || mitem.getHasChild()) {
        needsDeclareBeginLoopStatement = true;
      }
      // リレーションを終了させるタイミング。
      // * _juser_p の子要素でないitemが現れた。
      if (isContainerMode && !AppSchemaUtil.hasChildPart(itemname)) {
        // _count++ sits just before the closing brace, so each array element gets the next index.
        // A loop is closed before a new one opens, so loops never nest.
        sb.append("            ");
        sb.append("_count++;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        isContainerMode = false;
      }
      if (needsDeclareBeginLoopStatement) {
        sb.append("        ");
        sb.append(this.p_packagename);
        sb.append(m_item_classname);
        sb.append("[] ");
        sb.append(itemname).append("_ary");
        sb.append(" = ");
        sb.append("_juser_p");
        sb.append(getterFullMethod(itemname));
        sb.append(";");
        sb.append(CR);
        
        // _count is declared once in the generated method. Later loops only reset it, since a
        // second int declaration in the same scope would not compile.
        if (!isDeclareCountVariable) {
          sb.append("        ");
          sb.append("int _count = 0;");
          sb.append(CR);
          isDeclareCountVariable = true;
        }
        else {
          sb.append("        ");
          sb.append("_count = 0;");
          sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("for (");
        sb.append(this.p_packagename);
        sb.append(m_item_classname);
        sb.append(" ");
        sb.append(itemname);
        sb.append(" : ");
        sb.append(itemname).append("_ary");
        sb.append(") {");
        sb.append(CR);
        isContainerMode = true;
        needsDeclareBeginLoopStatement = false;

        // A parent with children has no value of its own, and its children are written inside the
        // loop.
        if (mitem.getHasChild()) { continue; }
      }
      String type = mitem.getType();
      // key value
      String key = null;
      String key4id = null;
      // Keys inside a loop carry the element index. A multiple item "tel" gives "tel." + _count
      // (tel.0, tel.1), and a child gives "<parent part>." + _count + ".<child part>".
      if (isContainerMode) {
        StringBuilder keybuf = new StringBuilder("\"");
        if (mitem.getMultiple()) {
          keybuf.append(itemname);
          keybuf.append(".\"").append("+ _count");
        }
        else {
          keybuf.append(AppSchemaUtil.getParentPart(itemname));
          keybuf.append(".\"").append("+ _count + \".");
          keybuf.append(AppSchemaUtil.getChildPart(itemname));
          keybuf.append("\"");
        }
        key = keybuf.toString();
      }
      else {
        StringBuilder keybuf = new StringBuilder("\"");
        keybuf.append(itemname);
        keybuf.append("\"");
        key = keybuf.toString();
        // Replaces the text between the quotes, so "mail" becomes "mail#id". key4id is set only
        // outside a loop.
        key4id = keybuf.replace(1, keybuf.length() - 1, itemname + "#id").toString();
      }
      // value
      String m_id = isContainerMode ? AppSchemaUtil.getParentPart(itemname) : "_juser_p";
      String m_item = isContainerMode ? AppSchemaUtil.getChildPart(itemname) : itemname;
      // Code inside a loop is indented one level deeper, 12 spaces instead of 8.
      String tab = isContainerMode ? "            " : "        ";
      
      if (isBasicType(type) || isDateOrTimeType(type) || isStringType(type)) {
        // For a multiple item the loop variable itself is the value, so no getter is appended.
        if (mitem.getMultiple()) {
          outputNormalPattern(key, m_item, null, tab, sb);
        }
        else {
          outputNormalPattern(key, m_id, m_item, tab, sb);
        }
      }
      else if ("masterref".equals(type) || "storeref".equals(type)) {
        Relation relation = AppSchemaUtil.getRelation(mitem);
        String rtype = relation.getType();
        if ("ref".equals(rtype)) {
          Modelitem refitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
          // 参照先modelitemのリレーションを見て、checkだった場合のみドロップダウンの値を見る
          Relation ref_relation = AppSchemaUtil.getRelationTypeExceptRef(refitem);
          // Only a referenced item whose own relation is "check" emits ids plus the chosen
          // contents. Otherwise, scalar types are copied directly and any other type takes the
          // first array element.
          if (ref_relation != null && "check".equals(ref_relation.getType())) {
            if (outputIdPart(key4id, m_id, m_item, m_item_classname, mitem, tab, sb)) {
              outputMergePattern(key, m_id, m_item, m_item_classname, tab, sb);
            }
          }
          else {
            String refitem_type = refitem.getType();
            if (isBasicType(refitem_type) || isDateOrTimeType(refitem_type) || isStringType(refitem_type)) {
              if (mitem.getMultiple()) {
                outputNormalPattern(key, m_item, null, tab, sb);
              }
              else {
                outputNormalPattern(key, m_id, m_item, tab, sb);
              }
            }
            else {
              outputRefPattern(key, m_id, m_item, tab, sb);
            }
          }
        }
        else {
          // oid, compositekeyを考慮したリレーション処理のコーディング
          if (outputIdPart(key4id, m_id, m_item, m_item_classname, mitem, tab, sb)) {
            outputMergePattern(key, m_id, m_item, m_item_classname, tab, sb);
          }
        }
      }
    }
    if (isContainerMode) {
      sb.append("            ");
      sb.append("_count++;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      isContainerMode = false;
    }
    map.put("mainCode", sb.toString());
    return VelocityUtils.mergeContent(getTemplateFilePath(), map);
  }

  
  /**
   * Emits a null check followed by a put of getContent(). When m_item is null, m_id itself is used
   * as the value expression.
   */
  private void outputNormalPattern(String key, String m_id, String m_item, String tab, StringBuilder sb) {
    sb.append(tab);
    sb.append("if (");
    sb.append(m_id);
    if (m_item != null) {
      sb.append(getterFullMethod(m_item));
    }
    sb.append(" != null) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("_userinfoMap.put(");
    sb.append(key);
    sb.append(", ");
    sb.append(m_id);
    if (m_item != null) {
      sb.append(getterFullMethod(m_item));
    }
    sb.append(".getContent()");
    sb.append(");");
    sb.append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
  }
  
  
  /**
   * Puts the first element's content only when the array is non-null and non-empty. Does nothing
   * when m_item is null.
   */
  private void outputRefPattern(String key, String m_id, String m_item, String tab, StringBuilder sb) {
    if (m_item == null) {
      return;
    }
    sb.append(tab);
    sb.append("if (");
    sb.append(m_id);
    sb.append(getterFullMethod(m_item));
    sb.append(" != null && ");
    sb.append(m_id);
    sb.append(getterFullMethod(m_item));
    sb.append(".length > 0) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("_userinfoMap.put(");
    sb.append(key);
    sb.append(", ");
    sb.append(m_id);
    sb.append(getterFullMethod(m_item));
    sb.append("[0]");
    sb.append(".getContent()");
    sb.append(");");
    sb.append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
  }

  
  /**
   * For each primary key, emits a list of the chosen entries' key values, stored joined with
   * spaces. Returns false and emits nothing when there is no non-ref relation or no primary key,
   * and the caller then skips the merge pattern.
   */
  private boolean outputIdPart(String key, String m_id, String m_item, String m_item_classname, Modelitem mitem, String tab, StringBuilder sb) {
    // refとcheckを出力するケースが結果的にあるため、ここでは参照型ではないリレーションを取得する。
    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
    if (rel == null) {
      return false;
    }
    Model rmodel = (Model)rel.getIdrefAsIRNode();
    PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
    if (r_pkeys == null || r_pkeys.length == 0) {
      return false;
    }
    for(int i = 0; i < r_pkeys.length; i++) {
      PrimaryKey r_pkey = r_pkeys[i];
      String type = r_pkey.getType();
      // The first key uses getId() with list suffix _id. Later keys use the <name>_jshpkey getter
      // with suffix _<name>.
      String suffix = (i == 0) ? "_id" : ("_" + r_pkey.getName());
      String getter = null;
      if (i == 0) {
        getter = ".getId()";
      }
      else {
        getter = getterFullMethod(r_pkey.getName() + "_jshpkey");
      }
      String n_key = key;
      if (i > 0) {
        // Cuts the trailing #id" (4 characters) and numbers later keys from 2, so "dept#id"
        // becomes "dept#id2", then "dept#id3".
        n_key = n_key.substring(0, key.length() - "#id\"".length()) + "#id" + (i + 1) + "\"";
      }
      sb.append(tab);
      sb.append("java.util.List<").append("String").append("> ");
      sb.append("_").append(m_item).append("List").append(suffix);
      sb.append(" = ");
      sb.append("new java.util.ArrayList<").append("String").append(">();");
      sb.append(CR);
      sb.append(tab);
      sb.append("for (");
      sb.append(this.p_packagename);
      sb.append(m_item_classname);
      sb.append(" ");
      sb.append("_").append(m_item);
      sb.append(" : ");
      sb.append(m_id);
      sb.append(getterFullMethod(m_item));
      sb.append(") {");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("if (_").append(m_item).append(".getChoose()) {").append(CR);
      sb.append(tab + "        ");
      // リレーション用リストに追加
      sb.append("_").append(m_item).append("List").append(suffix);
      sb.append(".add(");
      boolean isConv = false;
      // Numbers go through String.valueOf and dates or times through TOSTR, so the list stays
      // List<String>. Strings are added as they are.
      if (isBasicType(type)) { sb.append("String.valueOf("); isConv = true; }
      else if (isDateOrTimeType(type)) { sb.append("TOSTR("); isConv = true; }
      sb.append("_").append(m_item);
      sb.append(getter);
      if (isConv) { sb.append(")"); }
      sb.append(");");
      sb.append(CR);
      sb.append(tab + "    ").append("}").append(CR);
      sb.append(tab);
      sb.append("}");
      sb.append(CR);
      sb.append(tab);
      sb.append("if (");
      sb.append("_").append(m_item).append("List").append(suffix);
      sb.append(".size() > 0) {");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("_userinfoMap.put(");
      sb.append(n_key);
      sb.append(", ");
      sb.append("JOIN(");
      sb.append("_").append(m_item).append("List").append(suffix).append(".toArray(new ").append("String").append("[0]), \" \"));");
      sb.append(CR);
      sb.append(tab);
      sb.append("}");
      sb.append(CR);
    }
    return true;
  }

  
  /**
   * Collects getContent() of every chosen entry into a list and stores it, space-joined, under
   * key.
   */
  private void outputMergePattern(String key, String m_id, String m_item, String m_item_classname, String tab, StringBuilder sb) {
    sb.append(tab);
    sb.append("java.util.List<String> ");
    sb.append("_").append(m_item).append("List");
    sb.append(" = ");
    sb.append("new java.util.ArrayList<String>();");
    sb.append(CR);
    sb.append(tab);
    sb.append("for (");
    sb.append(this.p_packagename);
    sb.append(m_item_classname);
    sb.append(" ");
    sb.append("_").append(m_item);
    sb.append(" : ");
    sb.append(m_id);
    sb.append(getterFullMethod(m_item));
    sb.append(") {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("if (_").append(m_item).append(".getChoose()) {").append(CR);
    sb.append(tab + "        ");
    sb.append("_").append(m_item).append("List");
    sb.append(".add(");
    sb.append("_").append(m_item);
    sb.append(".getContent()");
    sb.append(");");
    sb.append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(tab);
    sb.append("if (");
    sb.append("_").append(m_item).append("List");
    sb.append(".size() > 0) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("_userinfoMap.put(");
    sb.append(key);
    sb.append(", ");
    sb.append("JOIN(");
    sb.append("_").append(m_item).append("List");
    sb.append(".toArray(new String[0]), \" \"));");
    sb.append(CR);
    sb.append(tab + "    ").append("}").append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
  }

}
