/*
 * Generates the Java source of two toMailMessage methods for a helper class, using this model and
 * the model its idref resolves to (rmodel). The first method emitted passes null header and footer
 * to the second. The second method converts its argument with the helper's s2p and UPDATE. It then
 * fills a LinkedHashMap from label to value, one entry per eligible rmodel item, and joins the map
 * into "label : value" lines between the optional header and footer. Labels and the mailMessage
 * flag come from the item of the same name in this model; every other value is read from rmodel's
 * items.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperクラスのtoMailMessageメソッドを出力します。
 */
public class HelperGenerator_toMailMessage extends HelperGeneratorBaseTask {

  /**
   * Passed to AppSchemaUtil.getPackagename, whose result prefixes the array element class names
   * emitted for combo and ref items.
   */
  protected Project project;

  protected Logger logger = LogManager.getLogger(HelperGenerator_toMailMessage.class.getName());

  /**
   * コンストラクタ
   * 
   * @param project
   * @param model
   */
  public HelperGenerator_toMailMessage(Project project, Model model) {
    this.project = project;
    this.model = model;
    // Resource bundle that supplies the comment template and the error message logged when the
    // idref does not resolve to a Model.
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * Helperクラスのメソッド部分を出力します。
   * 
   * @return ソースとしての文字列。
   */
  @Override
  public String process() {
    return process("");
  }

  @Override
  public String process(String basetab) {
    // Appended to only when the idref resolves to a Model; otherwise the method logs an error and
    // returns an empty string.
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    String packagename = AppSchemaUtil.getPackagename(model, project);
    IRNode node = model.getIdrefAsIRNode();
    // rmodel supplies the parameter type and name of the generated methods and the item list that
    // drives the map. model supplies the local variable, the helper class and the labels.
    if (node != null && node instanceof Model) {
      Model rmodel = (Model) node;
      String rid = rmodel.getId();
      String rclassname = AppSchemaUtil.getClassname(rmodel);
      // toMailMessage(Model id, p)
      String[] msg_param = new String[2];
      // Each comment parameter is a name followed by a type, e.g. an rid of "order" with a class
      // name "Order" gives "order Order".
      msg_param[0] = rid + " " + rclassname;
      msg_param[1] = "p ActionParameter";
      sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toMailMessage"),
          msg_param, null));
      sb.append("    ");
      sb.append("public String toMailMessage(");
      sb.append(rclassname);
      sb.append(" ");
      sb.append(rid);
      sb.append(", ActionParameter p) { ");
      sb.append(CR);
      sb.append("        ");
      // Because it passes two nulls, the short form emits neither a header nor a footer.
      sb.append("return toMailMessage(null, null, ");
      sb.append(rid);
      sb.append(", p);");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
      // toMailMessage(header message, footer message, Model id, p)
      msg_param = new String[4];
      msg_param[0] = "header message";
      msg_param[1] = "footer message";
      msg_param[2] = rid + " " + rclassname;
      msg_param[3] = "p ActionParameter";
      sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toMailMessage"),
          msg_param, null));
      sb.append("    ");
      sb.append("public String toMailMessage(");
      sb.append("String header, String footer, ");
      sb.append(rclassname);
      sb.append(" ");
      sb.append(rid);
      sb.append(", ");
      sb.append(CR);
      sb.append("        ");
      sb.append("ActionParameter p) ");
      sb.append(CR);
      sb.append("    ");
      sb.append("{");
      sb.append(CR);
      // classname id = Helper.s2p(Model id, p, Helper.UPDATE);
      sb.append("        ");
      // The generated local variable takes model's id as its name, and each getter emitted below
      // is appended directly to that name.
      sb.append(classname);
      sb.append(" ");
      sb.append(id);
      sb.append(" = ");
      sb.append(AppSchemaUtil.getHelperClassname(model));
      sb.append(".s2p(" + rid + ", p, ");
      sb.append(AppSchemaUtil.getHelperClassname(model));
      sb.append(".UPDATE);");
      sb.append(CR);
      sb.append(CR);
      IModelChoice[] rimc = rmodel.getContent();
      // With no rmodel items, the generated body still runs the s2p conversion but returns an
      // empty string. The method is closed here because the map-building and joining code below is
      // skipped.
      if (rimc == null || rimc.length == 0) {
        sb.append("        ");
        sb.append("return \"\";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
      }

      // model以外のmodelitemが含まれるためmodelitem以外は除外される
      IModelChoice[] imc = model.getContent();
      sb.append("        ");
      // The generated LinkedHashMap keeps insertion order, so mail lines follow the order of
      // rmodel's items. A later item with the same label replaces the earlier value but keeps the
      // earlier position.
      sb.append("Map map = new LinkedHashMap();");
      sb.append(CR);

      for (int i = 0; i < rimc.length; i++) {
        // Content of rmodel that is not a Modelitem is ignored.
        if (rimc[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) rimc[i];
          // 複数フラグ、子フラグ、分解フラグ
          if (mitem.getMultiple()) {
            continue;
          }
          if (mitem.getHasChild()) {
            continue;
          }
          // Names that contain a slash are also skipped, so only flat, single-valued items reach
          // the map.
          if (mitem.getName().indexOf("/") >= 0) {
            continue;
          }
          Modelitem pitem = null;
          String label = null;
          if (imc != null) {
            // Linear search for the first item in model with the same name; that item supplies the
            // label and the mailMessage flag.
            for (int j = 0; j < imc.length; j++) {
              if (imc[j] instanceof Modelitem) {
                Modelitem citem = (Modelitem) imc[j];
                if (citem.getName().equals(mitem.getName())) {
                  pitem = citem;
                  label = pitem.getLabel();
                  break;
                }
              }
            }
          }
          // Falls back to the rmodel item's name when model has no item of that name or the
          // matching item has no label.
          label = (label == null) ? mitem.getName() : label;
          // mailMessageがfalseの項目はスキップ
          if (pitem != null) {
            // An rmodel item with no counterpart in model is kept, because the flag is consulted
            // only when pitem exists.
            if (pitem.getMailMessage() == false) {
              continue;
            }
          }
          // anorm,controlがONの場合で処理を分ける
          boolean isAnormFlag = AppSchemaUtil.isAnormOption(pitem);
          boolean isControlFlag = AppSchemaUtil.isControl(pitem);

          // This branch emits its own block and then continues, so it takes precedence over the
          // combo, ref and plain-string branches below.
          if (isAnormFlag || isControlFlag) {
            String anorm_classname = AppSchemaUtil.getModelitemClassname(pitem);
            String anorm_instancename = "_" + pitem.getName();
            // anorm,controlクラスをインスタンス化する
            sb.append("        ");
            sb.append("{");
            sb.append(CR);
            sb.append("            ");
            sb.append(anorm_classname);
            sb.append(" ");
            sb.append(anorm_instancename);
            sb.append(" = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
            sb.append(";");
            sb.append(CR);
            sb.append("            ");
            sb.append("String s = ");
            sb.append(anorm_instancename);
            sb.append(".getContent();");
            sb.append(CR);
            sb.append("            ");
            // The generated code turns null content into an empty string, so the joined text never
            // prints null.
            sb.append("s = (s == null) ? \"\" : s;");
            sb.append(CR);
            sb.append("            ");
            sb.append("map.put(\"");
            sb.append(label);
            sb.append("\", s);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            continue;
          }
          // dualがcomboの場合は、ArrayListに選択された値を格納
          if ("combo".equals(mitem.getDualinputmethod()) && "store".equals(rmodel.getType())) {
            sb.append("        ");
            sb.append("{");
            sb.append(CR);

            // classname[] values =
            sb.append("            ");
            sb.append(packagename);
            sb.append(AppSchemaUtil.getModelitemClassname(mitem));
            // The array element type is the package prefix joined directly to the item's class
            // name.
            sb.append("[] values = ");
            sb.append(CR);
            sb.append("                ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
            sb.append(";");
            sb.append(CR);

            // List list = new ArrayList();
            sb.append("            ");
            sb.append("List list = new ArrayList();");
            sb.append(CR);

            sb.append("            ");
            sb.append("int i = 0;");
            sb.append(CR);

            sb.append("            ");
            // The generated loop stops at the first chosen element, so the list holds at most one
            // content value. i is declared before the loop so its final value can be tested
            // afterwards.
            sb.append("for (; i<values.length; i++) {");
            sb.append(CR);

            sb.append("                ");
            sb.append("if (values[i].getChoose()) {");
            sb.append(CR);

            sb.append("                    ");
            sb.append("list.add(");
            sb.append("values[i].getContent());");
            sb.append(CR);

            sb.append("                    ");
            sb.append("break;");
            sb.append(CR);

            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);

            // 選択されていなければ空文字を格納
            sb.append("            ");
            // i equals values.length only when no element was chosen. For example, three values
            // with none chosen leave i at 3, and the list becomes a single empty string.
            sb.append("if (i == values.length)");
            sb.append(CR);
            sb.append("                ");
            sb.append("list.add(\"\");");
            sb.append(CR);

            sb.append("            ");
            sb.append("map.put(\"");
            sb.append(label);
            sb.append("\", list);");
            sb.append(CR);

            sb.append("        ");
            sb.append("}");
            sb.append(CR);

          } else {
            // masterref,storerefの場合は、ArrayListに選択された値を格納
            if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {

              // When no relation is found, nothing is emitted for the item and it is left out of
              // the mail.
              Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
              if (relation != null) {
                sb.append("        ");
                sb.append("{");
                sb.append(CR);

                // classname[] values =
                sb.append("            ");
                sb.append(packagename);
                sb.append(AppSchemaUtil.getModelitemClassname(mitem));
                sb.append("[] values = ");
                sb.append(CR);
                sb.append("                ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
                sb.append(";");
                sb.append(CR);

                sb.append("            ");
                sb.append("int i = 0;");
                sb.append(CR);

                // List list = new ArrayList();
                sb.append("            ");
                sb.append("List list = new ArrayList();");
                sb.append(CR);

                sb.append("            ");
                sb.append("for (; i<values.length; i++) {");
                sb.append(CR);

                // Combo, radio and search relations share the same single-choice handling as the
                // store combo branch above.
                if ("combo".equals(relation.getType()) || "radio".equals(relation.getType())
                    || "search".equals(relation.getType())) {
                  // 選択された値を格納
                  sb.append("                ");
                  sb.append("if (values[i].getChoose()) {");
                  sb.append(CR);

                  sb.append("                    ");
                  sb.append("list.add(");
                  sb.append("values[i].getContent());");
                  sb.append(CR);

                  sb.append("                    ");
                  sb.append("break;");
                  sb.append(CR);

                  sb.append("                ");
                  sb.append("}");
                  sb.append(CR);
                  sb.append("            ");
                  sb.append("}");
                  sb.append(CR);

                  // 選択されていなければ空文字を格納
                  sb.append("            ");
                  sb.append("if (i == values.length)");
                  sb.append(CR);
                  sb.append("                ");
                  sb.append("list.add(\"\");");
                  sb.append(CR);

                  // チェック型の場合
                } else if ("check".equals(relation.getType())) {
                  // 選択されていれば1、なければ0を設定
                  sb.append("                ");
                  // Check relations record one flag per element, so chosen states true, false,
                  // true give the list 1, 0, 1, which is printed as "1,0,1".
                  sb.append("if (values[i].getChoose()) {");
                  sb.append(CR);
                  sb.append("                    ");
                  sb.append("list.add(\"1\");");
                  sb.append(CR);
                  sb.append("                ");
                  sb.append("} else {");
                  sb.append(CR);
                  sb.append("                    ");
                  sb.append("list.add(\"0\");");
                  sb.append(CR);
                  sb.append("                ");
                  sb.append("}");
                  sb.append(CR);
                  sb.append("            ");
                  sb.append("}");
                  sb.append(CR);
                }
                sb.append("            ");
                sb.append("map.put(\"");
                sb.append(label);
                sb.append("\", list);");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
              }
            } else {
              // それ以外は文字列として格納
              sb.append("        ");
              sb.append("{");
              sb.append(CR);
              sb.append("            ");
              // A plain item's getter result is assigned straight to a String in the generated
              // code.
              sb.append("String s = ");
              sb.append(id);
              sb.append(JavaSourceGenerator.getterFullMethod(mitem.getName()));
              sb.append(";");
              sb.append(CR);
              sb.append("            ");
              sb.append("s = (s == null) ? \"\" : s;");
              sb.append(CR);
              sb.append("            ");
              sb.append("map.put(\"");
              sb.append(label);
              sb.append("\", s);");
              sb.append(CR);
              sb.append("        ");
              sb.append("}");
              sb.append(CR);
            }
          }
        }
      }

      sb.append(CR);
      sb.append("        ");
      // The generated method uses its own StringBuilder. The header is followed by two CRs, so a
      // blank line separates it from the first item line.
      sb.append("StringBuilder sb = new StringBuilder();");
      sb.append(CR);
      sb.append("        ");
      sb.append("if (header != null) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("sb.append(header + CR + CR);");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);

      sb.append("        ");
      sb.append("Iterator it = map.keySet().iterator();");
      sb.append(CR);
      sb.append("        ");
      sb.append("while (it.hasNext()) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("String key = (String)it.next();");
      sb.append(CR);
      sb.append("            ");
      sb.append("Object o = map.get(key);");
      sb.append(CR);
      sb.append("            ");
      sb.append("sb.append(key);");
      sb.append(CR);
      sb.append("            ");
      sb.append("sb.append(\" : \");");
      sb.append(CR);
      sb.append("            ");
      // Map values are either a String from a scalar item or a List from a choice item. List
      // elements are joined with commas, and the i < size-1 test leaves no trailing comma.
      sb.append("if (o instanceof String) {");
      sb.append(CR);
      sb.append("                ");
      sb.append("sb.append((String)o);");
      sb.append(CR);
      sb.append("            ");
      sb.append("} else if (o instanceof List) {");
      sb.append(CR);

      sb.append("                ");
      sb.append("List list = (List)o;");
      sb.append(CR);
      sb.append("                ");
      sb.append("int size = list.size();");
      sb.append(CR);
      sb.append("                ");
      sb.append("for (int i=0; i<list.size(); i++) {");
      sb.append(CR);
      sb.append("                    ");
      sb.append("sb.append((String)list.get(i));");
      sb.append(CR);
      sb.append("                    ");
      sb.append("if (i < size-1)");
      sb.append(CR);
      sb.append("                        ");
      sb.append("sb.append(\",\");");
      sb.append(CR);
      sb.append("                ");
      sb.append("}");
      sb.append(CR);
      sb.append("            ");
      sb.append("}");
      sb.append(CR);
      sb.append("            ");
      sb.append("sb.append(CR);");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append("        ");
      sb.append("if (footer != null) {");
      sb.append(CR);
      sb.append("            ");
      // The footer is preceded by a CR, which leaves a blank line after the last item line, and is
      // followed by one more CR.
      sb.append("sb.append(CR + footer + CR);");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);

      sb.append("        ");
      sb.append("return sb.toString();");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);

      return sb.toString();

    } else {
      // The logged message receives the model id and its raw idref, which did not resolve to a
      // Model.
      Object[] msg_param = new Object[2];
      msg_param[0] = model.getId();
      msg_param[1] = model.getIdref();
      logger.error(rman.getValue("value.null.rmodel", msg_param));
    }
    // Reached only through the error branch, so it returns the empty builder.
    return sb.toString();
  }
}
